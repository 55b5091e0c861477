/*
 * Names each page of the client as a shared constant titled from Tags. Performing a page with a
 * page class goes through the session's factory registry, and any other page opens or raises its
 * own lazily made PageFrame. Afterwards the page becomes the main frame's active page when the
 * event came from the main frame.
 */
package jclient.page;

import java.awt.Component;
import java.awt.event.ActionEvent;

import jalrotor.AccountPage;

import jclient.ClientSession;
import jclient.MainFrame;
import jclient.OrdersPage;

import trader.common.tag.Tags;

/**
 * A page of the client. Performing it opens its window (once, then raises it) beside the active
 * page's window, or beside the main frame when no page is active, and makes it the active page.
 * A page with a page class shows the session's window of that class instead.
 */
public class Page {
    public static final Page ORDER = new TabPage(Tags.ORDER.getText(), OrdersPage.class);
    public static final Page ACCOUNT = new TabPage(Tags.ACCOUNT.getText(), AccountPage.class);
    public static final Page TRADE = new TabPage(Tags.TRADE.getText(), talrenex.ExecWindow.class);
    public static final Page SPREAD = new TabPage(Tags.SPREAD.getText());
    public static final Page BOOK = new TabPage(Tags.BOOK.getText());
    public static final Page DEPTH = new TabPage(Tags.DEPTH.getText(), jbook.MarketDepthPage.class);
    public static final Page OPTION = new TabPage(Tags.OPTION.getText());
    public static final Page BASKET = new TabPage(Tags.BASKET.getText());
    public static final Page INDEX = new TabPage(Tags.INDEX.getText());
    public static final Page BLOTTER = new TabPage(Tags.BLOTTER.getText(), feature.blotter.BlotterPage.class);
    public static final Page SCANNER = new TabPage(Tags.SCANNER.getText());
    public static final Page EFP = new TabPage(Tags.EFP.getText());
    public static final Page PENNY = new TabPage(Tags.PENNY.getText());
    public static final Page ALERT = new TabPage(Tags.ALERT.getText());
    public static final Page REBALANCE = new TabPage(Tags.REBALANCE.getText());
    public static final Page FX = new TabPage(Tags.FX.getText(), feature.fx.cell.CurrencyPanel.class);
    public static final Page INTEGRATED_TICKET = new TabPage(Tags.INTEGRATED_TICKET.getText());
    /**
     * These pages are made through the one-argument constructor, so their page class is null and
     * performing them shows their own PageFrame.
     */
    public static final Page COMBO_DIALOG = new Page(Tags.COMBO_DIALOG.getText());
    public static final Page ARBITRAGE_COMBO = new Page(Tags.ARBITRAGE_COMBO.getText());
    public static final Page OATS_REPORTS = new Page(Tags.OATS_REPORTS.getText());
    public static final Page BULLETIN = new TabPage(Tags.BULLETIN.getText());
    /**
     * This title is a literal and does not come from Tags.
     */
    public static final Page FALLBACK = new TabPage("Page");
    public static final Page TIME_SALES = new TabPage(Tags.TIME_SALES.getText());
    public static final Page CHART = new cybezo.ChartPage(Tags.CHART.getText());
    public static final Page FUNDAMENTALS = new TabPage(Tags.FUNDAMENTALS.getText());
    public static final Page NEWS = new TabPage(Tags.NEWS.getText());

    protected final PageDescriptor descriptor;
    private final Class<? extends PageFrame> pageClass;
    /**
     * Stays null until the first show and is kept after that. Since the pages are static
     * constants, each page has at most one frame for as long as the class is loaded.
     */
    private PageFrame frame;

    protected Page(String title) {
        this(title, null);
    }

    protected Page(String title, Class<? extends PageFrame> pageClass) {
        this.descriptor = new PageDescriptor(title);
        this.pageClass = pageClass;
    }

    public void perform(ActionEvent ae, Page activePage) {
        if (pageClass != null) {
            // Shows the handle of the factory registered for the page class, and this page's own
            // frame is never made.
            ClientSession.getInstance().getFactoryRegistry().lookup(pageClass).getHandle().show(null);
        } else {
            show(ae, activePage);
        }
        // Only events whose source is the MainFrame change the active page. From any other source,
        // the window is still shown but nothing is recorded.
        if (ae.getSource() instanceof MainFrame) {
            ((MainFrame) ae.getSource()).setActivePage(this);
        }
    }

    private void show(ActionEvent ae, Page activePage) {
        // The frame is placed only when it is first made. Later performs keep it wherever the user
        // moved it.
        if (frame == null) {
            frame = new PageFrame(descriptor.getTitle());
            // An active page that has a page class never gets a frame here, so in that case the
            // new window is placed beside the event's source instead.
            Component beside = activePage != null && activePage.frame != null
                    ? activePage.frame
                    : (Component) ae.getSource();
            frame.setLocationRelativeTo(beside);
        }
        // Calling setVisible and then toFront raises a window that is already open as well as
        // opening a new one.
        frame.setVisible(true);
        frame.toFront();
    }
}
