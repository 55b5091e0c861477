package jsetting;

import jfix.DescriptionFormatter;

/**
 * The user's default order sizes: the [orderdefaults] entry of jts.ini named "TYPE.SYMBOL"
 * (e.g. OPT.SPX=5), else the one named by the type alone, else none.
 */
public class OrderDefaults {
    public OrderDefault find(DescriptionFormatter type, String symbol) {
        String size = IniFile.getString("orderdefaults", type.getFixName() + "." + symbol,
                IniFile.getString("orderdefaults", type.getFixName(), "0"));
        try {
            return new OrderDefault(Integer.parseInt(size.trim()));
        } catch (NumberFormatException e) {
            return new OrderDefault(0);
        }
    }
}
