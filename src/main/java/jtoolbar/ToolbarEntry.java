package jtoolbar;

import javax.swing.JComponent;

/** An item of a toolbar and the component that shows it (null before it is installed). */
public class ToolbarEntry {
    private final Object data;
    private final JComponent component;

    public ToolbarEntry(Object data, JComponent component) {
        this.data = data;
        this.component = component;
    }

    public Object getData() {
        return data;
    }

    public JComponent getComponent() {
        return component;
    }
}
