/*
 * Supplies the order table's description column, with ID 3020 and a starting width of 110, whose
 * value is the contract description of an order row. getValue passes the settings' show-symbol
 * choice to getDescription. getDescription returns text only when the row has contract details and
 * its type is 7, and null otherwise. Rendering adds chain highlighting from the row's contract
 * details. Sorting uses one shared OrderDescriptionComparator.
 */
package jcolumn;

import java.awt.Component;
import java.util.Comparator;

import feature.spread.chain.ChainHighlighter;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.BasicTable;

import mivalia.Xmlable;

class OrderDescriptionColumn extends SharedOrderColumn implements Xmlable {
	private static final long serialVersionUID = 1L;

	/**
	 * One comparator instance is shared by every OrderDescriptionColumn.
	 */
	private static final Comparator comparator = new OrderDescriptionComparator();

	public String getName() { return "OrderDescriptionColumn"; }

    OrderDescriptionColumn() {
		super( 3020);
		m_width = 110;
    }
    
    @Override
    public void initLayout(ClientSession a_session, Layout layout, int a_style) {
        super.initLayout(a_session, layout, 3020);
		m_name = Language.get( "Description");
		m_toolTip = Language.get( "Column_Tip_4");
    }

	@Override
	public final Object getValue(OrderRow order) {
		return getDescription( order, m_settings.isShowSymbol() );
	}

	private static String getDescription( OrderRow o, boolean showSymbol) {
		ContractDetails cd = o.getContractDetails();
		if ( cd != null) {
			// A row of any type other than 7 gives null even when its contract details exist.
			return o.getType() == 7 ? cd.getDescription( showSymbol) : null;
		}
		return null;
	}

	/**
	 * Gives other classes in the jcolumn package the same lookup that getValue uses, without
	 * needing a column instance or its settings.
	 */
	static String getDescriptionText( OrderRow o, boolean showSymbol) {
		return getDescription( o, showSymbol);
	}

	@Override
	public void customizeRenderer( BasicTable table, Object value, Component comp, boolean isSelected, boolean hasFocus) {
		super.customizeRenderer( table, value, comp, isSelected, hasFocus);
		ChainHighlighter.highlight( 	m_settings, ((OrderRow) value).getContractDetails(), comp);
	}

	@Override
	public Comparator getComparator() { return comparator; }
}
