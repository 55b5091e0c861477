package jtscomponents;

import javax.swing.JComboBox;

/** A combo box of the given values; a value the program selects tells no action listener (only the user's choice does). */
@SuppressWarnings("serial")
public class ValueComboBox extends JComboBox<Object> {
    private boolean selecting;

    public ValueComboBox(Object[] values) {
        super(values);
    }

    public void selectValue(Object value) {
        selecting = true;
        try {
            setSelectedItem(value);
        } finally {
            selecting = false;
        }
    }

    @Override
    protected void fireActionEvent() {
        if (!selecting) {
            super.fireActionEvent();
        }
    }
}
