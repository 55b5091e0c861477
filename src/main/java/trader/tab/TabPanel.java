package trader.tab;

import javax.swing.JPanel;

/** A panel the tab manager shows as a tab of a page. */
public class TabPanel extends JPanel {
}
