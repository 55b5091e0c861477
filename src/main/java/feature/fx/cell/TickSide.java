/*
 * Represents one side of a quote through two shared instances, BID and ASK, whose subclasses
 * supply prices, positions, formatting, labels, colors and right-click actions for a cell. The
 * base class adds helpers that do not depend on the side: a price reciprocal, builders for tick,
 * order and index keys, a test for stop-type orders and the HTML tooltip for an order. Its text
 * comes from the side that getSide returns.
 */
package feature.fx.cell;

import feature.oats.enums.Side;

import java.awt.Color;

import jclient.ContractDetails;
import jclient.OrderRecord;

import jibtypes.OrderType;

import jutils.Logger2;

public abstract class TickSide
{
    /**
     * Shared instances that callers pick between and compare; subclasses must live in this package
     * because several abstract methods are package-private.
     */
    public static final TickSide
        BID = new BidTickSide(),
        ASK = new AskTickSide();

    public abstract double getPrice(ContractDetails tick);

    abstract double getBidPrice(ContractDetails tick);

    abstract double getAskPrice(ContractDetails tick);

    abstract double getMidPrice(ContractDetails tick);

    abstract int getStartPos(ContractDetails tick);

    abstract int getEndPos(ContractDetails tick);

    abstract int getLength(ContractDetails tick);

    abstract int getRowIndex(ContractDetails tick);

    abstract int getColumn(ContractDetails tick);

    abstract int getOffsetValue(ContractDetails tick);

    abstract int getSize(ContractDetails tick);

    public abstract CellFormatter getFormatter(CellView icon);

    public abstract Side getSide(boolean fQoute);

    public abstract int getIndex();

    public abstract boolean isFixed();

    public abstract CellLabel getLabel(CellView icon);

    public abstract boolean isVisible(CellView icon);

    public abstract String getText(CellView icon);

    public abstract Color getColor(ColorModel model, boolean fBuy);

    public abstract RightClick getRightClickAction(boolean fBuy);

    /**
     * Final, so every side prints through getSideName(false), that is, the display name of
     * getSide(false).
     */
    @Override
    public final String toString()
    {
        return "TickSide [" + getSideName(false) + "]";
    }

    public String getSideName(boolean om)
    {
        return getSide(om).getDisplayName();
    }

    /**
     * Gives 1/price, for example 0.8 becomes 1.25; zero comes back as zero rather than infinity,
     * and outside the alternate flow Double.MAX_VALUE also comes back unchanged.
     */
    public static double reciprocal(double price)
    {
        boolean alt = CellFlags.altFlow;

        // zero, and the maximum value outside the alternate flow, are returned unchanged
        if (price == 0.0) return price;
        else if (!alt && price == Double.MAX_VALUE) return price;
        else return 1.0/price;
    }

    /**
     * Joins the parts with single spaces, for example "Main", 3 and "C1" give "Main 3 C1".
     */
    private static String joinKey(String side, int what, String tickId)
    {
        return side + " " + what + " " + tickId;
    }
    
    /**
     * Outside the alternate flow, an IDEAL tick gets its exchange in parentheses: side "BID" and
     * tick id "X" give "BID.X (IDEAL)", and any other exchange gives "BID.X".
     */
    private static String buildTickKey(String tickId, String side, ContractDetails tick)
    {
        boolean alt = CellFlags.altFlow;

        String
            key = side + "." + tickId;

        if (!alt)
            key = "IDEAL".equals(tick.getExchange()) ?
                side + "." + tickId + " (" + tick.getExchange() + ")" :
                side + "." + tickId;

        return key;
    }

    /**
     * STOP orders always count; STOP_LIMIT counts only outside the alternate flow.
     */
    public static boolean isActiveTick(OrderRecord order)
    {
        boolean alt = CellFlags.altFlow;

        return order.getOrderType() == OrderType.STOP || (!alt && order.getOrderType() == OrderType.STOP_LIMIT);
    }

    /**
     * The order description is escaped with Logger2.escapeHtml before being placed in the HTML
     * body.
     */
    public static String getTooltipHtml(OrderRecord order)
    {
        return new StringBuilder().append("<html>").append(Logger2.escapeHtml(order.getDescription())).append("<br>")
                .append("Right click on the order, select <i>Modify - Order Ticket</i> to edit").append("</html>")
                .toString();
    }

    /**
     * Uses the same format as the tick key, so an order and a tick with equal side, id and
     * exchange share a key.
     */
    static String buildOrderKey(String tickId, String side, ContractDetails tick)
    {
        return buildTickKey(tickId, side, tick);
    }

    static String buildIndexKey(String screenName, int fontIndex, String serialisedCid)
    {
        return joinKey(screenName, fontIndex, serialisedCid);
    }
}
