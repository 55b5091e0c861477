/*
 * Base class for every portfolio table column. It fixes the integer column ids and dispatches each
 * cell to renderSummary or renderDetail, depending on whether the row has a detail record. It also
 * supplies shared text, price and amount renderers that convert values to the account's base
 * currency where possible. Tooltips dispatch the same way and use buildTooltip for the
 * converted-value notice. Header clicks sort the model by this column, and cell activation expands
 * or collapses a holding's rows. Much of this behaviour branches on the static
 * PortfolioView.flowMode.
 */
package jalrotor.portfolio;

import portfolio2.ControlFlags;

import jalrotor.AccountColumn;
import jalrotor.TooltipColumn;
import jalrotor.ValueFormat;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jclient.ClientSession;
import jclient.ContractDetails;

import jcolumn.ContractCellStyle;

import jsetting.IPriceFormatter;

import jtable.basic.BasicTable;
import jtable.basic.BasicTableModel;

import jutils.Logger2;

import trader.common.tag.ColumnTags;

public abstract class PortfolioTableColumn extends AccountColumn {
    
	/**
	 * Column ids used by layouts and sorting; PortfolioLayout.arrangeColumns gives ids 10 to 13
	 * fixed insert positions.
	 */
	public static final int DESCRIPTION_COLUMN = 1;
    public static final int POSITION_COLUMN = 2;
    public static final int OTHER_COLUMN_3 = 3;
    public static final int MARKET_VALUE_COLUMN = 4;
    public static final int MARKET_PRICE_COLUMN = 5;
    public static final int UNREALIZED_PNL_COLUMN = 6;
    public static final int REALIZED_PNL_COLUMN = 7;
    public static final int AVERAGE_COST_COLUMN = 8;
    public static final int LAST_LIQUIDATE_COLUMN = 9;
    public static final int CASH_COLUMN_10 = 10;
    public static final int PENDING_CASH_COLUMN = 11;
    public static final int DRILL_DOWN_COLUMN = 12;
    public static final int AVAILABLE_FOR_LENDING_COLUMN = 13;
    
    /**
     * Sort direction of the last header click, kept separately by each column instance.
     */
    private transient boolean ascending = false;
    
    private transient int columnIndex;
    
    public int getColumnIndex() {
        return columnIndex;
    }

    /** The id by which a layout finds the column. */
    public int getId() {
        return columnIndex;
    }
    
    protected PortfolioTableColumn(String name, String description, int columnIndex, int width) {
    	super(name, description, width);
        this.columnIndex = columnIndex;
    }

    @Override
	public void onHeaderClick(BasicTable table, MouseEvent e) {
    	PortfolioTableModel model = (PortfolioTableModel) table.getModel();
    	// In flow mode 0 a click on a table without a model is ignored.
    	if (PortfolioView.flowMode == 0 && model == null) return;
    	if (PortfolioView.flowMode == 0) {
    			// Example in flow mode 0: the first click sorts ascending, and a repeat click on
    			// the column already sorted flips the direction. A click after another column was
    			// sorted resets to ascending. Outside flow mode 0 the stored direction is reused
    			// unchanged.
    			if (model.isSorted() && (PortfolioView.flowMode != 0 || model.getSortColumn() == columnIndex)) ascending = PortfolioView.flowMode != 0 ? ascending : !ascending; 
    			else ascending = true;
    		}
       model.sort(ascending, columnIndex);
	}
    
    protected PortfolioRow toRow(Object value) {
        return (PortfolioRow) value;
    }

    protected void renderText(int alignment, String text, Component component) {
    	// Passes false as the last setCellValue argument, the flag that renderPrice and
    	// renderAmount set to true for converted values.
    	super.setCellValue(alignment, text, component, false);
    }

    // True when a set value can be shown converted for the given currency.
    private boolean isCustomPricing(double price, String symbol) {
        // Double.MAX_VALUE marks an unset value. In flow mode 0 a set value must also pass three
        // checks in turn: conversion must be enabled in the session, the symbol must not match the
        // base currency under Logger2.isEqual, and the converter must accept it. Other modes stop
        // after the unset check.
        boolean isCustom = price != Double.MAX_VALUE;
        if (PortfolioView.flowMode != 0)
            return isCustom;
        if (isCustom)
            isCustom = ClientSession.isConversionEnabled();
        if (isCustom)
            isCustom = !Logger2.isEqual(symbol, ClientSession.getInstance().getAccountSettings().getBaseCurrency());
        if (isCustom)
            isCustom = getConverter().canConvert(symbol);
        return isCustom; 
    }
    
    protected void renderPrice(Object value, double price, Component component) {
        double formatPrice = price;
        PortfolioRow row = (PortfolioRow) value;
        // Rows without contract details get nothing written to the cell.
        ContractDetails c = row.getCallback();
        if (c != null) {
            IPriceFormatter fmt = ClientSession.getInstance().getPriceFormatter(c);
            boolean isCustom = false;
            if (PortfolioView.flowMode == 0 && this.isCustomPricing(price, row.getSymbol())) {
                // When convert returns Double.MAX_VALUE, the original price is kept and the cell
                // is not marked as converted.
                double converted = getConverter().convert(price, row.getSymbol());
                if (converted != Double.MAX_VALUE) {
                    formatPrice = converted;
                    isCustom = true;
                }
            }
            String str;
            // A formatter without decimal format uses the contract's price format. Otherwise
            // formatConverted receives the converted value and the formatted original.
            if (PortfolioView.flowMode == 0 && !fmt.useDecimalFormat()) {
                    str = fmt.format(formatPrice, c.getPriceFormat());
            } else if (PortfolioView.flowMode == 0) {
                    str = isCustom ? ValueFormat.formatConverted(formatPrice, ValueFormat.format(price)) : ValueFormat.format(formatPrice);
            } else {
                    // Outside flow mode 0 no conversion happens, so formatPrice equals price and
                    // isCustom stays false.
                    str = fmt.useDecimalFormat() ? ValueFormat.formatConverted(formatPrice, ValueFormat.format(price)) : ValueFormat.format(formatPrice);
            }
            setCellValue(SwingConstants.RIGHT, str, component, isCustom);
            // Contract-specific styling is applied after the value is set.
            ContractCellStyle.apply(component, c);
        }
    }

    protected void renderAmount(int alignment, double amount, String symbol, Component component) {
        // Conversion applies only in flow mode 0. A failed conversion, returned as
        // Double.MAX_VALUE, falls through to the plain formatted amount with the converted flag
        // off.
        if (PortfolioView.flowMode == 0) {
        	if (this.isCustomPricing(amount, symbol)) {
        		double formatedPrice = getConverter().convert(amount,
        				symbol);
        		if (formatedPrice != Double.MAX_VALUE) {
        			super.setCellValue(alignment, ValueFormat.formatConverted(formatedPrice, ValueFormat.format(amount)), component,
        					true);
        			return;
        		}
        	}
        }
        super.setCellValue(alignment, ValueFormat.format(amount), component, false);
    }

    protected String buildTooltip(double price, String symbol) {
    	// In flow mode 0 a tooltip needs, in turn, a TooltipColumn, tooltips enabled and a
    	// convertible value. In other modes implementing TooltipColumn alone is enough.
    	boolean tooltip = this instanceof TooltipColumn;
    	if (PortfolioView.flowMode == 0) {
    		if (!tooltip)
    			return null;
    		tooltip = ((TooltipColumn) this).isTooltipEnabled();
    		if (!tooltip)
    			return null;
    		tooltip = this.isCustomPricing(price,
    				symbol);
    	}
		// The text comes from the CONVERTED_TOOLTIP tag, filled with the column title and the
		// account's base currency.
		return tooltip ? ColumnTags.CONVERTED_TOOLTIP.format(new String[] { getTitle(),
				ClientSession.getInstance().getAccountSettings().getBaseCurrency() }) : null;
	}

	public final void renderCell(BasicTableModel model, Object value,
            Component component, boolean isSelected,
            boolean hasFocus) {
    	// Flow mode 0 paints exactly one of the summary or detail forms, and the inner return
    	// keeps it from also reaching the final renderDetail. Other modes always paint the detail
    	// form.
    	if (PortfolioView.flowMode == 0) {
    		if (toRow(value).hasDetail()) 
                renderSummary(model, value, component, isSelected,
                        hasFocus);
                else   
                    renderDetail(model, value, component, isSelected,
                        hasFocus);
                if (PortfolioView.flowMode == 0) return;
    	}
        renderDetail(model, value, component, isSelected, hasFocus);
    }

    /**
     * The default summary and detail renderers paint nothing, and each subclass overrides the row
     * kind it shows.
     */
    protected void renderSummary(BasicTableModel model, Object value,
            Component component, boolean isSelected,
            boolean hasFocus) {
        // no op
    }

    protected void renderDetail(BasicTableModel model, Object value,
            Component component, boolean isSelected,
            boolean hasFocus) {
        // no op
    }

    @Override
    public final String getToolTip(BasicTableModel model, Object value, MouseEvent event) {
        // Unlike renderCell, this split by hasDetail applies in every flow mode.
        if (toRow(value).hasDetail())
            return getSummaryTooltip(model, value, event);
        else
            return getDetailTooltip(model, value, event);
    }

    /**
     * Both tooltip defaults return null, meaning the cell has no tooltip.
     */
    protected String getDetailTooltip(BasicTableModel model, Object value, MouseEvent event) {
        return null;
    }

    protected String getSummaryTooltip(BasicTableModel model, Object value, MouseEvent event) {
        return null;
    }

    @Override
    public void cellActivated(BasicTableModel model, Object value, MouseEvent event) {
        // ExpandCollapseColumn overrides this to do nothing and toggles on click instead.
        toggleRow(model, value);
    }

    protected void toggleRow(BasicTableModel model, Object value) {
        PortfolioRow row = toRow(value);
        // In flow mode 0 summary rows never toggle.
        if (PortfolioView.flowMode == 0 && row.hasDetail()) return;
        ControlFlags holding = row.getHolding();
        PortfolioTableModel portfolioModel = (PortfolioTableModel) model;
        // An active row collapses and is marked inactive, so the next toggle expands it again.
        if (PortfolioView.flowMode == 0 && row.isActive()) {
            portfolioModel.collapse(0, holding);
            row.setActive(false);
            return;
        }
        // In flow mode 0 expansion needs both canExpand and a collapsible model. Other modes use
        // canExpand alone.
        boolean collapsible = ((PortfolioTableModel) model).isCollapsible();
        boolean b = holding.canExpand(row.getCallback());
        if (PortfolioView.flowMode == 0) {
        	if (!b) return;
        	b = collapsible;
        }
        if (b) portfolioModel.expand(row, holding);
    }
}
