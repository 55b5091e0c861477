package trader.tab;

import javax.swing.JPanel;

/** A tab of a tab frame, under its title. */
public class Tab extends JPanel {

    public Tab(String title) {
        setName(title);
    }

    /** The content it shows: its first component that is a tab's content, else null. */
    public TabContent getContent() {
        for (java.awt.Component component : getComponents()) {
            if (component instanceof TabContent) {
                return (TabContent) component;
            }
        }
        return null;
    }
}
