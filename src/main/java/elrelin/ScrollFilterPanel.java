/*
 * Frames a FilterPanel's list panel in a titled scroll pane with a toolbar above and below it.
 * Each toolbar holds one centred arrow button for its action. A listener on the vertical scroll
 * model and another on the list panel's children are both handed the two toolbars.
 */
package elrelin;

import java.awt.LayoutManager;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jtoolbar.ToolbarButton;

import jtscomponents.plaf.ArrowIcons;

import trader.action.BasicAction;
import trader.common.UiUtils;

final class ScrollFilterPanel extends JPanel {

    final FilterPanel owner;
    private final JScrollPane scroll;

    private final BasicAction searchBar;
    private final BasicAction sideBar;

    private ScrollFilterPanel(FilterPanel owner, LayoutManager layout) {
        super(layout);

        this.owner = owner;
        // Puts the owner's list panel into this scroll pane's viewport.
        this.scroll = new JScrollPane(owner.getListPanel());

        searchBar = new SearchAction(this, "");
        sideBar = new SideAction(this, "");

        scroll.setHorizontalScrollBarPolicy(31);
        scroll.setVerticalScrollBarPolicy(21);

        JComponent topToolbar = createToolbar(searchBar, 1);
        JComponent bottomToolbar = createToolbar(sideBar, 5);

        scroll.getVerticalScrollBar().getModel().addChangeListener(new ScrollListener(this, owner, topToolbar, bottomToolbar));

        owner.getListPanel().addContainerListener(new ContainerWatcher(this, owner, topToolbar, bottomToolbar));

        setBorder(UiUtils.createTitledBorder("Filter"));

        // With the BorderLayout that FilterPanel passes in, the scroll pane takes the centre and
        // the toolbars take the North and South edges.
        add(scroll);
        add(topToolbar, "North");
        add(bottomToolbar, "South");
    }

    /**
     * Centres the button between two horizontal glues; constraints is passed only to
     * ArrowIcons.forDirection.
     */
    private JComponent createToolbar(BasicAction action, int constraints) {
        JPanel area = new JPanel();
        ToolbarButton toolbar = new ToolbarButton(action, ArrowIcons.forDirection(constraints), "");

        area.setLayout(new BoxLayout(area, 0));

        area.add(Box.createHorizontalGlue());
        area.add(toolbar);
        area.add(Box.createHorizontalGlue());

        return area;
    }

    /**
     * FilterPanel.add calls this with null as the third argument.
     */
    ScrollFilterPanel(FilterPanel owner, LayoutManager layout, ListPanel unused) {
        this(owner, layout);
    }

    static JScrollPane scrollOf(ScrollFilterPanel filterPanel) {
        return filterPanel.scroll;
    }

}
