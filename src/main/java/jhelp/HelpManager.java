package jhelp;

import feature.search.local.locator.PageLocator;
import feature.search.recorder.LocatorFactory;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ClientSession;

/**
 * The client's help: a window of the main frame that lists what the search finds, by key and
 * title. It is there while a session is.
 */
public class HelpManager {
	private static final HelpManager instance = new HelpManager();

	private JDialog dialog;

	public static HelpManager getInstance() {
		return instance;
	}

	public boolean isAvailable() {
		return ClientSession.getInstance() != null;
	}

	public void show(boolean visible) {
		if (!visible) {
			if (dialog != null) {
				dialog.setVisible(false);
			}
			return;
		}
		StringBuilder text = new StringBuilder("Type a key or a title in the search field and press Enter:\n\n");
		for (PageLocator locator : LocatorFactory.offered()) {
			text.append(locator.getKey() != null ? locator.getKey() : "").append('\t')
					.append(locator.getTitle()).append('\n');
		}
		if (dialog == null) {
			dialog = new JDialog(ClientSession.getInstance().getMainFrame(), "Help");
			dialog.setSize(400, 500);
			dialog.setLocationRelativeTo(dialog.getOwner());
		}
		JTextArea area = new JTextArea(text.toString());
		area.setEditable(false);
		dialog.setContentPane(new JScrollPane(area));
		dialog.setVisible(true);
		dialog.toFront();
	}
}
