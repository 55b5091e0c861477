package feature.search.recorder;

import feature.search.Locator;
import feature.search.local.locator.PageLocator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the locator the search offers for a typed or recorded key: the page locators the user
 * has permission for, by key or by title, whatever the case.
 */
public class LocatorFactory {

	/**
	 * The predefined page locators that are available to the session's user.
	 */
	public static List<PageLocator> offered() {
		List<PageLocator> list = new ArrayList<PageLocator>();
		for (Field field : PageLocator.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == PageLocator.class) {
				try {
					PageLocator locator = (PageLocator) field.get(null);
					if (locator.isAvailable()) {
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
	 * The offered locator whose key or title is the given type, or null.
	 */
	public static Locator create(final String type) {
		for (PageLocator locator : offered()) {
			if (type.equalsIgnoreCase(locator.getKey()) || type.equalsIgnoreCase(locator.getTitle())) {
				return locator;
			}
		}
		return null;
	}
}
