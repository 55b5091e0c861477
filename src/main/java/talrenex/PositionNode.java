/*
 * Models one row of an execution tree table: a lead TradeExecution plus the executions merged
 * under it, with that lead always the first child, added by the constructor. Each child added
 * through addChild gets this row as a listener. Every add, removal or change leads to recalculate:
 * one child refreshes at once, while more go through a 500 ms DelayedTask. update stores the
 * weight, replaced flag, average rate and latest timestamp, then tells the ExecTableModel to
 * redraw. Rows link to a parent and record a depth, and propagate detaches a row so that later
 * refreshes do nothing.
 */
package talrenex;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import feature.clearing.ClearingNames;
import feature.clearing.ClearingSource;
import jclient.ClientSession;
import talrenex.calc.WeightCalculator;
import jfix.CodeFormatter;
import jfix.SideCodes;
import jfix.ComboRef;
import jfix.TrailingKey;
import jmarketrules.MarketRule;
import jutils.DateUtil;
import jutils.Logger2;
import jutils.thread.DelayedTask;
import portfolio2.ControlFlags;

public class PositionNode implements NodeView {
    /**
     * Static counter that gives each new row the next id; the static initializer sets it to 0.
     */
    private static int idCounter;
    /**
     * Table model that is told to redraw this row, and that supplies the number format, rate
     * source and node index used by the getters.
     */
    private final ExecTableModel context;
    /**
     * Lead execution; must not be null, since the constructor dereferences it. Most single-row
     * getters read from it, and it is also the first entry of children.
     */
    private final TradeExecution node;
    /**
     * Executions merged into this row, including the lead; its size decides single versus group
     * behaviour throughout.
     */
    private final ExecGroupList children = new ExecGroupList();
    private int index;
    private PositionNode parent;
    private boolean selected;
    /**
     * Cached result of computeWeights, refreshed only by update.
     */
    private double weight;
    private boolean flagged;
    /**
     * Contract multiplier cached by getMultiplier; 0 means it has not been found yet.
     */
    private int multiplier;
    private String displayLabel;
    /**
     * 0 for a root row, otherwise the parent's depth plus one; getAncestorAtDepth relies on it.
     */
    private int depth;
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;
    /**
     * Taken from the lead's event reference when the row is built and never changed.
     */
    private final long eventRefId;
    private final int id = idCounter++;
    /**
     * Cache for getMaxLabel; onNodeChanged clears it so the label is rebuilt on the next call.
     */
    private String maxLabel;
    private final ClearingSource clearingSource;
    private boolean plainFormat;
    /**
     * Created on the first group recalculation and reused for later ones.
     */
    private DelayedTask refreshTask;
    /**
     * Set by propagate; update then returns without touching state or notifying the context.
     */
    private boolean detached;
    private long maxTimestamp;
    private boolean replaced;
    /**
     * Snapshot of getAverageRate taken in update; group cells in getDisplayValue read this value
     * rather than recomputing it.
     */
    private double averageRate;
    private double marketPrice = Double.MAX_VALUE;
    
    /** The market price of the row's contract, from its subscription; Double.MAX_VALUE before one came. */
    public double getMarketPrice() {
        return this.marketPrice;
    }
    
    /** A market price of the row's contract: the row is drawn again. */
    void setMarketPrice(final double price) {
        this.marketPrice = price;
        this.context.nodeUpdated(this);
    }
    
    int getIndex() {
        return this.index;
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    public PositionNode getParent() {
        return this.parent;
    }
    
    public double getWeight() {
        return this.weight;
    }
    
    public int getRoundedWeight() {
        return ControlFlags.round(this.weight);
    }
    
    int getId() {
        return this.id;
    }
    
    boolean isFlagged() {
        return this.flagged;
    }
    
    public ExecTableModel getContext() {
        return this.context;
    }
    
    public ExecGroupList getChildren() {
        return this.children;
    }
    
    public TradeExecution getNode() {
        return this.node;
    }
    
    boolean isPlainFormat() {
        return this.plainFormat;
    }
    
    boolean hasReplaced() {
        return this.replaced;
    }
    
    long getMaxTimestamp() {
        return this.maxTimestamp;
    }
    
    int getDepth() {
        return this.depth;
    }
    
    void setIndex(final int index) {
        this.index = index;
    }
    
    void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    void setFlagged(final boolean flagged) {
        this.flagged = flagged;
    }
    
    void setPlainFormat(final boolean plainFormat) {
        this.plainFormat = plainFormat;
    }
    
    void setDisplayLabel(final String displayLabel) {
        this.displayLabel = displayLabel;
    }
    
    long getEventRefId() {
        return this.eventRefId;
    }
    
    public boolean isEditable() {
        return this.node.isActive();
    }
    
    String getCode() {
        return this.node.getLeftText();
    }
    
    String getExchange() {
        return this.node.getTextG();
    }
    
    ComboRef getComboRef() {
        return this.node.getComboRef();
    }
    
    boolean isComboLeg() {
        return this.node.isComboLeg();
    }
    
    boolean isPaused() {
        return this.node.isNotComboLeg();
    }
    
    int getQuantity() {
        return this.node.getRawLegIndex();
    }
    
    String getComboLabel() {
        return this.node.getDisplayComboLabel();
    }
    
    int getLegTotal() {
        return this.node.getLegCount();
    }
    
    int getYIndex() {
        return this.node.getExecIndex();
    }
    
    String getInstrument() {
        return this.node.getSymbolText();
    }
    
    /** The account the position's executions were made for. */
    String getOwner() {
        return this.node.getAccountCode();
    }

    /** The side of the row's executions, "MIXED" where they bought and sold. */
    String getAccount() {
        return this.isMixed() ? "MIXED" : this.node.getFixSideText();
    }
    
    /** Whether an execution of the row was on the other side (tag 54) than the row's own. */
    private boolean isMixed() {
        for (final TradeExecution execution : this.children) {
            if (execution.getCharCode() != this.node.getCharCode()) {
                return true;
            }
        }
        return false;
    }
    
    String getTextA() {
        return this.node.getTextA();
    }
    
    String getTradeCode() {
        return this.node.getTradeCode();
    }
    
    String getTextM() {
        return this.node.getTextM();
    }
    
    String getExecId() {
        return this.node.getExecIdString();
    }
    
    int getLegCount() {
        return this.node.getLegCount();
    }
    
    String getTextL() {
        return this.node.getTextL();
    }
    
    private static ClientSession getSession() {
        return ClientSession.getInstance();
    }
    
    /**
     * Root row: no parent, so depth 0.
     */
    public PositionNode(final ExecTableModel context, final TradeExecution node) {
        this(context, node, null);
    }
    
    /**
     * The clearing source gets this row before any other field is assigned. The final addChild
     * registers the lead as the first child and attaches the listener. Because there is only one
     * child at that point, the first update runs, and the context is notified while the
     * constructor is still running.
     */
    public PositionNode(final ExecTableModel context, final TradeExecution node, final PositionNode positionNode) {
        this.clearingSource = new NodeClearingSource(this);
        this.context = context;
        this.node = node;
        this.parent = positionNode;
        this.eventRefId = this.node.getEventRef().getNumber();
        int depth;
        if (this.parent == null) {
            depth = 0;
        }
        else {
            depth = this.parent.depth + 1;
        }
        this.depth = depth;
        this.addChild(this.node);
    }
    
    /**
     * detached is set before the listeners are removed, so a delayed refresh that fires afterwards
     * does nothing. The lead is also in children, so it gets two removeListener calls.
     */
    public void propagate() {
        this.detached = true;
        if (this.node != null) {
            this.node.removeListener(this);
        }
        for (int i = 0; i < this.children.size(); ++i) {
            this.children.getReport(i).removeListener(this);
        }
        getSession().getExecManager().unsubscribe(this);
    }
    
    /**
     * Every path ends in the exec manager's isRemovable for the lead execution; the combo checks
     * only decide which return statement delivers that answer.
     */
    public boolean isRemovable() {
        boolean removable = this.node.hasComboKey();
        if (removable) {
            removable = this.node.isNotComboLeg();
            if (!removable) {
                return getSession().getExecManager().isRemovable(this.node);
            }
        }
        removable = getSession().getExecManager().isRemovable(this.node);
        return removable;
    }
    
    void addChild(final TradeExecution execution) {
        this.addNode(execution, true);
    }
    
    private void addNode(final TradeExecution execution, final boolean b) {
        // The child is added before the listener is attached and before recalculation, so the new
        // child is counted. The subscription always uses this position's own execution, not the
        // added one, and is asked for on every add (the row keeps one). Its symbol is the
        // execution's 55 (getSymbolText is its exchange).
        this.children.add(execution);
        ClientSession.getInstance().getExecManager().subscribe(this.node.getConid(), this.node.getTextP(), this.node.getFormatter(), new InstrumentCallback(this));
        if (b) {
            if (!this.children.isEmpty()) {
                execution.addListener(this);
            }
        }
        this.recalculate();
    }
    
    /**
     * Does nothing for an execution that is not in the row. When a removal leaves one child, the
     * row updates at once.
     */
    public void removeChild(final TradeExecution execution) {
        if (this.children.remove(execution)) {
            execution.removeListener(this);
            this.recalculate();
        }
    }
    
    // A single child is updated at once, groups through a delayed refresh.
    private void recalculate() {
        if (this.children.size() == 1) {
            this.update();
            return;
        }
        // If the last child was removed, size is 0, and this deferred path is taken as well.
        if (this.refreshTask == null) {
            this.refreshTask = DelayedTask.create(500, new RefreshTask(this));
        }
        this.refreshTask.restart();
    }
    
    /**
     * Order matters: weight, replaced flag, average rate and latest timestamp are all stored
     * before the context is notified, so the redraw sees fresh values.
     */
    private void update() {
        if (this.detached) {
            return;
        }
        this.computeWeights();
        this.updateFlaggedChild();
        this.averageRate = this.getAverageRate();
        this.updateMaxTimestamp();
        this.context.nodeUpdated(this);
    }
    
    /**
     * null when the lead has no trailing key, so the cell keeps its default colour.
     */
    Color getTrailingColor() {
        final TrailingKey trailingKey = this.node.getTrailingKey();
        if (trailingKey == null) {
            return null;
        }
        return trailingKey.getColor();
    }
    
    /**
     * Empty when there is no trailing key. Otherwise it gives the key's single-row text for one
     * child and its group text for more.
     */
    String getTrailingText() {
        final TrailingKey trailingKey = this.node.getTrailingKey();
        if (trailingKey == null) {
            return "";
        }
        if (this.children.size() == 1) {
            return trailingKey.getSingleText();
        }
        return trailingKey.getGroupText();
    }
    
    /**
     * A combo leg's text is compared with every row the node index finds under the same left text,
     * using -1 as the second key. The first non-empty text that differs turns the result into
     * "MIXED". Rows that are not combo legs just return their own prefix.
     */
    String getSharedPrefix() {
        String textFor = this.getPrefix();
        if (this.isComboLeg()) {
            final Iterator<PositionNode> iterator = this.context.getNodeIndex().lookup(new Contract2(this.getNode().getLeftText(), -1)).getNodes().iterator();
            while (iterator.hasNext()) {
                final String textFor2 = iterator.next().getTextFor(this);
                if (Logger2.hasText(textFor2) && !Logger2.isEqual(textFor2, textFor)) {
                    textFor = "MIXED";
                    break;
                }
            }
        }
        return textFor;
    }
    
    String getPrefix() {
        return this.getTextFor(this.getParent());
    }
    
    /**
     * With one child, the text is the lead's display text, or "" when the formatter is off and the
     * row is not a combo leg. If the text is empty or "???" and n is given, a paused row takes n's
     * prefix when the formatter is on (this climbs up the parents) or "" otherwise; a row that is
     * not paused keeps the unknown text.
     */
    String getTextFor(final PositionNode n) {
        if (this.children.size() == 1) {
            String s;
            if (this.node.getFormatter().isEnabled()) {
                s = this.node.getDisplayText();
            }
            else if (this.isComboLeg()) {
                s = this.node.getDisplayText();
            }
            else {
                s = "";
            }
            if (isUnknownText(s)) {
                if (n == null) {
                    return s;
                }
                return this.isPaused() ? (this.node.getFormatter().isEnabled() ? n.getPrefix() : "") : s;
            }
            return s;
        }
        else {
            // Groups: the first child's text is kept while every child agrees; children "A", "A",
            // "B" give "MIXED". An empty list gives "".
            String string = null;
            for (final TradeExecution execution : this.children) {
                if (Logger2.isEqual(string, "MIXED")) {
                    break;
                }
                if (string == null) {
                    string = execution.getDisplayText();
                }
                else {
                    if (Logger2.isEqual(string, execution.getDisplayText())) {
                        continue;
                    }
                    string = "MIXED";
                }
            }
            return Logger2.emptyIfNull(string);
        }
    }
    
    private static boolean isUnknownText(final String s) {
        return Logger2.isEmpty(s) || Logger2.isEqual(s, "???");
    }
    
    /**
     * "+" when isPositive holds. Otherwise "-" for a selected row. Any other row gets "".
     */
    String getSignMarker() {
        return this.isPositive() ? "+" : (this.selected ? "-" : "");
    }
    
    /**
     * A first-leg row with no parent shows "CROSS". Every other row formats the lead's side char,
     * formatter code, order type and transact time.
     */
    public String getCodeText() {
        char charCode;
        if (this.node.isFirstLeg()) {
            final PositionNode parentNode = this.getParent();
            if (parentNode == null) {
                return "CROSS";
            }
            charCode = this.node.getCharCode();
        }
        else {
            charCode = this.node.getCharCode();
        }
        return CodeFormatter.format(charCode, this.node.getFormatter().getCode(), this.node.getOrderType().fixValue(), this.node.getTransactTime());
    }
    
    /**
     * null when either the summed base value or the stop price still holds the Double.MAX_VALUE
     * sentinel. For a group, getSumValue never returns that sentinel.
     */
    public String getTargetPriceText() {
        if (this.getSumValue() == Double.MAX_VALUE) {
            return null;
        }
        if (this.node.getStopPrice() == Double.MAX_VALUE) {
            return null;
        }
        return String.valueOf(this.node.getStopPrice());
    }
    
    /**
     * Falls back in order: the joined first-formatter text, then the clearing name from this row's
     * source, then the lead's clearing name when the text is still empty.
     */
    public String getCustomText() {
        String text = TradeExecution.joinSides(TradeExecution.FORMATTER_FIRST, this.node);
        if (text == null) {
            text = ClearingNames.nameOf(this.clearingSource);
        }
        if (Logger2.isEmpty(text)) {
            text = this.node.getClearing().getName();
        }
        return text;
    }
    
    /**
     * When there is no joined text, the result is "" until the clearing source's state is
     * available, and the lead's E text after that.
     */
    public String getNoteText() {
        String text = TradeExecution.joinSides(TradeExecution.FORMATTER_SECOND, this.node);
        if (text == null) {
            if (!this.clearingSource.getState().isAvailable()) {
                return "";
            }
            text = this.node.getTextE();
        }
        return text;
    }
    
    /**
     * Combo legs have no weight, shown as Double.MAX_VALUE. Groups add up the children's weights
     * and skip unknown ones: 2.0, MAX, 3.0 gives 5.0. A total of 0 is reported as MAX, so the cell
     * stays blank.
     */
    public double getTotalWeight() {
        if (this.node.isComboLeg()) {
            return Double.MAX_VALUE;
        }
        if (!this.isGroup()) {
            return WeightCalculator.weightOf(this.getNode());
        }
        double n = 0.0;
        for (int i = 0; i < this.children.size(); ++i) {
            final double value = WeightCalculator.weightOf(this.children.getReport(i));
            if (value != Double.MAX_VALUE) {
                n += value;
            }
        }
        if (n == 0.0) {
            n = Double.MAX_VALUE;
        }
        return n;
    }
    
    /**
     * Unlike getTotalWeight, a group whose children all lack a base value returns 0, not
     * Double.MAX_VALUE.
     */
    public double getSumValue() {
        if (!this.isGroup()) {
            return this.node.getBaseValue();
        }
        double n = 0.0;
        for (int i = 0; i < this.children.size(); ++i) {
            final double baseValue = this.children.getReport(i).getBaseValue();
            if (baseValue != Double.MAX_VALUE) {
                n += baseValue;
            }
        }
        return n;
    }
    
    /**
     * Average price weighted by each child's side code (its size). For 100 at 10 and 300 at 11 it
     * is (1000 + 3300) / 400 = 10.75. Children without a price are left out of both sums; if none
     * has one, the result is MAX.
     */
    public double getAverageValue() {
        if (!this.isGroup()) {
            return this.node.getPrimaryPrice();
        }
        double weightedSum = 0.0;
        int totalSize = 0;
        for (int i = 0; i < this.children.size(); ++i) {
            final TradeExecution execution = this.children.getReport(i);
            final double primaryPrice = execution.getPrimaryPrice();
            if (primaryPrice != Double.MAX_VALUE) {
                weightedSum += primaryPrice * execution.getSideCode();
                totalSize += execution.getSideCode();
            }
        }
        if (totalSize == 0) {
            return Double.MAX_VALUE;
        }
        return weightedSum / totalSize;
    }
    
    public double getRate() {
        if (this.node.isComboLeg()) {
            return Double.MAX_VALUE;
        }
        return this.context.getRateSource().getRate(this.getNode());
    }
    
    public boolean isGroup() {
        return this.children.size() > 1;
    }
    
    /**
     * A group shows the averageRate snapshot times the multiplier in the context's format. In
     * plain format, or without a format, it shows the unscaled rate. A repriced single shows its A
     * value, or null when that value is not valid. A matched single shows its average price if
     * cancelled (a missing one as 0), otherwise its size value.
     */
    String getDisplayValue() {
        if (this.isGroup()) {
            final NumberFormat format = this.context.getNumberFormat();
            if (format != null && !this.plainFormat) {
                return format.format(this.averageRate * this.getMultiplier());
            }
            return TradeExecution.formatPrice(this.averageRate, this.node.getLegCount());
        }
        else {
            if (this.node.isRepriced()) {
                final double value = this.node.getDoubleA();
                String text = null;
                if (Logger2.isValid(value)) {
                    text = MarketRule.PriceFormat.format(value);
                }
                return text;
            }
            if (this.node.isMatched()) {
                double n;
                if (this.node.isCancelled()) {
                    n = this.node.getAvgPrice();
                    if (n == Double.MAX_VALUE) {
                        n = 0.0;
                    }
                    else {
                        n = this.node.getAvgPrice();
                    }
                }
                else {
                    n = this.node.getSizeValue();
                }
                return TradeExecution.formatPrice(n, this.node.getLegCount(), this.node.getFormatter(), this.node.getTextJ());
            }
            return TradeExecution.formatPriceWith(this.node.getFormatter(), this.node.getDisplayComboLabel(), this.node.getSizeValue(), this.node.getLastShares(), this.node.getLegCount());
        }
    }
    
    /**
     * Size-weighted mean of every child's size value, even for a single row, with no sentinel
     * filtering. 100 at 101.50 and 300 at 102.50 give (10150 + 30750) / 400 = 102.25. A total size
     * of 0 gives 0.0.
     */
    public double getAverageRate() {
        if (!this.isGroup()) {
            this.node.getSizeValue();
        }
        double weightedSum = 0.0;
        int totalSize = 0;
        for (int i = 0; i < this.children.size(); ++i) {
            final TradeExecution execution = this.children.getReport(i);
            totalSize += execution.getSideCode();
            weightedSum += execution.getSideCode() * execution.getSizeValue();
        }
        if (totalSize == 0) {
            return 0.0;
        }
        return weightedSum / totalSize;
    }
    
    /**
     * The profit or loss the row's executions realized, walked in time order at running average
     * cost (as the server's realized P&L of the account's position), times the contract's multiplier.
     * Bought 100 at 101.50 and 300 at 102.50, sold 50 at 104.00: 50 x (104.00 - 102.25) = 87.50;
     * bought 2 at 4000.25, sold 1 at 4001 and 5 at 4002: 1 x 0.75 + 1 x 1.75 (the rest opens a short)
     * = 2.50 a point. Double.MAX_VALUE where nothing was closed.
     */
    public double getRealizedPnl() {
        // The walk works on a sorted copy, so the order of children is left unchanged. Average
        // cost depends on the order of the fills.
        final List<TradeExecution> fills = new ArrayList<TradeExecution>(this.children);
        fills.sort(Comparator.comparingLong(TradeExecution::getTimeMillis));
        double position = 0, cost = 0, realized = 0, closed = 0;
        for (final TradeExecution execution : fills) {
            // Signed quantity: side-A executions add to the position and the others subtract,
            // using the side code as the size.
            final double quantity = (SideCodes.isSideA(execution.getCharCode()) ? 1 : -1) * execution.getSideCode();
            final double price = execution.getSizeValue();
            // A fill in the same direction as the position, or onto a flat one, blends the cost as
            // a size-weighted average.
            if (position * quantity >= 0) {
                cost = (position * cost + quantity * price) / (position + quantity);
            } else {
                // An opposing fill larger than the position closes only the open amount. The
                // remainder opens a new position at this fill's price.
                final boolean reverses = Math.abs(quantity) > Math.abs(position);
                final double closing = reverses ? -position : quantity;
                // closing has the fill's sign, so selling 50 against a long gives -(-50) x (price
                // - cost), a gain when price is above cost.
                realized -= closing * (price - cost);
                closed += Math.abs(closing);
                cost = reverses ? price : cost;
            }
            position += quantity;
        }
        if (closed == 0) {
            return Double.MAX_VALUE;
        }
        return realized * this.getMultiplier();
    }
    
    /**
     * The context is notified here even when a group's recalculation is deferred, so the row
     * redraws with the old derived values until the delayed refresh runs.
     */
    public void onNodeChanged(final TradeExecution tradeExecution) {
        this.maxLabel = null;
        this.recalculate();
        this.context.nodeUpdated(this);
    }
    
    // For paired legs the weight is the smaller of the two sides.
    private void computeWeights() {
        // A group skips its first-leg children. A repriced child adds its B value unless that is
        // MAX. Any other child adds its size, negated for non-side-A children only when the sides
        // mix. With 0 or 1 child, or when the first child has no spread flag, this net sum becomes
        // the weight.
        double n = 0.0;
        final int size = this.children.size();
        // Where the sides mix, the quantity is the net one: a sale counts against the buys.
        final boolean mixed = this.isMixed();
        for (int i = 0; i < size; ++i) {
            final TradeExecution tradeExecution = this.children.getReport(i);
            if (tradeExecution.isFirstLeg() && this.isGroup()) {
                continue;
            }
            if (tradeExecution.isRepriced()) {
                final double doubleB = tradeExecution.getDoubleB();
                if (doubleB != Double.MAX_VALUE) {
                    n += doubleB;
                }
            }
            else {
                n += (mixed && !SideCodes.isSideA(tradeExecution.getCharCode()) ? -1 : 1) * tradeExecution.getSideCode();
            }
        }
        if (size <= 1) {
            this.weight = n;
            return;
        }
        if (!this.children.getReport(0).isSpreadFlag()) {
            this.weight = n;
            return;
        }
        // Spread groups discard the net sum. Sizes are split by whether a child's char code
        // matches the first child's on '1'. Sizes 4 (matching), 3 and 2 give 4 and 5, and the
        // weight becomes 4.
        int sameSideSize = 0;
        int otherSideSize = 0;
        int firstIsBuy = (this.children.getReport(0).getCharCode() == '1') ? 1 : 0;
        for (int j = 0; j < size; ++j) {
            final TradeExecution execution = this.children.getReport(j);
            final int sizeIndex = execution.getSideCode();
            if (((execution.getCharCode() == '1') ? 1 : 0) == firstIsBuy) {
                sameSideSize += sizeIndex;
            }
            else {
                otherSideSize += sizeIndex;
            }
        }
        this.weight = Math.min(sameSideSize, otherSideSize);
    }
    
    boolean containsNode(final TradeExecution tradeExecution) {
        return this.children.contains(tradeExecution);
    }
    
    /**
     * A group counts as positive whenever it is not selected. A single row also needs the sign
     * setting enabled and must be a combo leg.
     */
    public boolean isPositive() {
        if (!this.isGroup()) {
            if (!ExecSettings.isSignEnabled()) {
                return false;
            }
            if (!this.isComboLeg()) {
                return false;
            }
        }
        return !this.selected;
    }
    
    boolean isSingle() {
        return this.children.size() == 1;
    }
    
    /**
     * A replaced lead settles it at once. Otherwise the children are scanned from the last, and
     * the flag is true when any child is replaced.
     */
    private void updateFlaggedChild() {
        boolean flaggedChild = this.node.isReplaced();
        if (flaggedChild) {
            this.replaced = true;
            return;
        }
        for (int i = this.children.size() - 1; i >= 0; --i) {
            flaggedChild = this.children.getReport(i).isReplaced();
            if (flaggedChild) {
                break;
            }
        }
        this.replaced = flaggedChild;
    }
    
    /**
     * Space-separated side text, rounded weight, combo label, P text, then " at: ", the display
     * value and the combo key. A null part, such as a display value that could not be formatted,
     * is appended as "null".
     */
    public String getSummary() {
        final StringBuffer sb = new StringBuffer();
        sb.append(this.getAccount());
        sb.append(" ");
        sb.append(this.getRoundedWeight());
        sb.append(" ");
        sb.append(this.getComboLabel());
        sb.append(" ");
        sb.append(this.node.getTextP());
        sb.append(" at: ");
        sb.append(this.getDisplayValue());
        sb.append(" ");
        sb.append(this.node.getComboKey());
        return sb.toString();
    }
    
    /**
     * Built once per change from the lead and every child (the lead is counted twice) and kept in
     * maxLabel. Labels are compared as strings, and the greatest one wins.
     */
    String getMaxLabel() {
        if (this.maxLabel == null) {
            String label = this.labelOf(this.node);
            for (int i = 0; i < this.children.size(); ++i) {
                final String labelOf = this.labelOf(this.children.getReport(i));
                if (label.compareTo(labelOf) < 0) {
                    label = labelOf;
                }
            }
            this.maxLabel = label;
        }
        return this.maxLabel;
    }
    
    /**
     * Today's executions show time only; older ones show date and time.
     */
    private String labelOf(final TradeExecution tradeExecution) {
        final DateUtil timestamp = tradeExecution.getTimestamp();
        if (timestamp.isToday()) {
            return timestamp.toTimeString();
        }
        return timestamp.toDateTimeString();
    }
    
    private int getMultiplier() {
        // 0 means not found yet: a missing market rule counts as 1 and is looked up again at the
        // next call, so a cell drawn before the contract's definition came takes it once it comes.
        if (this.multiplier == 0) {
            final MarketRule rule = ClientSession.getInstance().getExecManager().find(this.node.getConid(), this.node.getTextP());
            if (rule == null) {
                return 1;
            }
            this.multiplier = rule.getMultiplier();
        }
        return this.multiplier;
    }
    
    /**
     * Latest time in milliseconds across the lead and all children, stored for sorting or display
     * by the table.
     */
    private void updateMaxTimestamp() {
        long n = this.node.getTimeMillis();
        for (int i = 0; i < this.children.size(); ++i) {
            final long timeMillis = this.children.getReport(i).getTimeMillis();
            if (n < timeMillis) {
                n = timeMillis;
            }
        }
        this.maxTimestamp = n;
    }
    
    /**
     * An explicit label set through setDisplayLabel takes precedence over the lead's P text.
     */
    String getDisplayLabel() {
        if (this.displayLabel != null) {
            return this.displayLabel;
        }
        return this.node.getTextP();
    }
    
    /**
     * Walks up the parent chain. Passing null returns true for any row, because the chain always
     * ends in a null parent.
     */
    public boolean isDescendantOf(final PositionNode n) {
        return this.parent == n || (this.parent != null && this.parent.isDescendantOf(n));
    }
    
    public String getSingleName() {
        if (this.children.size() != 1) {
            return "";
        }
        return this.node.getLeftText();
    }
    
    /**
     * n must lie between 0 and this row's depth. Otherwise the recursion reaches a root's null
     * parent.
     */
    public PositionNode getAncestorAtDepth(final int n) {
        if (this.depth == n) {
            return this;
        }
        return this.parent.getAncestorAtDepth(n);
    }
    
    /**
     * Static accessors that let the row's helper classes reach its private state without getters.
     */
    static TradeExecution nodeOf(final PositionNode n) {
        return n.node;
    }
    
    static ExecTableModel contextOf(final PositionNode n) {
        return n.context;
    }
    
    /**
     * Runs the full update directly, bypassing the delay; a detached row still ignores it.
     */
    static void updateNode(final PositionNode n) {
        n.update();
    }
    
    static {
        PositionNode.idCounter = 0;
    }
}
