package feature.fx.cell;

import feature.fx.FxView;

import jclient.ContractDetails;
import jclient.page.PageFrame;

import jsetting.IniFile;

import trader.common.data.ContractCallbackAdapter;
import trader.common.tag.Tags;

/**
 * The FX page: the cell grid, a cell for each currency pair of jts.ini's [fx] pairs list
 * (SYMBOL.CURRENCY, comma separated), each pair's quote requested on IDEAL.
 */
public class CurrencyPanel extends PageFrame {
    private final FxView view = new FxView(2, 2, true);

    public CurrencyPanel() {
        super(Tags.FX.getText());
        setContentPane(view);
        for (String name : IniFile.getString("fx", "pairs", "EUR.USD,USD.JPY").split(",")) {
            String[] currencies = name.trim().split("\\.");
            if (currencies.length == 2) {
                new CurrencyPair(currencies[0], currencies[1]).requestQuote(new ContractCallbackAdapter(new CurrencyRequestListener(this)));
            }
        }
    }

    public FxView getView() {
        return view;
    }

    /** The pair's contract goes into the first free cell. */
    static void contractReceived(CurrencyPanel owner, ContractDetails details) {
        owner.view.getTransferer().assignOrder(details, false);
    }
}
