/*
 * Builds the main window once in its constructor and then routes every menu, popup and search
 * action through one actionPerformed, which tells them apart by event source. The ticker rows,
 * alarm manager and font manager are read from the ClientSession singleton, so that instance must
 * exist before a frame is made. Tool factories are made on first use and kept for later clicks.
 * The active page and active frame id are only stored here, for other code to set and read.
 */
package jclient;

import feature.search.Locator;
import feature.search.SearchListener;
import feature.search.local.locator.PageLocator;
import feature.search.local.locator.RowSearchLocator;
import feature.search.recorder.LocatorFactory;
import feature.search.recorder.MenuRecorder;
import feature.search.recorder.SearchDBRow;
import feature.selector.SelectorConstants;
import feature.selector.SelectorItem;
import feature.selector.SelectorModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import jclient.page.Page;

/**
 * The client's main frame, opened when the API login succeeds. Its search field runs the locator
 * of the key or title typed in it when Enter is pressed; the line below tells what came of it.
 * Each search that found something is recorded in the Recent menu, which replays it. At the left
 * is the selector, with the features of the pages the user may open. A ticker row's popup menu
 * opens the alarms of its contract, or the quote source with its contract selected; Settings > Font sets the session's font; Tools opens the Model Navigator, the Price PDF window and the Portfolio Analytics window.
 * It is also the workspace: it knows the page performed last.
 */
public class MainFrame extends JFrame implements SearchListener, ActionListener {
    private final JTextField search = new JTextField(20);
    private final JLabel status = new JLabel(" ");
    private final JMenu recent = new JMenu("Recent");
    private final JMenuItem alarmItem = new JMenuItem(SelectorConstants.ALARMS.toString());
    private final JMenuItem fontItem = new JMenuItem("Font...");
    private final JMenuItem quoteItem = new JMenuItem(ji18n.Language.get("Request_Quote"));
    private final JMenuItem modelNavItem = new JMenuItem("Model Navigator");
    private final JMenuItem pricePdfItem = new JMenuItem("Price PDF");
    private final JMenuItem portfolioAnalyticsItem = new JMenuItem("Portfolio Analytics");
    private trader.common.factory.ToolFactory modelNavFactory;
    private trader.common.factory.ToolFactory pricePdfFactory;
    private final SelectorModel selectorModel;
    /**
     * Null until setActivePage is called; the frame never sets it itself.
     */
    private Page activePage;
    private final StatePanel statePanel = new StatePanel();
    private int activeFrameId = -1;
    private final trader.tab.TabManager tabManager = new trader.tab.TabManager();

    public MainFrame(String account) {
        // A null account gives the title "Trader" alone; an account "A1" gives "Trader - A1".
        super("Trader" + (account != null ? " - " + account : ""));
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JLabel("Search: "), BorderLayout.WEST);
        top.add(search, BorderLayout.CENTER);
        top.add(statePanel, BorderLayout.EAST);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(status, BorderLayout.SOUTH);
        // Pressing Enter in the field fires an event whose source is search, which reaches the
        // search branch at the end of actionPerformed.
        search.addActionListener(this);
        List<SelectorItem> features = new ArrayList<SelectorItem>();
        // Keeps each selector once, in the order first met, and leaves out null and DEFAULT, so
        // the selector table lists only real features.
        for (PageLocator locator : LocatorFactory.offered()) {
            SelectorItem item = locator.getSelector();
            if (item != null && item != SelectorConstants.DEFAULT && !features.contains(item)) {
                features.add(item);
            }
        }
        // the features of the trades columns bound to one (ExecTableColumnMgr listens to them)
        for (talrenex.ColumnDef column : talrenex.ExecTableColumnCollection.allColumns) {
            // Column selectors come after the locator ones and are deduplicated against them the
            // same way.
            if (column.getSelector() != null && !features.contains(column.getSelector())) {
                features.add(column.getSelector());
            }
        }
        selectorModel = new SelectorModel(features);
        getContentPane().add(new JScrollPane(selectorModel.getTable()), BorderLayout.WEST);
        // The ticker table comes from the session, so the frame and the session share one table
        // and one row model.
        CustomTable ticker = ClientSession.getInstance().getTickerRows().getTable();
        getContentPane().add(new JScrollPane(ticker), BorderLayout.CENTER);
        alarmItem.putClientProperty(MenuRecorder.TAG, "alarms");
        alarmItem.addActionListener(this);
        JPopupMenu rowMenu = new JPopupMenu();
        rowMenu.add(alarmItem);
        quoteItem.addActionListener(this);
        rowMenu.add(quoteItem);
        // CustomTable selects the right-clicked row in getPopupLocation before the menu shows, so
        // the selected row read in actionPerformed is the row the popup was opened on.
        ticker.setComponentPopupMenu(rowMenu);
        JMenuBar bar = new JMenuBar();
        bar.add(recent);
        JMenu settings = new JMenu("Settings");
        fontItem.addActionListener(this);
        settings.add(fontItem);
        bar.add(settings);
        JMenu tools = new JMenu("Tools");
        modelNavItem.addActionListener(this);
        pricePdfItem.addActionListener(this);
        tools.add(modelNavItem);
        tools.add(pricePdfItem);
        portfolioAnalyticsItem.addActionListener(this);
        tools.add(portfolioAnalyticsItem);
        bar.add(tools);
        setJMenuBar(bar);
        setSize(500, 300);
    }

    /** The window tools and pickers are parented to. */
    public java.awt.Window getWindow() {
        return this;
    }

    public JTextField getSearchField() {
        return search;
    }

    public SelectorModel getSelectorModel() {
        return selectorModel;
    }

    public Page getActivePage() {
        return activePage;
    }

    public void setActivePage(Page page) {
        activePage = page;
    }

    public StatePanel getStatePanel() {
        return statePanel;
    }

    /** The id of the tab frame activated last, -1 before any. */
    public int getActiveFrameId() {
        return activeFrameId;
    }

    public void setActiveFrameId(int id) {
        activeFrameId = id;
    }

    public trader.tab.TabManager getTabManager() {
        return tabManager;
    }

    /**
     * Menu items are checked first; any other source that is not the search field is taken to be a
     * Recent entry, so a new item registered with this listener must get its own branch above that
     * fallback or it would be replayed as a search.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == alarmItem) {
            RowModel rows = ClientSession.getInstance().getTickerRows();
            int row = rows.getTable().getSelectedRow();
            // With no row selected getSelectedRow gives -1 and null is passed instead of a
            // contract.
            ClientSession.getInstance().getAlarmManager().handleOrderAlarm(row < 0 ? null : rows.getRow(row).getContractDetails());
            return;
        }
        if (e.getSource() == quoteItem) {
            RowModel rows = ClientSession.getInstance().getTickerRows();
            int row = rows.getTable().getSelectedRow();
            trader.common.quote.QuoteSource.open(row < 0 ? null : rows.getRow(row).getContractDetails());
            return;
        }
        if (e.getSource() == modelNavItem) {
            // The factory is created on the first click and reused, so every later click calls
            // openWindow on the same factory.
            if (modelNavFactory == null) {
                modelNavFactory = new nia.gui.ModelEditorFactory();
            }
            modelNavFactory.openWindow();
            return;
        }
        if (e.getSource() == pricePdfItem) {
            if (pricePdfFactory == null) {
                pricePdfFactory = new nia.gui.PricePdfFactory();
            }
            pricePdfFactory.openWindow();
            return;
        }
        if (e.getSource() == portfolioAnalyticsItem) {
            portfolio2.PortfolioAnalysisController.getInstance().getWorkspace().open();
            return;
        }
        if (e.getSource() == fontItem) {
            chooseFont();
            return;
        }
        if (e.getSource() != search) {
            // A JMenuItem with no action command set reports its text, so the recorded search text
            // is what gets replayed here.
            new RowSearchLocator(new SearchDBRow(e.getActionCommand())).execute(this);
            return;
        }
        // Only text for which LocatorFactory finds a locator is recorded; text with none only sets
        // the status line.
        String text = search.getText().trim();
        Locator locator = LocatorFactory.create(text);
        if (locator == null) {
            onMessage("Nothing found for: " + text);
            return;
        }
        // Recording happens before execute, so the entry is in Recent even while the locator runs.
        record(text);
        locator.execute(this);
    }

    /** Asks for a font name and size; OK gives the font to the session's font manager, which tells its listeners. */
    private void chooseFont() {
        FontManager fonts = ClientSession.getInstance().getFontManager();
        JComboBox<String> name = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        name.setSelectedItem(fonts.getFont().getName());
        // The current size must lie within 6 to 72, as SpinnerNumberModel requires of its starting
        // value; the step is one point.
        JSpinner size = new JSpinner(new SpinnerNumberModel(fonts.getFont().getSize(), 6, 72, 1));
        JPanel panel = new JPanel();
        panel.add(name);
        panel.add(size);
        // Cancel or closing the dialog leaves the font as it was; only OK builds a new one.
        if (JOptionPane.showConfirmDialog(this, panel, "Font", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // The chosen font is always plain style; only family and size come from the dialog.
            fonts.setFont(new Font((String) name.getSelectedItem(), Font.PLAIN, (Integer) size.getValue()));
        }
    }

    private void record(String type) {
        // The check ignores case, so "eur" after "EUR" adds no second item; a new entry goes to
        // the end of the menu.
        for (int i = 0; i < recent.getItemCount(); i++) {
            if (recent.getItem(i).getText().equalsIgnoreCase(type)) {
                return;
            }
        }
        JMenuItem item = new JMenuItem(type);
        item.addActionListener(this);
        recent.add(item);
    }

    /**
     * The status line is blanked for every code; only code 0 also empties the search field, other
     * codes keep the typed text.
     */
    public void onMessage(int code) {
        status.setText(" ");
        if (code == 0) {
            search.setText("");
        }
    }

    /**
     * The message replaces whatever the status line showed before.
     */
    public void onMessage(String message) {
        status.setText(message);
    }
}
