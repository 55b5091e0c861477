package jtscomponents;

import javax.swing.JMenu;

import trader.common.tag.Tag;

/** A menu titled by a tag's text. */
public class TagMenu extends JMenu {
    public TagMenu(Tag tag) {
        super(tag.getText());
    }
}
