package feature.company.fundamentals.logic;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.company.fundamentals.types.FundamentalsConfig;
import feature.company.fundamentals.types.GroupItem;
import feature.company.fundamentals.types.LevelItem;
import feature.company.fundamentals.types.NavigationLevel;

import javax.swing.JDialog;

import elrelin.Contract;
import elrelin.ContractList;
import elrelin.FilterModel;
import elrelin.FilterPanel;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.ContractRequest;
import jclient.OrdersModel;

import jfix.DescriptionFormatter;

import jhotkey.HotkeyMgr;
import trader.configuration.data.HotkeyGroups;

import ji18n.Language;

import jutils.Logger2;

import trader.configuration.data.ConfigSection;

/**
 * The fundamentals window's logic: the session's contracts grouped into navigation levels (the
 * root level's groups, by security type or by exchange as the config page says, then each group's
 * contracts), back and forward through them, the toolbar, the orders of the contract shown (the
 * session's orders that its order filter accepts, in the orders layout) and its hot-key handler.
 */
public class FundamentalsController {
    private final ClientSession session;
    private final FundamentalsPage frame;
    private final FundamentalsView panel;
    private final NavigationHistory history;
    private final List<ContractDetails> contracts = new CopyOnWriteArrayList<ContractDetails>();
    private final Map<String, GroupItem> groups = new LinkedHashMap<String, GroupItem>();
    private final FundamentalsConfig config = new FundamentalsConfig();
    private final FundamentalsConfigPage configPage = new FundamentalsConfigPage(new ConfigSection("fundamentals"), config);
    private final FundamentalsOrderFilter orderFilter = new FundamentalsOrderFilter(this);
    private final DialogHandler dialogs = new DialogHandler(this);
    private final LegCountFilter legCounts = new LegCountFilter();
    private final HotkeyMgr hotkeys = new HotkeyMgr(HotkeyGroups.FUNDAMENTALS) {
        // the window binds no hot keys of its own (its order hot-key handler supports no selection)
        public void registerActions() {
        }

        public void registerHotkeys() {
        }
    };
    private final FundamentalsHotkeyHandler hotkeyHandler = new FundamentalsHotkeyHandler(this);
    private final OrdersModel orders;

    public FundamentalsController(ClientSession session, FundamentalsPage frame) {
        this.session = session;
        this.frame = frame;
        this.orders = new OrdersModel(session);
        this.panel = new FundamentalsView(this);
        this.history = new NavigationHistory(panel);
        new FundamentalsToolbar(session).install(panel);
        frame.addWindowListener(new TabListener(this));
        config.addListener(() -> Logger2.runOnEventThread(this::regroup));
        session.getContractManager().addListener(new FundamentalsFilterListener(this));
    }

    public FundamentalsPage getFrame() {
        return frame;
    }

    public FundamentalsView getPanel() {
        return panel;
    }

    public NavigationHistory getHistory() {
        return history;
    }

    public FundamentalsConfigPage getConfigPage() {
        return configPage;
    }

    public FundamentalsOrderFilter getOrderFilter() {
        return orderFilter;
    }

    /** The orders of the contract shown, as the window's orders table shows them. */
    public OrdersModel getTableModel() {
        return orders;
    }

    public HotkeyMgr getHotkeyMgr() {
        return hotkeys;
    }

    public FundamentalsHotkeyHandler getHotkeyHandler() {
        return hotkeyHandler;
    }

    /** The contract shown: the item selected on the selected group's level, null before any. */
    public LevelItem getSelected() {
        NavigationLevel level = panel.contractLevel();
        return level == null ? null : history.stateOf(level);
    }

    public void addContract(ContractDetails contract) {
        Logger2.runOnEventThread(() -> {
            contracts.add(contract);
            place(contract);
        });
    }

    private void place(ContractDetails contract) {
        String key = config.isGroupedByExchange() ? contract.getDefaultRoute() : contract.getFormatter().getFixName();
        if (key.isEmpty()) {
            key = Language.get("Other");
        }
        GroupItem group = groups.get(key);
        if (group == null) {
            group = new GroupItem(key, new NavigationLevel(groups.size() + 1));
            groups.put(key, group);
            GroupItem.ROOT_LEVEL.add(group);
        }
        group.getSubLevels()[0].add(new LevelItem(contract.getSymbol(), contract.getDescription(true)));
        if (!history.hasState()) {
            history.navigateTo(GroupItem.ROOT_LEVEL, null);
        } else {
            panel.refreshAll();
        }
    }

    /** Groups the contracts again, as the config now says, and starts the history over. */
    private void regroup() {
        groups.clear();
        GroupItem.ROOT_LEVEL.clear();
        history.reset();
        for (ContractDetails contract : contracts) {
            place(contract);
        }
        history.navigateTo(GroupItem.ROOT_LEVEL, null);
        history.reset();
    }

    /** Asks the server for the shown contract's symbol; its contracts come back in the contract-choice dialog. */
    public void chooseContracts() {
        LevelItem selected = getSelected();
        if (selected != null) {
            ContractRequest request = new ContractRequest();
            request.setSymbol(selected.getKey());
            session.sendRequest(request, (definition, s, order) -> dialogs.showDialog(request, definition.getContracts(), null));
        }
    }

    /**
     * The contract-choice dialog: the contracts narrowed column by column in a filter panel, with a derivative's
     * columns (expiry, strike, right) where one of them is a derivative.
     */
    static void showContracts(FundamentalsController owner, ContractList contracts) {
        if (contracts.isEmpty()) {
            return;
        }
        DescriptionFormatter format = ((Contract) contracts.get(0)).getSecType();
        for (Object contract : contracts) {
            if (((Contract) contract).getSecType().isDerivative()) {
                format = ((Contract) contract).getSecType();
                break;
            }
        }
        JDialog dialog = new JDialog(owner.frame, Language.get("Contracts"));
        FilterPanel filter = new FilterPanel(new FilterModel(contracts, format, false));
        filter.rebuild();
        dialog.getContentPane().add(filter);
        dialog.pack();
        dialog.setLocationRelativeTo(owner.frame);
        // kept within its screen's usable bounds; the filter's rows scroll under its arrow bars, Clear stays below them
        GraphicsConfiguration screen = dialog.getGraphicsConfiguration();
        Insets edges = dialog.getToolkit().getScreenInsets(screen);
        Rectangle usable = screen.getBounds();
        usable.setBounds(usable.x + edges.left, usable.y + edges.top, usable.width - edges.left - edges.right, usable.height - edges.top - edges.bottom);
        dialog.setBounds(dialog.getBounds().intersection(usable));
        dialog.setVisible(true);
    }

    /** The leg counts of the executions the window's trades take: its contracts are single ones, with no legs. */
    static final class LegCountFilter {
        boolean accepts(int legCount) {
            return legCount == 0;
        }
    }

    static LegCountFilter filterOf(FundamentalsController owner) {
        return owner.legCounts;
    }

    static ClientSession sessionOf(FundamentalsController owner) {
        return owner.session;
    }

    static List<ContractDetails> contractsOf(FundamentalsController owner) {
        return owner.contracts;
    }
}
