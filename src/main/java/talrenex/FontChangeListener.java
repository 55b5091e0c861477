/*
 * Font listener that refreshes the table's font through ExecTable2.refreshFontOf with false on
 * every change, ignoring both fonts passed in.
 */
package talrenex;

import java.awt.Font;

import jclient.FontListener;

class FontChangeListener implements FontListener {

	final ExecTable2 table;

	FontChangeListener(final ExecTable2 executionTable) {
		table = executionTable;
	}

    public void fontChanged(final Font oldFont, final Font newFont)
    {
        ExecTable2.refreshFontOf(table, false);
    }
}
