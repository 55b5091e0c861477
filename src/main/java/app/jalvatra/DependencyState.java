/*
 * Pairs a ControlFlags snapshot with a dirty flag that starts false and changes only through
 * markDirty and clearDirty, never through setData or the constructor's data.
 */
package app.jalvatra;

import portfolio2.ControlFlags;

final class DependencyState {

    private boolean dirty;
    protected ControlFlags data;
    final PortfolioHolder owner;

    public boolean isDirty() {
        return this.dirty;
    }

    public ControlFlags getData() {
        return this.data;
    }

    public void setData(ControlFlags data) {
        this.data = data;
    }

    /**
     * Needs data to be set, as getTotal does; both read the current ControlFlags.
     */
    int getVersion() {
        return this.data.getVersion();
    }

    /**
     * Adds the two parts; for example 2.5 and 1.5 give 4.0.
     */
    double getTotal() {
        return this.data.getFirstPart()+this.data.getSecondPart();
    }

    public DependencyState(PortfolioHolder owner, ControlFlags data) {
        this.owner = owner;
        this.dirty = false;
        this.data = data;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void clearDirty() {
        this.dirty = false;
    }
}
