package jsetting;

/** The user's settings of the portfolio analytics: the confidence level its value at risk is shown at (an index of its levels). */
public class AnalyticsSettings {
    private int confidenceIndex;

    public int getConfidenceIndex() {
        return confidenceIndex;
    }

    public void setConfidenceIndex(int confidenceIndex) {
        this.confidenceIndex = confidenceIndex;
    }
}
