package jtscomponents;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** A text cell editor that its helper holds. */
@SuppressWarnings("serial")
public class JTSCellEditor extends DefaultCellEditor {
    public JTSCellEditor(EditorHelper helper) {
        super(new JTextField());
        helper.setEditor(this);
    }
}
