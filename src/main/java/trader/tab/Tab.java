package trader.tab;

import javax.swing.JPanel;

/** A tab of a tab frame, under its title. */
public class Tab extends JPanel {

    public Tab(String title) {
        setName(title);
    }
}
