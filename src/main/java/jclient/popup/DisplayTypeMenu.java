package jclient.popup;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import jsetting.DisplayType;
import talrenex.ColumnInfo;
import trader.common.tag.Tag;

/** A submenu choosing how a value shows: as the rate or as a percentage. */
@SuppressWarnings("serial")
public class DisplayTypeMenu extends JMenu {
    private final DisplayType type;
    private final JRadioButtonMenuItem rate = new JRadioButtonMenuItem(new Tag("Rate").getText());
    private final JRadioButtonMenuItem percent = new JRadioButtonMenuItem(new Tag("Percent").getText());
    private ColumnInfo column;

    public DisplayTypeMenu(Tag title, DisplayType type) {
        super(title.getText());
        this.type = type;
        ButtonGroup group = new ButtonGroup();
        group.add(rate);
        group.add(percent);
        add(rate);
        add(percent);
        rate.addActionListener(e -> type.setPercent(false));
        percent.addActionListener(e -> type.setPercent(true));
    }

    /** The column the menu was opened on; the choice shown is the current one. */
    public void setColumn(ColumnInfo column) {
        this.column = column;
        (type.isPercent() ? percent : rate).setSelected(true);
    }

    public ColumnInfo getColumn() {
        return column;
    }
}
