/*
 * Handles the chart page's action: charts the selected ticker row's contract and activates this
 * page when the main frame fired it.
 */
package cybezo;

import java.awt.event.ActionEvent;

import jclient.ClientSession;
import jclient.MainFrame;
import jclient.RowModel;
import jclient.page.Page;
import jclient.page.TabPage;

/** The chart page: performing it opens the chart of the contract of the main frame's selected ticker row. */
public class ChartPage extends TabPage {
    public ChartPage(String title) {
        super(title);
    }

    @Override
    public void perform(ActionEvent ae, Page activePage) {
        RowModel rows = ClientSession.getInstance().getTickerRows();
        int row = rows.getTable().getSelectedRow();
        // With no selection the row is -1; a row lacking contract details is skipped too, yet the
        // page still activates.
        if (row >= 0 && rows.getRow(row).getContractDetails() != null) {
            ChartWindow window = new ChartWindow(rows.getRow(row).getContractDetails());
            // Centres the window on the component that fired the action.
            window.setLocationRelativeTo((java.awt.Component) ae.getSource());
            window.setVisible(true);
        }
        if (ae.getSource() instanceof MainFrame) {
            ((MainFrame) ae.getSource()).setActivePage(this);
        }
    }
}
