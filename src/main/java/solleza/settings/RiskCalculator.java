package solleza.settings;

import jsetting.chart.TwsGraphSettings;

/** Whether a graph's data is limited by the risk settings: a graph of an account is. */
public class RiskCalculator {
    public static boolean isEnabled(TwsGraphSettings graphSettings) {
        return graphSettings.getAccount() != null;
    }
}
