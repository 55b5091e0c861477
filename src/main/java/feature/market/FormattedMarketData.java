package feature.market;

import jclient.ClientSession;
import jclient.ConfigKind;
import jclient.ContractDetails;
import jclient.MarketData;

/** Market data of a contract whose quantities have a format of their own (fractions shown to four places). */
public class FormattedMarketData extends MarketData {
    public FormattedMarketData(ClientSession session, ContractDetails contract) {
        super(session, contract);
    }

    @Override
    public ConfigKind getKind() {
        return ConfigKind.CUSTOM;
    }

    public String formatPosition(double position) {
        return new java.text.DecimalFormat("#,##0.####").format(position);
    }
}
