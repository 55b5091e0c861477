package jsetting;

/** The trades columns the first combo and drill-down executions revealed once. */
public class ColumnFlags {
    private boolean comboColumnAdded;
    private boolean drillDownColumnAdded;

    public boolean isComboColumnAdded() {
        return comboColumnAdded;
    }

    public void setComboColumnAdded(boolean added) {
        comboColumnAdded = added;
    }

    public boolean isDrillDownColumnAdded() {
        return drillDownColumnAdded;
    }

    public void setDrillDownColumnAdded(boolean added) {
        drillDownColumnAdded = added;
    }
}
