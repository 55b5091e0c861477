package feature.search.recorder;

import javax.swing.JComponent;

/** Told when a popup menu the recorder showed is up, so it can be searched. */
public interface PopupHandler {
	public void scheduleSearch(JComponent comp);
}
