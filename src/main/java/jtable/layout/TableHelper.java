/*
 * Holds the paired header renderers registered with it. refresh gives each one the table header's
 * current font, then has the header recompute its size and repaint.
 */
package jtable.layout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import jclient.PairedHeaderRenderer;

/** Keeps a table's paired header renderers in its header's font and lays the header out again. */
public class TableHelper {
    private final JTable table;
    private final List<PairedHeaderRenderer> renderers = new ArrayList<PairedHeaderRenderer>();

    public TableHelper(JTable table) {
        this.table = table;
    }

    public void addRenderer(PairedHeaderRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(PairedHeaderRenderer renderer) {
        renderers.remove(renderer);
    }

    public void refresh() {
        for (PairedHeaderRenderer renderer : renderers) {
            renderer.setFont(table.getTableHeader().getFont());
        }
        // Runs after the font loop, so the header is laid out with the new font.
        table.getTableHeader().resizeAndRepaint();
    }
}
