package jsetting;

/** A value the user chooses how to display: as the rate itself or as a percentage. */
public enum DisplayType {
    SLB_FEE_RATE, SLB_REBATE_RATE;

    private boolean percent;

    public boolean isPercent() {
        return percent;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }
}
