package jtable.layout;

/** After a layout change: the header renderers take the header font and the rows are drawn again. */
class LayoutRefresher implements Runnable {
    private final TableLayoutView view;
    private final TableLayoutModel model;

    LayoutRefresher(TableLayoutView view, TableLayoutModel model) {
        this.view = view;
        this.model = model;
    }

    public void run() {
        TableLayoutView.getLayoutHelper(view).refresh();
        model.fireTableDataChanged();
    }
}
