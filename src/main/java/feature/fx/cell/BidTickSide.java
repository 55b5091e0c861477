package feature.fx.cell;

import java.awt.Color;

import feature.oats.enums.Side;

import jclient.ContractDetails;

/**
 * The bid side of a cell: the pair's bid, on the left of the cell's price row. A quote on the bid
 * buys, a click on it sells. The last digit of a price is its fraction of a pip; the two before it
 * are the pips, which the cell shows large.
 */
class BidTickSide extends TickSide {
    public double getPrice(ContractDetails tick) {
        return tick.getMarketData().getBid();
    }

    double getBidPrice(ContractDetails tick) {
        return tick.getMarketData().getBid();
    }

    double getAskPrice(ContractDetails tick) {
        return tick.getMarketData().getAsk();
    }

    double getMidPrice(ContractDetails tick) {
        return (getBidPrice(tick) + getAskPrice(tick)) / 2;
    }

    private String text(ContractDetails tick) {
        return CellFormatter.PRICE.format(getPrice(tick));
    }

    /** Where the pips start in the price's text. */
    int getStartPos(ContractDetails tick) {
        return Math.max(0, getLength(tick) - 3);
    }

    int getEndPos(ContractDetails tick) {
        return Math.max(0, getLength(tick) - 1);
    }

    int getLength(ContractDetails tick) {
        return text(tick).length();
    }

    /** The price row, under the pair's name. */
    int getRowIndex(ContractDetails tick) {
        return 1;
    }

    int getColumn(ContractDetails tick) {
        return getIndex();
    }

    /** Where the side's text starts on the price row: the ask after the bid and " / ". */
    int getOffsetValue(ContractDetails tick) {
        return getIndex() == 0 ? 0 : BID.getLength(tick) + 3;
    }

    /** No sizes come with the prices. */
    int getSize(ContractDetails tick) {
        return 0;
    }

    public CellFormatter getFormatter(CellView icon) {
        return CellFormatter.PRICE;
    }

    public Side getSide(boolean fQoute) {
        return fQoute ? Side.BUY : Side.SELL;
    }

    public int getIndex() {
        return 0;
    }

    public boolean isFixed() {
        return false;
    }

    public CellLabel getLabel(CellView icon) {
        return new CellLabel(getSideName(true) + " " + getText(icon));
    }

    public boolean isVisible(CellView icon) {
        return icon.getCellDef().getOrder() != null;
    }

    public String getText(CellView icon) {
        return isVisible(icon) ? getFormatter(icon).format(getPrice(icon.getCellDef().getOrder())) : "";
    }

    public Color getColor(ColorModel model, boolean fBuy) {
        return model.getColor(getSide(fBuy) == Side.BUY);
    }

    public RightClick getRightClickAction(boolean fBuy) {
        return new RightClick(getSide(fBuy));
    }
}
