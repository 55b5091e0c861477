/*
 * Turns one TradeExecution into the text for each numbered column of an execution row. Subclasses
 * supply type, description, name and code, and setOrder must be called before getColumnValue
 * because most cases read the stored order. Many cases return a getter's text directly. The
 * helpers cover unset prices marked by Double.MAX_VALUE, fallbacks for blank values, and labels
 * taken from side or clearing data.
 */
package talrenex;

import feature.clearing.ClearingNames;
import feature.clearing.ClearingSource;
import feature.slb.ReturnRecallStatusEnum;

import jattrib.attribs.MonetaryValueShares;

import jclient.ClientSession;

import jfix.DescriptionFormatter;
import jfix.TrailingKey;

import ji18n.Language;

import feature.softdollar.SoftDollarType;

import jutils.Logger2;

import optionmodel.order.OrderTextFormatter;

public abstract class RowValueProvider {

    private static final String LIQUIDATION = "Liquidation";
    private static final String EMPTY = "";

    /**
     * The clearing source is built with a reference to this provider and is read here only by
     * getLiquidationLabel.
     */
    private final ClearingSource clearing = new RowClearingSource(this);
    private TradeExecution order;

    protected abstract String getType();

    protected abstract String getDescription();

    protected abstract String getName();

    protected abstract String getCode();

    protected TradeExecution getOrder() {
        return order;
    }

    protected void setOrder(TradeExecution order) {
        this.order = order;
    }

    /**
     * Indices with no case, such as 15, 19 or anything above 41, fall to the default and show an
     * empty string.
     */
    protected String getColumnValue(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return getEmpty();
            case 1:
                return getType();
            case 2:
                return getQuantity();
            case 3:
                return getComboLabel();
            case 4:
                return getHasFlag();
            case 5:
                return order.getTextP();
            case 6:
                return getCode();
            case 7:
                return getSummaryText();
            case 8:
                return order.getSymbolText();
            case 9:
                return order.getTimeDisplay();
            case 10:
                return getName();
            case 11:
                return getRefId();
            case 12:
                return order.getTextA();
            case 13:
                // Column 13 shows the fixed word Liquidation when the order is flagged, and
                // nothing otherwise.
                return (order.isFlagged()) ? LIQUIDATION : EMPTY;
            case 14:
                return order.getAccountCode().toString();
            case 16:
                return order.getTextH();
            case 17:
                return getLiquidationLabel();
            case 18:
                return getAuxPriceText();
            case 20:
                return getPriceBaseText();
            case 21:
                return getDescription();
            case 22:
                // Column 22 asks the session's order services to describe the whole order rather
                // than reading one of its fields.
                return ClientSession.getInstance().getOrderServices().getTextProvider().describe(order);
            case 23:
                return getSuffix();
            case 24:
                return order.getSavingsText();
            case 25:
                return getTrailingKey();
            case 26:
                return order.getSoftDollarType().toString();
            case 27:
                return order.getTextF();
            case 28:
                return order.getTextK();
            case 29:
                return order.getSharesText();
            case 30:
                return order.getPriceText();
            case 31:
                return order.getFormatter().toString();
            case 32:
                return getOrderDescription();
            case 33:
                return order.getSourceText();
            case 34:
                return getValuation();
            case 35:
                return order.getTextF();
            case 36:
                return order.getTextE();
            case 37:
                return order.getTextI();
            case 38:
                return getReturnRecallStatus();
            case 39:
                return order.getSourceName();
            case 40:
                return getPrimaryPriceText();
            case 41:
                return getYesNo();
            default:
                return EMPTY;
        }
    }

    private String getYesNo() {
        // Yes or no appears only when the formatter is TAGGED_TYPE, with the buy flag choosing
        // which; any other formatter gives an empty string.
        return (order.getFormatter() == DescriptionFormatter.TAGGED_TYPE)
                ? ((order.isBuyFlag())
                        ? Language.getText("yes")
                        : Language.getText("no"))
                : "";
    }

    protected String getSummaryText() {
        return order.getComboKey();
    }

    protected String getValuation() {
        return order.getSymbol();
    }

    protected String getQuantity() {
        // A repriced order shows its second double value formatted as a monetary share amount;
        // otherwise the side code is printed as a plain integer.
        boolean reprice = order.isRepriced();
        return (reprice)
                ? MonetaryValueShares.format(order.getDoubleB())
                : Integer.toString(order.getSideCode());
    }

    protected String getAuxPriceText() {
        // Double.MAX_VALUE or null marks an unset price. When the price base is unset, the aux price is
        // hidden even if it holds a value.
        if (order.getPriceBase() == Double.MAX_VALUE) {
            return "";
        }
        Double auxPrice = order.getAuxPrice();
        return (auxPrice == null || auxPrice == Double.MAX_VALUE)
                ? ""
                : String.valueOf(auxPrice);
    }

    protected String getComboLabel() {
        return order.getDisplayComboLabel();
    }

    protected String getEmpty() {
        return EMPTY;
    }

    protected String getPriceBaseText() {
        // Unlike the aux price, a set price base is formatted with Logger2.format rather than
        // String.valueOf.
        return (order.getPriceBase() == Double.MAX_VALUE)
                ? EMPTY
                : Logger2.format(order.getPriceBase());
    }

    protected String getPrimaryPriceText() {
        return (order.getPrimaryPrice() == Double.MAX_VALUE)
                ? EMPTY
                : Logger2.format(order.getPrimaryPrice());
    }

    protected String getRefId() {
        return order.getRefId();
    }

    protected String getHasFlag() {
        return Boolean.toString(order.isComboLeg());
    }

    protected String getReturnRecallStatus() {
        return ReturnRecallStatusEnum.displayString(order);
    }

    protected String getTrailingKey() {
        TrailingKey key = order.getTrailingKey();
        // A null trailing key gives an empty string instead of a NullPointerException.
        return (key == null) ? EMPTY : order.getTrailingKey().toString();
    }

    protected String getLiquidationLabel() {
        // The first side label wins. When it is null, the name from ClearingNames is tried, and if
        // that is blank the order's own clearing name is returned.
        String label = TradeExecution.joinSides(
                TradeExecution.FORMATTER_FIRST, order);
        if (label == null) {
            label = ClearingNames.nameOf(clearing);
            if (Logger2.isBlank(label)) {
                return order.getClearing().getName();
            }
        }
        return label;
    }

    protected String getSuffix() {
        String label = TradeExecution.joinSides(
                TradeExecution.FORMATTER_SECOND, order);
        // When there is no second side label, an active clearing shows text E and an inactive one
        // shows nothing.
        return (label == null)
                ? ((order.getClearing().isActive())
                        ? order.getTextE()
                        : EMPTY)
                : label;
    }

    protected String getOrderDescription() {
        String description = null;
        String textA = order.getTextA();
        // Text A, when not blank, is formatted first, and the event reference is tried only if
        // that gives null.
        if (Logger2.isNotBlank(textA)) {
            description = OrderTextFormatter.format(order.getTextA());
        }
        if (description == null) {
            // The event reference number is used only when the formatter uses event references and
            // the soft-dollar type is EVENT_BASED.
            if (order.getFormatter().usesEventReference()) {
                if (order.getSoftDollarType() == SoftDollarType.EVENT_BASED) {
                    description = "" + order.getEventRef().getNumber();
                }
            }
        }
        // A blank result from either source also ends as an empty string.
        return (Logger2.isNotBlank(description))
                ? description
                : EMPTY;
    }

    /**
     * Gives package code the stored order without going through the protected getter; it is null
     * until setOrder runs.
     */
    static TradeExecution orderOf(RowValueProvider provider) {
        return provider.order;
    }

}
