/*
 * Holds the Portfolio Analytics settings as plain values behind getters and setters, with no
 * checks and no change listeners; Settings keeps one instance and returns it from
 * getAnalyticsSettings.
 */
package jsetting;

/**
 * The Portfolio Analytics settings: the confidence level its value at risk is shown at (an index of its levels), and
 * what the risk plug-in reads and sets: the shown rows and the four reports.
 */
public class AnalyticsSettings {
    /**
     * The three row flags start false until a setter turns them on.
     */
    private boolean showTdown;
    private boolean showVoldown;
    private boolean showVolup;
    /**
     * A report number held as a plain int; it starts at 0 and no setter checks its range.
     */
    private int actualReport;
    /**
     * The report texts start null until they are set.
     */
    private String report1;
    private String report2;
    private String report3;
    private String report4;
    /**
     * An index into the value-at-risk confidence levels rather than a percentage; it starts at 0,
     * the first level.
     */
    private int confidenceIndex;

    public boolean isShowTdown() {
        return showTdown;
    }

    public void setShowTdown(boolean showTdown) {
        this.showTdown = showTdown;
    }

    public boolean isShowVoldown() {
        return showVoldown;
    }

    public void setShowVoldown(boolean showVoldown) {
        this.showVoldown = showVoldown;
    }

    public boolean isShowVolup() {
        return showVolup;
    }

    public void setShowVolup(boolean showVolup) {
        this.showVolup = showVolup;
    }

    public int getActualReport() {
        return actualReport;
    }

    public void setActualReport(int actualReport) {
        this.actualReport = actualReport;
    }

    public String getReport1() {
        return report1;
    }

    public void setReport1(String report1) {
        this.report1 = report1;
    }

    public String getReport2() {
        return report2;
    }

    public void setReport2(String report2) {
        this.report2 = report2;
    }

    public String getReport3() {
        return report3;
    }

    public void setReport3(String report3) {
        this.report3 = report3;
    }

    public String getReport4() {
        return report4;
    }

    public void setReport4(String report4) {
        this.report4 = report4;
    }

    public int getConfidenceIndex() {
        return confidenceIndex;
    }

    public void setConfidenceIndex(int confidenceIndex) {
        this.confidenceIndex = confidenceIndex;
    }
}
