/*
 * Describes one searchable page through its title, selector, icon, key and enabled flag, and
 * defines how to open that page. When a page class is given, execute first tries a factory: the
 * tab manager when the class is TabPanel or a supertype of it, and the class's own factory
 * otherwise. If neither shows the page, the page performs its action against the workspace's
 * active page, with the main window as the event source. Shared static locators cover the known
 * pages, and some of them are subclasses that narrow availability or replace execution.
 */
package feature.search.local.locator;

import feature.blotter.BlotterPage;
import feature.bulletin.BulletinPage;
import feature.company.fundamentals.logic.FundamentalsPage;
import feature.rss.tabable.NewsPage;
import feature.search.SearchListener;
import feature.selector.SelectorConstants;
import feature.selector.SelectorItem;
import feature.spread.gui.SpreadTraderPage;

import java.awt.event.ActionEvent;

import jbasket.BasketPage;
import jbasket.IndexPage;

import jbook.MarketDepthPage;

import jclicktrader.BookTraderPage;

import jclient.page.Page;
import jclient.page.TabPage;

import jhotkey.OpenArbitrageComboAction;
import jhotkey.OpenComboDialogAction;
import jhotkey.ShowOatsReportsAction;

import jindexmeter.IndexMeterPage;

import jtoolbar.ToolbarItem;
import jtoolbar.ToolbarItems;

import jutils.Logger2;

import pennyoption.PennyOptionPage;

import scanner.ScannerPage;

import trader.alert.AlertPage;
import trader.common.IconRef;
import trader.common.IconStyle;
import trader.common.factory.IFactoryHandle;
import trader.common.factory.IFactoryMember;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.exercise.ExercisePage;
import trader.option.gui.OptionTraderPage;
import trader.rebalance.RebalancePage;
import trader.tab.TabManager;
import trader.tab.TabPanel;

/**
 * Locates a page in a tab menu
 */
public class PageLocator 
extends BaseLocator 
{
	private static final int MAGIC_CODE = 416904;
	
	// Title (the title of the page itself if the tag text is empty)
	private final String title;
	
	// Selector (may be null)
	private final SelectorItem selector;
	
	// Menu info
	private final IconRef info;
	
	// Page class (may be null)
	protected final Class<?> pageClass;
	
	// Page
	private final Page page;
	
	// Key
	private final String key;
	
	// Enabled flag
	private final boolean enabled;

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Get the selector
	 */
	public SelectorItem getSelector() {
		return selector;
	}

	/**
	 * Get the info
	 */
	public IconRef getInfo() {
		return info;
	}
	
	/**
	 * Test if locator is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Test if page is availabe
	 */
	public boolean isAvailable() {
		// This base version always returns true; subclasses narrow it with permission, help or
		// service checks.
		return true;
	}
	
	/**
	 * Get key
	 */
	@Override
	public String getKey() {
		return key;
	}
	
	/**
	 * Only a TabPage has a descriptor title; any other page, including null, yields null.
	 */
	private static String pageTitle(final Page page) {
		String pageTitle = null;
		if ( page instanceof TabPage ) {
			pageTitle = ((TabPage) page).getDescriptor().getTitle();
		}
		return pageTitle;
	}
	
	/**
	 * Delegates with a null page class, so execute skips both factories and always dispatches the
	 * page action.
	 */
	public PageLocator(
			final Page page,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {
		
		this( 
			page,
			null, 
			selector,
			tag,
			info,
			key);
	}
	
	/**
	 * Locators built this way are always enabled and keep the given key.
	 */
	public PageLocator(
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {
		
		this( 
			true,
			page,
			pageClass,
			selector,
			tag,
			info,
			key);
	}
	
	/**
	 * Locators built without a key are disabled and have a null key; comboDialogLocator,
	 * arbitrageComboLocator, oatsReportsLocator and fallbackLocator use this form.
	 */
	public PageLocator(
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info) {
		
		this( 
			false,
			page,
			pageClass,
			selector,
			tag,
			info,
			null);
	}
	
	/**
	 * Create a page locator
	 */
	public PageLocator(
			final boolean enabled,
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {
		
		this.enabled = enabled;
		this.page = page;
		// An empty tag text falls back to the page's descriptor title, so a page that is not a
		// TabPage and has an empty tag gets a null title. The tag itself is dereferenced and must
		// not be null.
		this.title = Logger2.isEmpty(tag.getText()) ? pageTitle( page) : tag.getText();
		this.info = info;
		this.selector = selector;
		this.pageClass = pageClass;
		this.key = key;
	}

	/**
	 * Open the page through its factory or the tab manager,
	 * otherwise dispatch the page action
	 */
	@Override
	public void execute(final SearchListener callback) {
			
		// isAssignableFrom asks whether TabPanel can be assigned to pageClass. For spreadLocator,
		// SpreadTraderPage.class therefore goes to tryOpenTab only if it is TabPanel or one of its
		// supertypes, and to tryOpenPage otherwise. A null page class skips both and yields false.
		boolean pageOpen = 
			pageClass != null 
				?		pageClass.isAssignableFrom( TabPanel.class)
					? 	tryOpenTab(pageClass)
					:	tryOpenPage(pageClass)
				: 		false;
		// The page action also runs when a factory is missing or refuses to show the page, not
		// only when there is no page class.
		if (!pageOpen) {
			dispatchAction();
		}
		// Message 0 is sent on both paths, whether a factory showed the page or the page action
		// ran.
		callback.onMessage( 0 );
	}
	
	/**
	 * Show the page class through the tab manager
	 */
	protected boolean tryOpenTab(final Class<?> pageClass) {
				
		// Try getting the tab interface
		IFactoryMember tabFactory = getClient().getFactoryRegistry().lookup( TabManager.class);
		// Without a registered tab manager the caller falls back to the page action.
		if (tabFactory == null) {
			return false;
		}
		IFactoryHandle tabHandle = tabFactory.getHandle();
		if (!tabHandle.canShow( pageClass)) {
			return false;
		}
		
		tabHandle.show( pageClass);
		return true;
	}
	
	/**
	 * Show the page through its own factory
	 */
	protected boolean tryOpenPage(final Class<?> pageClass) {
				
		IFactoryMember pageFactory = getClient().getFactoryRegistry().lookup( pageClass);
		if (pageFactory == null) {
			return false;
		}
		
		IFactoryHandle pageHandle = pageFactory.getHandle();
		// The page's own factory is checked and shown with a null argument, while the tab manager
		// is asked about the page class itself.
		if (!pageHandle.canShow( null)) {
			return false;
		}
		
		pageHandle.show( null);
		return true;
	}

	/**
	 * Perform the page action from the main window
	 */
	protected void dispatchAction() {
		// The event's source is the main frame and its command is the fixed string "action"; the
		// workspace's active page goes along as the second argument. A null page would fail here,
		// and the locators built with one override execute.
		ActionEvent ae = new ActionEvent( 
				getClient().getMainFrame(),
				ActionEvent.ACTION_PERFORMED,
				"action");
		page.perform(ae, getClient().getWorkspace().getActivePage());
	}
	
	/**
	 * Helpers to be used by toolbar
	 */
	private static IconRef iconFor( ToolbarItem item ) {
		// A missing toolbar item gives a null icon instead of failing; otherwise the icon comes
		// from the item's icon key in the default style.
		return item != null 
				? IconRef.create( item.getIconKey(), IconStyle.DEFAULT)
				: null;
	}
	
	/**
	 * Predefined page locators
	 */
	public static final PageLocator defaultLocator = new FrontWindowLocator(
			null, 
			null, 
			SelectorConstants.DEFAULT, 
			Tags.MAIN_WINDOW, 
			IconRef.MAIN_WINDOW,
			null);
	
	/**
	 * Built disabled through the seven-argument constructor, while still keeping the key "help".
	 */
	public static final PageLocator helpLocator = new HelpLocator(
			false,
			null, 
			null, 
			SelectorConstants.DEFAULT, 
			Tags.HELP, 
			IconRef.HELP,
			"help");
	
	/**
	 * With no page class, executing this locator always performs the ORDER page action; trade,
	 * efp, fx and integratedTicket work the same way.
	 */
	public static final PageLocator orderLocator = new PageLocator(
			Page.ORDER, 
			SelectorConstants.DEFAULT,
			Tags.ORDER, 
			iconFor( ToolbarItems.ORDER),
			"order");
	
	/**
	 * An AccountLocator, so it is offered only with trading or account permission.
	 */
	public static final PageLocator accountLocator = new AccountLocator(
			Page.ACCOUNT, 
			SelectorConstants.DEFAULT, 
			Tags.ACCOUNT, 
			iconFor( ToolbarItems.ACCOUNT),
			"account");
	
	public static final PageLocator tradeLocator = new PageLocator(
			Page.TRADE, 
			SelectorConstants.DEFAULT, 
			Tags.TRADE, 
			iconFor( ToolbarItems.TRADE),
			"trade");
	
	public static final PageLocator spreadLocator = new PageLocator( 
			Page.SPREAD, 
			SpreadTraderPage.class,
			SelectorConstants.SPREAD, 
			Tags.SPREAD, 
			iconFor( ToolbarItems.SPREAD),
			"spread");
	
	public static final PageLocator bookLocator = new PageLocator( 
			Page.BOOK, 
			BookTraderPage.class,
			SelectorConstants.BOOK, 
			Tags.BOOK, 
			iconFor( ToolbarItems.BOOK),
			"book");
	
	public static final PageLocator depthLocator = new PageLocator( 
			Page.DEPTH, 
			MarketDepthPage.class,
			SelectorConstants.DEPTH, 
			Tags.DEPTH, 
			iconFor( ToolbarItems.DEPTH),
			"depth");

	public static final PageLocator optionLocator = new PageLocator(
			Page.OPTION, 
			OptionTraderPage.class,
			SelectorConstants.OPTION, 
			Tags.OPTION, 
			iconFor( ToolbarItems.OPTION),
			"option");

	public static final PageLocator basketLocator = new PageLocator( 
			Page.BASKET, 
			BasketPage.class,
			SelectorConstants.BASKET, 
			Tags.BASKET,
			iconFor( ToolbarItems.BASKET),
			"basket");
	
	public static final PageLocator indexLocator = new PageLocator( 
			Page.INDEX, 
			IndexPage.class,
			SelectorConstants.INDEX, 
			Tags.INDEX,
			iconFor( ToolbarItems.INDEX),
			"index");
	
	public static final PageLocator blotterLocator = new PageLocator( 
			Page.BLOTTER, 
			BlotterPage.class,
			SelectorConstants.BLOTTER, 
			Tags.BLOTTER,
			iconFor( ToolbarItems.BLOTTER),
			"blotter");
	
	public static final PageLocator scannerLocator = new PageLocator( 
			Page.SCANNER, 
			ScannerPage.class,
			SelectorConstants.SCANNER, 
			Tags.SCANNER, 
			iconFor( ToolbarItems.SCANNER),
			"scanner");
	
	/**
	 * Shares SelectorConstants.SCANNER with scannerLocator.
	 */
	public static final PageLocator efpLocator = new PageLocator( 
			Page.EFP, 
			SelectorConstants.SCANNER, 
			Tags.EFP, 
			iconFor( ToolbarItems.EFP),
			"efp");
	
	public static final PageLocator pennyLocator = new PageLocator( 
			Page.PENNY, 
			PennyOptionPage.class,
			SelectorConstants.PENNY, 
			Tags.PENNY, 
			IconRef.PENNY,
			"penny");

	public static final PageLocator alertLocator = new PageLocator( 
			Page.ALERT, 
			AlertPage.class,
			SelectorConstants.ALERT, 
			Tags.ALERT,
			iconFor( ToolbarItems.ALERT),
			"alert");
	
	/**
	 * A ModuleLocator, so it requires trading permission.
	 */
	public static final PageLocator rebalanceLocator = new ModuleLocator( 
			Page.REBALANCE, 
			RebalancePage.class,
			SelectorConstants.REBALANCE, 
			Tags.REBALANCE,
			iconFor( ToolbarItems.REBALANCE),
			"rebalance");
	
	public static final PageLocator fxLocator = new PageLocator( 
			Page.FX, 
			SelectorConstants.FX, 
			Tags.FX,
			 iconFor( ToolbarItems.FX),
			"fx");
	
	public static final PageLocator integratedTicketLocator = new PageLocator( 
			Page.INTEGRATED_TICKET, 
			SelectorConstants.INTEGRATED_TICKET,
			Tags.INTEGRATED_TICKET,
			iconFor( ToolbarItems.INTEGRATED_TICKET),
			"integratedTicket");

	/**
	 * The class here is an action class, and execute looks it up through the tab manager or a
	 * factory like any page class. Without a key, both combo locators are disabled.
	 */
	public static final PageLocator comboDialogLocator = new PageLocator(
			Page.COMBO_DIALOG, 
			OpenComboDialogAction.class, 
			SelectorConstants.SPREAD, 
			Tags.COMBO_DIALOG,
			iconFor( ToolbarItems.COMBO));
	
	public static final PageLocator arbitrageComboLocator = new PageLocator(
			Page.ARBITRAGE_COMBO, 
			OpenArbitrageComboAction.class, 
			SelectorConstants.SPREAD, 
			Tags.ARBITRAGE_COMBO,
			iconFor( ToolbarItems.COMBO));
	
	/**
	 * A ServiceLocator, so it is available only when OATS is enabled; it is built disabled and
	 * without a key.
	 */
	public static final PageLocator oatsReportsLocator = new ServiceLocator(
			Page.OATS_REPORTS,
			ShowOatsReportsAction.class,
			SelectorConstants.DEFAULT, 
			Tags.OATS_REPORTS,
			iconFor(ToolbarItems.OATS_REPORTS));
	
	/**
	 * Passes false explicitly, so this locator is disabled even though it has a key.
	 */
	public static final PageLocator bulletinLocator = new PageLocator(
			false,
			Page.BULLETIN, 
			BulletinPage.class, 
			SelectorConstants.DEFAULT, 
			Tags.BULLETIN, 
			iconFor(ToolbarItems.BULLETIN), 
			"bulletin");
	
	/**
	 * Passed Page.OPTION, the same page as optionLocator, with ExercisePage as its class.
	 */
	public static final PageLocator exerciseLocator = new ExerciseLocator(
			false,
			Page.OPTION,
			ExercisePage.class,
			SelectorConstants.DEFAULT, 
			Tags.EXERCISE, 
			IconRef.EXERCISE, 
			"exercise");
	
	/**
	 * With no page class, executing this locator always performs the FALLBACK page action; it is
	 * disabled and has no key.
	 */
	public static final PageLocator fallbackLocator = new PageLocator(
			Page.FALLBACK, 
			null,
			SelectorConstants.DEFAULT, 
			Tags.FALLBACK, 
			IconRef.FALLBACK);
	
	public static final PageLocator indexMeterLocator = new IndexMeterLocator(
			null, 
			IndexMeterPage.class,
			SelectorConstants.INDEX_METER, 
			Tags.INDEX_METER, 
			IconRef.INDEX_METER);
	
	/**
	 * A null page class with a key, so it is enabled but executing only performs the CHART action.
	 */
	public static final PageLocator chartLocator = new PageLocator(
			Page.CHART,
			null,
			SelectorConstants.CHART, 
			Tags.CHART, 
			iconFor(ToolbarItems.CHART),
			"chart");
	
	public static final PageLocator fundamentalsLocator = new FundamentalsLocator( 
			Page.FUNDAMENTALS, 
			FundamentalsPage.class,
			SelectorConstants.FUNDAMENTALS, 
			Tags.FUNDAMENTALS, 
			iconFor(ToolbarItems.FUNDAMENTALS),
			"fnd");
	
	public static final PageLocator newsLocator = new NewsLocator( 
			Page.NEWS, 
			NewsPage.class,
			SelectorConstants.NEWS, 
			Tags.NEWS, 
			iconFor(ToolbarItems.NEWS),
			"news");
	
	/**
	 * Built disabled and with a null page class.
	 */
	public static final PageLocator timeSalesLocator = new TimeSalesLocator( 
			false,
			Page.TIME_SALES,
			null,
			SelectorConstants.TIME_SALES, 
			Tags.TIME_SALES,
			iconFor(ToolbarItems.TIME_SALES),
			"ts");

}
