package trader.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import jclient.ClientSession;
import jclient.ContractDetails;

import trader.common.data.ContractDataListener;

/**
 * The depth tab of the depth page: the market depth panel of the contract selected in the
 * session's ticker table (one button an exchange, then the totals), and under it a line an
 * exchange of the panel's top depth, by exchange name, with its bid and ask, then the total, the best bid and ask.
 */
public class DepthTabContainer extends JPanel implements MarketDepthListener, ContractDataListener {
    private final MarketDepthPanel panel = new MarketDepthPanel(new DepthSettings(), null, true);
    private final JPanel lines = new JPanel(new GridLayout(0, 1));
    private final DepthPanelTab tab;
    private ContractDetails contract;
    private int exchangeCount;

    public DepthTabContainer() {
        super(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(lines, BorderLayout.CENTER);
        panel.addListener(this);
        tab = new DepthPanelTab(this);
        tab.runWithHealthCheck();
        final jclient.RowModel ticker = ClientSession.getInstance().getTickerRows();
        final ListSelectionModel selection = ticker.getTable().getSelectionModel();
        selection.addListSelectionListener(e -> {
            int row = ticker.getTable().getSelectedRow();
            if (!e.getValueIsAdjusting() && row >= 0) {
                setContract(ticker.getRow(ticker.getTable().convertRowIndexToModel(row)).getContractDetails());
            }
        });
        if (ticker.getTable().getSelectedRow() >= 0) {
            setContract(ticker.getRow(ticker.getTable().convertRowIndexToModel(ticker.getTable().getSelectedRow())).getContractDetails());
        }
    }

    public feature.ui.CollapsiblePanel getTab() {
        return tab;
    }

    /** Shows the depth of the contract from now on. */
    public void setContract(ContractDetails contract) {
        if (this.contract != null) {
            this.contract.removeListener(this);
        }
        this.contract = contract;
        exchangeCount = contract.getExchanges().size();
        contract.addListener(this);
        requestDepth(this);
    }

    /** A contract that gained an exchange gets its depth asked again. */
    public void contractUpdated(ContractDetails updated) {
        if (updated.getExchanges().size() != exchangeCount) {
            exchangeCount = updated.getExchanges().size();
            requestDepth(this);
        }
    }

    public void onMessage(String message) {
    }

    public void depthChanged(ContractDetails entry, Set depth, Set deep, jclient.DepthDataListener depthListener) {
        lines.removeAll();
        double bid = Double.NaN;
        double ask = Double.NaN;
        java.util.Map<String, ContractDetails> byExchange = new java.util.TreeMap<String, ContractDetails>();
        for (Object o : depth) {
            byExchange.put(((ContractDetails) o).getExchange(), (ContractDetails) o);
        }
        for (ContractDetails e : byExchange.values()) {
            lines.add(new JLabel(e.getExchange() + " " + e.getMarketData().getBid() + "/" + e.getMarketData().getAsk()));
            if (e.getMarketData().hasBid() && !(e.getMarketData().getBid() <= bid)) {
                bid = e.getMarketData().getBid();
            }
            if (e.getMarketData().hasAsk() && !(e.getMarketData().getAsk() >= ask)) {
                ask = e.getMarketData().getAsk();
            }
        }
        if (!depth.isEmpty()) {
            lines.add(new JLabel(trader.common.tag.ColumnTags.TOTAL.getText() + " " + bid + "/" + ask));
        }
        lines.revalidate();
        lines.repaint();
    }

    /** The label lines under the panel, the totals last. */
    public String getDepthText() {
        StringBuilder text = new StringBuilder();
        for (java.awt.Component line : lines.getComponents()) {
            text.append(((JLabel) line).getText()).append('\n');
        }
        return text.toString();
    }

    public MarketDepthPanel getDepthPanel() {
        return panel;
    }

    /** Nothing of the tab waits on its toggle. */
    static void prepareToggle(DepthTabContainer owner) {
    }

    static MarketDepthPanel getDepthPanel(DepthTabContainer owner) {
        return owner.panel;
    }

    /** Asks the depth of the contract again while the tab is expanded. */
    static void requestDepth(DepthTabContainer owner) {
        if (owner.tab != null && owner.tab.isExpanded() && owner.contract != null) {
            owner.panel.setOrderEntry(owner.contract);
        }
    }
}
