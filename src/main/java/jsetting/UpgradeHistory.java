/*
 * Holds four independent boolean flags, each false on a new instance and changed only through its
 * own setter; no method reads or writes more than one flag, so callers decide what each one means
 * and in which order they get set.
 */
package jsetting;

/** The one-shot column reveals already spent: volatility, savings, soft dollars and the extra tag. */
public class UpgradeHistory {
    private boolean applied;
    private boolean loaded;
    private boolean checked;
    private boolean done;

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
