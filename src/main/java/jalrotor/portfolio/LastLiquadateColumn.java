/*
 * Renders the last-to-liquidate column as centered yes/no text taken from the row's tradable flag,
 * with highlight colours applied.
 */
package jalrotor.portfolio;

import jalrotor.base.Styles;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jtable.basic.BasicTable;
import jtable.basic.BasicTableModel;

import mivalia.DontObfuscate;

import trader.common.tag.ColumnTags;

class LastLiquadateColumn extends PortfolioTableColumn implements DontObfuscate{
    LastLiquadateColumn() {
        super("Last_to_Liquadate", "P_Last_to_Liquadate_Tip", LAST_LIQUIDATE_COLUMN, 38);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        PortfolioRow row = toRow(value);

        String tooltip = row.isTradable() ? ColumnTags.YES.getText() : ColumnTags.NO.getText();
        renderText(SwingConstants.CENTER, tooltip, component);   
        
        // In flow mode 0 a non-tradable row keeps the default colours, while a tradable one gets
        // the highlight foreground and background. Other modes set only the highlight background,
        // for every row.
        if (PortfolioView.flowMode == 0) {
        	if (!row.isTradable()) return;
        	component.setForeground(Styles.HIGHLIGHT_FOREGROUND);
        }
        component.setBackground(Styles.HIGHLIGHT_BACKGROUND);
    }
    
    /**
     * Empty override: header clicks do not sort this column.
     */
    @Override
	public void onHeaderClick(BasicTable table, MouseEvent e) {
	}
}
