package feature.search.recorder;

import java.awt.Component;
import java.awt.Container;
import java.util.ResourceBundle;

import ji18n.Language;

/** Helpers of the search recorder: texts kept as their language keys, components found by class. */
public class RecorderUtil {

	/**
	 * The language key whose text is the given one, so that a recording replays in any language;
	 * a text that is no key's is kept as it is.
	 */
	public static String encode(final String text) {
		for (String key : ResourceBundle.getBundle("ji18n.language").keySet()) {
			if (Language.getText(key).equals(text)) {
				return key;
			}
		}
		return text;
	}

	/**
	 * The first component of the class in the tree under root, root included (depth first), or
	 * null.
	 */
	public static Component findComponent(final Class cls, final Component root) {
		if (cls.isInstance(root)) {
			return root;
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				Component found = findComponent(cls, child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
