/*
 * Swing panel that shows the filter rows of a FilterModel's RowSet as a scrolling list above a
 * Clear button. rebuild empties the list panel and lets the RowSet bind its rows into this panel.
 * Selecting in a row's SelectionList makes that row the model's active row. Clear refreshes every
 * row, drops the active row and reapplies the filter. The list panel is never added directly: the
 * add override puts a ScrollFilterPanel around it instead.
 */
package elrelin;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ji18n.Language;

import jtscomponents.ActionButton;

import trader.common.UiUtils;

public class FilterPanel extends JPanel implements ListSelectionListener {

    private FilterModel model;
    /**
     * Dispatcher bound to this panel; the Clear button hands it the method name onClear.
     */
    private jutils.ActionDispatcher selection = new jutils.ActionDispatcher( this );

    private ActionButton clearButton = new ActionButton( selection, Language.translate("Clear"),"onClear");
    private JPanel listPanel = new ListPanel( this );

    public JPanel getListPanel() {
        return listPanel;
    }

    public ActionButton getClearButton() {
        return clearButton;
    }

    public FilterModel getModel() {
        return model;
    }

    public RowSet getFilter() {
        return model.getRowSet();
    }

    public FilterPanel(FilterModel model) {
        super();

        this.model = model;

        listPanel.setLayout( new BoxLayout(listPanel, BoxLayout.Y_AXIS) );

        setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );

        UiUtils.styleButton( clearButton );
        UiUtils.sizeButton( clearButton );

        // Runs after both BoxLayouts are installed, so the children are added into them.
        layoutChildren();
    }

    protected void layoutChildren() {

        add( listPanel );
        add( clearButton );
        add( UiUtils.createSpacer() );
        add( UiUtils.createSpacer() );
    }

    /**
     * The listPanel check is by identity. For the list panel, the wrapper becomes this panel's
     * child and is what gets returned.
     */
    @Override
    public Component add(Component component) {

        // the list panel is wrapped in a scrolling panel

        if( component==listPanel )
            return super.add( new ScrollFilterPanel( this, new BorderLayout(),null ) );

        else
            return super.add( component );
    }

    public void rebuild() {
        listPanel.removeAll();
        // Each row binds itself to this panel, in RowSet row order.
        getFilter().bindTo( this );

        // Glue goes last so that it takes up the spare height below the rows.
        listPanel.add( Box.createVerticalGlue() );
        this.doLayout();
    }

    public void refresh() {
        rebuild();
    }

    public void onClear() {
        // Rows are refreshed and the active row cleared before applyFilter runs, so the filter is
        // applied to that cleared state.
        getFilter().refreshAll();
        model.setActiveRow(null);

        model.applyFilter();
    }

    public void valueChanged(ListSelectionEvent event) {
        // The event source must be a SelectionList, or the cast throws ClassCastException; its
        // owning RowItem becomes the active row.
        model.setActiveRow( ((SelectionList)event.getSource()).getOwner());
    }

    private void addLayoutLater(final JScrollPane scroll, final JComponent topBar, final JComponent bottomBar) {
        // Defers the layout to the Swing event thread by posting a LayoutTask.
        SwingUtilities.invokeLater(new LayoutTask(this,scroll,topBar,bottomBar));
    }

    /**
     * Package access to the list panel and to deferred layout, for helper classes.
     */
    static JPanel listPanelOf(FilterPanel panel) {
        return panel.listPanel;
    }

    static void scheduleLayout(FilterPanel panel, JScrollPane scroll, JComponent topBar, JComponent bottomBar) {
        panel.addLayoutLater(scroll, topBar, bottomBar);
    }
}
