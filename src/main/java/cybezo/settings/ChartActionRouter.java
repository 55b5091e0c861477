package cybezo.settings;

import trader.action.ActionRequest;

/** Makes the requests of a chart's toolbar actions and tells their state. */
public interface ChartActionRouter {
    ActionRequest createRequest(ChartAction action);

    boolean isSelected(ActionRequest request);

    boolean isEnabled(ActionRequest request);
}
