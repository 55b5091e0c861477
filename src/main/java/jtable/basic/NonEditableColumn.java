package jtable.basic;

/** A read-only column, visible until hidden, 75 pixels wide. */
public abstract class NonEditableColumn implements IColumn {
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getWidth() {
        return 75;
    }
}
