/*
 * A non-sortable, non-collapsible, non-detachable table page that shows positions and orders for
 * the session's portfolio filter, reading its show settings from the session's portfolio config.
 * Adding the page to a book registers an order-settings change listener and an account listener,
 * then subscribes market data for the contracts the filter visits; removing the page unregisters
 * the same two listener instances. Order events go through isOrderVisible, which decides whether
 * an order gets its own row or is only updated. Many decisions branch on the static
 * PortfolioConfig.controlFlag. The static helpers at the end expose private members to other
 * classes in the package.
 */
package portfolio;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeListener;

import portfolio2.ControlFlags;

import jalrotor.AccountType;

import jclient.OrderCreator;
import jclient.BasePortfolioPanel;
import jclient.ClientSession;
import jclient.PositionData;
import jclient.RowCallback;
import jclient.TableRow;

import jcolumn.ColumnPresets;
import jcolumn.Layout;

import jfa.allocations.AllocationParams;
import jfa.groups.Group;

import jfix.ArConidExchangePair;
import jfix.DescriptionFormatter;
import jfix.Validator;

import jsetting.CompletedOrderSettings;
import jsetting.ShowOrderType;

import jtable.layout.ColumnFactory;

import jutils.BooleanHolder;

import trader.common.data.table.RowData;
import trader.common.layoutrule.LayoutRule;
import trader.common.layoutrule.LayoutRuleRegistry;
import trader.common.layoutrule.LayoutRuleSet;
import trader.common.tag.ColumnTags;
import trader.configuration.AccountListener;

public class PortfolioPanel extends BasePortfolioPanel {
    /**
     * Shared by every panel and filled once by the static initializer; it is returned as-is from
     * getLayoutRules and for portfolio rows in getRulesFor.
     */
    private static final List defaultLayoutRules;
    /**
     * Created once in the constructor and reused, so the instance that onPageAddedToBook registers
     * with the order settings is the same one that onPageRemovedFromBook removes.
     */
    private final ChangeListener configListener;
    /**
     * Follows the same pairing rule as configListener, but it is registered on the session config
     * itself.
     */
    private final AccountListener accountListener;
    /**
     * Scope used for the subscription made when the page joins a book; config changes and
     * refreshState subscribe with Scope.DEFAULT instead.
     */
    private final Scope scope;
    /**
     * In this class it is only read and written through its getter and setter; it defaults to
     * true.
     */
    private boolean selectionEnabled = true;

    @Override
    public boolean isPortfolioShown() {
        return this.getConfig().isPortfolioShown();
    }

    public boolean getSelectionEnabled() {
        return this.selectionEnabled;
    }

    @Override
    public boolean isOrdersShown() {
        return this.getConfig().isOrdersShown();
    }

    @Override
    public boolean allowsSorting() {
        return false;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    @Override
    public void setAccountFilter(boolean enabled) {
        this.getConfig().setAccountFilter(enabled);
        // refreshState then clears portfolio rows when the portfolio is not shown (in the
        // controlFlag 0 case) and resubscribes market data, so the change takes effect at once.
        this.refreshState();
    }

    @Override
    public void setDetailedView(boolean detailed) {
        // Unlike setAccountFilter, this only stores the setting; nothing is cleared or
        // resubscribed here.
        this.getConfig().setDetailedView(detailed);
    }

    private PortfolioConfig getConfig() {
        // Resolved through the session on every call, so callers always read the config the
        // session currently holds.
        return this.getSession().getConfig().getUISettings().getPortfolioConfig();
    }

    /**
     * Builds a panel with the portfolio preset layout and default scope, then replaces the page
     * name, description and type set by the constructor with the caller's values.
     */
    public static BasePortfolioPanel createPanel(String pageName, String description, int pageType, boolean optionEnabled, ShowOrderType showOrderType, CompletedOrderSettings settings) {
        BasePortfolioPanel panel = new PortfolioPanel(Scope.DEFAULT, ColumnPresets.PORTFOLIO.createLayout());
        panel.setPageName(pageName);
        panel.setPageDescription(description);
        panel.setPageType(pageType);
        panel.getOptions().setEnabled(optionEnabled);
        panel.setShowOrderType(showOrderType);
        panel.setColumnTag(ColumnTags.PORTFOLIO.getKey());
        panel.setCompletedOrderSettings(settings);
        return panel;
    }

    public PortfolioPanel(Scope scope) {
        this(scope, ColumnPresets.PORTFOLIO.createLayout());
    }

    public PortfolioPanel(Scope scope, Layout layout) {
        // The page defaults set below (type 6, all orders shown, portfolio column tag) are the
        // ones createPanel overrides with caller values.
        super(layout, ColumnFactory.DEFAULT, false);
        this.scope = scope;
        this.setPageName(this.getSession().getDefaultPageName());
        this.setPageDescription("");
        this.setPageType(6);
        this.setShowOrderType(ShowOrderType.SHOW_ALL_ORDERS);
        this.setColumnTag(ColumnTags.PORTFOLIO.getKey());
        this.configListener = new ColumnDef(this);
        this.accountListener = new AccountColumnDef(this);
    }

    private void onConfigChanged() {
        // The layout is reloaded and repainted before resubscribing, so rows are redrawn with the
        // new settings and market data is requested again for the current filter.
        this.reloadLayout();
        this.repaintTable();
        this.subscribe(Scope.DEFAULT);
    }

    @Override
    public boolean matchesTabName(String tabName) {
        // Trace with controlFlag 0: "Default" and "Portfolio" both match and any other name does
        // not; with a non-zero flag only "Default" matches.
        int flag = PortfolioConfig.controlFlag;
        boolean matches = "Default".equals(tabName);
        if (flag == 0) {
            if (!matches) {
                matches = "Portfolio".equals(tabName);
                if (flag != 0) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }
            }

            matches = true;
        }

        return matches;
    }

    @Override
    public List getLayoutRules() {
        return defaultLayoutRules;
    }

    @Override
    public List getRulesFor(TableRow row) {
        TableRow current = row;
        // With controlFlag 0, a null row goes to the base class; otherwise portfolio rows get the
        // shared default rules and every other row gets the base class's rules.
        if (PortfolioConfig.controlFlag == 0) {
            if (current == null) {
                return super.getRulesFor(row);
            }

            current = row;
        }

        if (current.isPortfolioRow()) {
            return defaultLayoutRules;
        } else {
            return super.getRulesFor(row);
        }
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    public void subscribe(Scope scope) {
        // The pair and its callback are handed to the filter visit first, and the market-data
        // request for that pair is issued only after the visit has run over the whole filter.
        ArConidExchangePair pair = new ArConidExchangePair();
        PairCallback pairCallback = new PairCallback(this, pair);
        this.getSession().getConfig().getPortfolioFilter().visit(new QueryCallback(this, pairCallback));
        SubscribeCallback subscribeCallback = new SubscribeCallback(this, scope);
        // The subscribe callback carries the requested scope, which is the only place the scope
        // argument is used.
        this.getSession().getMarketDataRequester().request(pair, subscribeCallback);
    }

    public boolean hasPositionFor(int conid) {
        // With controlFlag 0, a shown portfolio answers true at once; otherwise the filter is
        // walked with PositionMatchCheck, which sets the holder, and the holder's value is
        // returned. With a non-zero flag the result is just isPortfolioShown().
        boolean shown = this.isPortfolioShown();
        if (PortfolioConfig.controlFlag == 0) {
            if (!shown) {
                BooleanHolder found = new BooleanHolder();
                this.getSession().getConfig().getPortfolioFilter().visit(new PositionMatchCheck(this, found, conid));
                return found.getValue();
            }

            shown = true;
        }

        return shown;
    }

    private void refreshState() {
        PortfolioPanel panel = this;
        // With controlFlag 0, portfolio rows are cleared when the portfolio is hidden; in every
        // case the panel then resubscribes with Scope.DEFAULT.
        if (PortfolioConfig.controlFlag == 0) {
            if (!panel.isPortfolioShown()) {
                this.clearPortfolioRows();
            }

            panel = this;
        }

        panel.subscribe(Scope.DEFAULT);
    }

    private boolean isOrderVisible(ControlFlags order) {
        // Trace with controlFlag 0: a restricted order is rejected unless the order settings show
        // restricted orders, and a hidden order is always rejected. A null order is visible
        // exactly when the portfolio is shown. Any other order is visible when the portfolio is
        // shown or when it is a portfolio order; for example, a non-restricted, non-hidden
        // portfolio order returns true even while the portfolio is not shown.
        int flag = PortfolioConfig.controlFlag;
        ControlFlags current = order;
        if (flag == 0) {
            if (current != null) {
                current = order;
                if (flag == 0) {
                    if (current.isRestricted()) {
                        boolean shown = this.getSession().getConfig().getOrderSettings().showsRestrictedOrders();
                        if (flag != 0) {
                            return shown;
                        }

                        if (!shown) {
                            return false;
                        }
                    }

                    current = order;
                }
            } else {
                current = order;
            }
        }

        boolean visible;
        check: {
            if (flag == 0) {
                if (current == null) {
                    visible = this.isPortfolioShown();
                    break check;
                }

                current = order;
            }

            visible = current.isHidden();
            if (flag == 0) {
                if (visible) {
                    return false;
                }

                visible = this.isPortfolioShown();
            }
        }

        if (flag == 0) {
            if (!visible) {
                ControlFlags candidate = order;
                if (flag == 0) {
                    if (candidate == null) {
                        return false;
                    }

                    candidate = order;
                }

                // This is reached only when the portfolio is not shown, so this flag alone decides
                // the visibility of a non-null order.
                boolean owned = candidate.isPortfolioOrder();
                if (flag != 0) {
                    return owned;
                }

                if (owned) {
                    return true;
                }

                return false;
            }

            visible = true;
        }

        return visible;
    }

    @Override
    public void onPageAddedToBook() {
        super.onPageAddedToBook();
        // Listeners are registered after the base class has handled the addition and before
        // subscribing with the panel's own scope.
        this.getSession().getConfig().getOrderSettings().addChangeListener(this.configListener);
        this.getSession().getConfig().addListener(this.accountListener);
        this.subscribe(this.scope);
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    @Override
    public void onPageRemovedFromBook() {
        // Unregistration happens before super.onPageRemovedFromBook(), the reverse of the add
        // path, where super runs first.
        this.getSession().getConfig().getOrderSettings().removeChangeListener(this.configListener);
        this.getSession().getConfig().removeListener(this.accountListener);
        super.onPageRemovedFromBook();
    }

    @Override
    public TableRow createRow(RowData data) {
        int flag = PortfolioConfig.controlFlag;
        // With controlFlag 0, a null row from the base class falls back to the parent panel's
        // createRow when a parent exists; without a parent the result stays null.
        TableRow row = super.createRow(data);
        TableRow result = row;
        if (flag == 0) {
            if (result == null) {
                BasePortfolioPanel parent = this.getParentPanel();
                if (flag == 0) {
                    if (parent != null) {
                        parent = this.getParentPanel();
                        row = parent.createRow(data);
                    }
                } else {
                    row = parent.createRow(data);
                }
            }

            result = row;
        }

        return result;
    }

    @Override
    public void applyAllocation(OrderCreator creator) {
        int flag = PortfolioConfig.controlFlag;
        // Position-closing actions return before any allocation is built or set.
        if (creator.getAction().isPositionClose()) {
            return;
        }

        AllocationParams params = new AllocationParams();
        params.setPreset(this.clientSession.getAllocationManager().getPresets().getSelected());
        if (flag == 0) {
            allocation: {
                // Outside advisor mode only the selected preset is applied. Trace with controlFlag
                // 0 in advisor mode: if allocation mode is off, the account id is not a group id
                // and no group of that name is known, the selected account is allocated directly.
                // Otherwise the group is the account id when that group is known, and "All" when
                // it is not; for example, allocation mode on with an unknown id uses "All".
                if (this.getSession().isAdvisorMode()) {
                    String accountId = this.getSession().getSelectedAccount().getAccountId();
                    boolean knownGroup = this.getSession().getAllocationManager().containsGroup(accountId);
                    boolean useGroup = this.getSession().isAllocationMode();
                    if (flag == 0) {
                        if (!useGroup) {
                            useGroup = Validator.isGroupId(accountId);
                            if (flag == 0) {
                                if (!useGroup) {
                                    useGroup = knownGroup;
                                    if (flag == 0) {
                                        if (!useGroup) {
                                            params.setAccount(this.getSession().getSelectedAccount().getAccountId());
                                            break allocation;
                                        }

                                        useGroup = knownGroup;
                                    }
                                } else {
                                    useGroup = knownGroup;
                                }
                            }
                        } else {
                            useGroup = knownGroup;
                        }
                    }

                    String groupName = useGroup ? accountId : "All";
                    params.setGroup(groupName);
                    // The allocation method is copied from the looked-up group, falling back to
                    // "AvailableEquity" when no group of that name exists.
                    Group group = this.getSession().getAllocationManager().getGroups().get(groupName);
                    method: {
                        if (flag == 0) {
                            if (group == null) {
                                params.setMethod("AvailableEquity");
                                break method;
                            }

                            params.setMethod(group.getMethod());
                        }

                        if (flag != 0) {
                            params.setMethod("AvailableEquity");
                        }
                    }

                    if (flag != 0) {
                        params.setAccount(this.getSession().getSelectedAccount().getAccountId());
                    }
                }
            }

            // The allocation is attached to the creator only when controlFlag is 0.
            creator.setAllocation(params);
        }
    }

    @Override
    public void setActive(boolean active) {
        PortfolioPanel panel = this;
        if (PortfolioConfig.controlFlag == 0) {
            // With controlFlag 0, a panel that is not open ignores activation changes and never
            // reaches the base class.
            if (!panel.isOpen()) {
                return;
            }

            panel = this;
        }

        super.setActive(active);
    }

    @Override
    public boolean isPositionAccepted(PositionData position) {
        // A position needs a matching entry first; with controlFlag 0 the base class check must
        // then also pass.
        boolean accepted = this.findEntry(position.getKey()) != null;
        if (PortfolioConfig.controlFlag == 0) {
            if (!accepted) {
                return false;
            }

            accepted = super.isPositionAccepted(position);
        }

        return accepted;
    }

    @Override
    protected void addPortfolioListeners(ChangeListener listener) {
        // Both account types' portfolio sources get the listener, so removePortfolioListeners must
        // detach it from the same two.
        AccountType.PRIMARY.getPortfolioSource().addPortfolioListener(listener);
        AccountType.SECONDARY.getPortfolioSource().addPortfolioListener(listener);
    }

    @Override
    protected void removePortfolioListeners(ChangeListener listener) {
        AccountType.PRIMARY.getPortfolioSource().removePortfolioListener(listener);
        AccountType.SECONDARY.getPortfolioSource().removePortfolioListener(listener);
    }

    @Override
    protected boolean matchesPosition(PositionInfo position) {
        return this.getSession().getConfig().getPortfolioFilter().accepts(position.getAccount());
    }

    @Override
    protected void onOrderEvent(int eventType, ControlFlags order) {
        int flag = PortfolioConfig.controlFlag;
        // The primary layout rule set is applied on every order event, before any branching.
        LayoutRuleRegistry.apply(LayoutRuleSet.PRIMARY, this);
        int state = eventType;
        PortfolioPanel panel;
        ControlFlags current;
        if (flag == 0) {
            // With controlFlag 0, event type 4 clears all order rows and repaints without touching
            // the given order. Other events add a row and start tracking when isOrderVisible
            // accepts the order, and otherwise only update it.
            if (state == 4) {
                this.clearOrderRows();
                this.repaintTable();
                if (flag == 0) {
                    return;
                }
            }

            panel = this;
            current = order;
            if (flag != 0) {
                panel.updateOrder(current);
                return;
            }

            state = panel.isOrderVisible(current) ? 1 : 0;
        }

        if (state != 0) {
            String description = order.getDescription();
            PortfolioRowCallback callback = new PortfolioRowCallback(this);
            this.addOrderRow(order.getId(), order.getFormatter(), description, callback, false);
            this.trackOrder(order);
            if (flag == 0) {
                return;
            }
        }

        panel = this;
        current = order;
        panel.updateOrder(current);
    }

    /**
     * These static bridges let other classes in the package reach the private onConfigChanged and
     * isOrderVisible, addOrderRow and the clientSession field.
     */
    static void handleConfigChanged(PortfolioPanel panel) {
        panel.onConfigChanged();
    }

    static boolean checkOrderVisible(PortfolioPanel panel, ControlFlags order) {
        return panel.isOrderVisible(order);
    }

    static void addOrderRowFor(PortfolioPanel panel, int id, DescriptionFormatter formatter, String description, RowCallback callback, boolean flag) {
        panel.addOrderRow(id, formatter, description, callback, flag);
    }

    static ClientSession sessionOf(PortfolioPanel panel) {
        return panel.clientSession;
    }

    static ClientSession clientSessionOf(PortfolioPanel panel) {
        return panel.clientSession;
    }

    static {
        // Arrays.asList gives a fixed-size list, so adding to the list that getLayoutRules returns
        // fails; primary rules come before secondary.
        defaultLayoutRules = Arrays.asList(new LayoutRule[]{LayoutRuleSet.PRIMARY, LayoutRuleSet.SECONDARY});
    }
}
