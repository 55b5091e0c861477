package feature.search.recorder;

import feature.search.Locator;
import feature.search.local.locator.AccountColumnDef;
import feature.search.local.locator.AccountParamLocator;
import feature.search.local.locator.PageLocator;
import feature.search.local.locator.SelectorLocator;
import feature.search.local.locator.TickerRowLocator;
import feature.selector.Feature;
import feature.selector.SelectorItem;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.CustomTable;

import jfix.DescriptionFormatter;

/**
 * Finds the locator the search offers for a typed or recorded key, whatever its case: first an
 * item the user has put in the selector table, by its name, then the page locators the user has
 * permission for, by key or by title, then the parameters of an account of the session by its
 * name, then a feature of the selector by its name, then an item of the selected ticker row's
 * popup menu by its tag, then a ticker row by its security type where the ticker table has one.
 */
public class LocatorFactory {

	/**
	 * The predefined page locators that are enabled and available to the session's user. The help
	 * locator is built disabled as a page, and shows the help itself.
	 */
	public static List<PageLocator> offered() {
		List<PageLocator> list = new ArrayList<PageLocator>();
		for (Field field : PageLocator.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == PageLocator.class) {
				try {
					PageLocator locator = (PageLocator) field.get(null);
					if (locator.isAvailable() && (locator.isEnabled() || locator == PageLocator.helpLocator)) {
						list.add(locator);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return list;
	}

	/**
	 * The offered locator for the given type, or null.
	 */
	public static Locator create(final String type) {
		ClientSession session = ClientSession.getInstance();
		ListModel<SelectorItem> added = session.getSelectorModel().getTable().getModel();
		for (int i = 0; i < added.getSize(); i++) {
			if (added.getElementAt(i).toString().equalsIgnoreCase(type)) {
				return new SelectorLocator(added.getElementAt(i));
			}
		}
		for (PageLocator locator : offered()) {
			if (type.equalsIgnoreCase(locator.getKey()) || type.equalsIgnoreCase(locator.getTitle())) {
				return locator;
			}
		}
		for (String account : session.getAccounts()) {
			if (account.equalsIgnoreCase(type)) {
				return new AccountParamLocator(account);
			}
		}
		for (Feature feature : session.getSelectorModel().getFeatures().all()) {
			SelectorItem item = feature.getMenuItem().getItem();
			if (item.toString().equalsIgnoreCase(type)) {
				return new SelectorLocator(item);
			}
		}
		CustomTable ticker = session.getTickerRows().getTable();
		if (ticker.getSelectedRow() >= 0 && ticker.getComponentPopupMenu() != null) {
			for (Component item : ticker.getComponentPopupMenu().getComponents()) {
				if (type.equalsIgnoreCase(MenuRecorder.normalizeTag(MenuRecorder.getTag(item)))) {
					return new AccountColumnDef(ticker, ticker.getSelectedRow(), MenuRecorder.normalizeTag(type));
				}
			}
		}
		DescriptionFormatter secType = DescriptionFormatter.fromString(type);
		if (secType != DescriptionFormatter.NONE) {
			ContractDetails contract = new ContractDetails(session, null, null);
			contract.setSecType(secType);
			TickerRowLocator locator = new TickerRowLocator(contract);
			return locator.hasRow() ? locator : null;
		}
		return null;
	}
}
