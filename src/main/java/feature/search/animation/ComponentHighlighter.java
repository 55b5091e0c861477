package feature.search.animation;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import jutils.Logger2;
import jutils.thread.DelayedExecutor;

/** Shows the user what the search found: a red frame round it for a moment. */
public class ComponentHighlighter {
	static final int DURATION = 600;

	public static void highlight(
			final JComponent component,
			final String description,
			final CompletionListener completion) {
		final Border border = component.getBorder();
		component.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
		Logger2.log("Search found " + description);
		DelayedExecutor.schedule(DURATION, () -> {
			component.setBorder(border);
			completion.onCompleted();
		});
	}
}
