/*
 * Whenever the watched component moves or is resized, the scroll pane's UI delegate is reset from
 * the current look and feel via updateUI.
 */
package portfolio2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

class ScrollPaneListener extends ComponentAdapter {
	final JScrollPane pane;
	final AnalysisFrame owner;

	ScrollPaneListener(AnalysisFrame owner, JScrollPane pane) {
		this.owner = owner;
		this.pane = pane;

	}

	public void componentMoved(ComponentEvent e) {
		pane.updateUI();

	}

	public void componentResized(ComponentEvent e) {
		pane.updateUI();
	}
}
