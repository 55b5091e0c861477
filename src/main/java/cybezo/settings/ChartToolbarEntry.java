package cybezo.settings;

import mivalia.Xmlable;

/** An item of the chart toolbar: the action it shows, saved by its key. */
public class ChartToolbarEntry implements Xmlable {
    private ChartAction action;

    public ChartToolbarEntry() {
    }

    public ChartToolbarEntry(ChartAction action) {
        this.action = action;
    }

    public ChartAction getAction() {
        return action;
    }
}
