package jtable.expandable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

import jsetting.IContentProvider;

import jtable.basic.BaseTableModel;

/**
 * The rows of an expandable table over the rows of its base model. Each base row is a node, checked
 * at first. While the marker column shows, every row shows with its check box; when it is hidden,
 * only the checked rows show.
 */
public class RowTree {
    /** A QA switch nothing sets; it stays false. */
    public static boolean qaMode;

    private final IContentProvider contentProvider;
    private final String contentPath;
    private final IExpandableModel model;
    private final BaseTableModel baseModel;
    private final List<Node> nodes = new ArrayList<Node>();
    private final List<Integer> visible = new ArrayList<Integer>();
    private boolean markersVisible = true;

    /** A row of the tree: checked or not. */
    public static class Node {
        private boolean checked = true;

        public Icon getIcon() {
            return UIManager.getIcon(checked ? "CheckBoxMenuItem.checkIcon" : "MenuItem.checkIcon");
        }
    }

    public RowTree(IContentProvider contentProvider, String contentPath, IExpandableModel model,
            BaseTableModel baseModel) {
        this.contentProvider = contentProvider;
        this.contentPath = contentPath;
        this.model = model;
        this.baseModel = baseModel;
        refresh();
    }

    /** Takes the base model's rows again (new rows come checked) and tells the model. */
    public void refresh() {
        while (nodes.size() < baseModel.getRowCount()) {
            nodes.add(new Node());
        }
        while (nodes.size() > baseModel.getRowCount()) {
            nodes.remove(nodes.size() - 1);
        }
        visible.clear();
        for (int i = 0; i < nodes.size(); i++) {
            if (markersVisible || nodes.get(i).checked) {
                visible.add(i);
            }
        }
        model.fireTableDataChanged();
    }

    public int getVisibleRowCount() {
        return visible.size();
    }

    /** The base row of the view row, or -1. */
    public int toModelIndex(int viewRow) {
        return viewRow >= 0 && viewRow < visible.size() ? visible.get(viewRow) : -1;
    }

    public Node getNode(int baseRow) {
        return nodes.get(baseRow);
    }

    public boolean isChecked(int baseRow) {
        return baseRow >= 0 && baseRow < nodes.size() && nodes.get(baseRow).checked;
    }

    public void setChecked(int baseRow, boolean checked) {
        nodes.get(baseRow).checked = checked;
        refresh();
    }

    public boolean isMarkerColumnShown() {
        return markersVisible;
    }

    /** Shows or hides the marker column; the model takes its columns again. */
    public void setMarkersVisible(boolean visible) {
        markersVisible = visible;
        model.fireStateChanged();
        refresh();
    }
}
