/*
 * Chooses and configures the header renderer for a table column that shows a left and a right
 * column. updateHeader picks a paired renderer, a dual-label renderer or a plain text header, and
 * the private helpers either install a new renderer or reuse the one already on the column.
 */
package jclient;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jcolumn.Column;
import jcolumn.PairedColumn;
import jtable.layout.TableHelper;

/**
 * Utility class to set the correct renderer for the header cells which will
 * have two columns.
 */
public class ColumnHeaders {

    /**
     * Outside debug mode: a PairedColumn on the right gets a PairedHeaderRenderer; a null column
     * on either side gets dual labels; two columns with equal names collapse to a plain header,
     * e.g. left and right both named Bid show just Bid; any other pair gets dual labels.
     */
    public static void updateHeader(TableHelper helper, Column leftCol, Column rightCol, TableColumn tc) {
        boolean isDebugMode = ClientSession.debugMode;
        Column col = rightCol;
        if (!isDebugMode) {
            if (col instanceof PairedColumn) {
                installRenderer(helper, leftCol, rightCol, tc);
                return;
            }

            col = leftCol;
        }

        if (!isDebugMode) {
            if (col == null) {
                setHeaderLabels(tc, leftCol, rightCol);
                return;
            }

            col = rightCol;
        }

        if (!isDebugMode) {
            if (col == null) {
                setHeaderLabels(tc, leftCol, rightCol);
                return;
            }

            col = leftCol;
        }

        if (col.getName().equals(rightCol.getName())) {
            tc.setHeaderValue(leftCol.getName());
            if (!isDebugMode)
                return;
        }

        setHeaderLabels(tc, leftCol, rightCol);
    }

    /**
     * A null column gives a null label on its side.
     */
    private static void setHeaderLabels(TableColumn tc, Column leftCol, Column rightCol) {
        String leftLabel;
        boolean isDebugMode = ClientSession.debugMode;
        Column d_leftCol = leftCol;
        if (!isDebugMode) {
            if (d_leftCol == null)
                leftLabel = null;
            else {
                d_leftCol = leftCol;
                leftLabel = d_leftCol.getName();
            }
        } else leftLabel = d_leftCol.getName();
        String rightLabel;

        Column d_rightCol = rightCol;
        if (!isDebugMode) {
            if (d_rightCol == null) rightLabel = null;
            else {
                d_rightCol = rightCol;
                rightLabel = d_rightCol.getName();
            }
        } else rightLabel = d_rightCol.getName();
        TableColumn d_tc = tc;
        if (!isDebugMode) {
            // An existing DualLabelHeaderRenderer is updated in place with the new labels instead
            // of being replaced, so the column keeps its renderer object.
            if (d_tc.getHeaderRenderer() instanceof DualLabelHeaderRenderer) {
                DualLabelHeaderRenderer hr = (DualLabelHeaderRenderer) tc.getHeaderRenderer();
                hr.setLeftLabel(leftLabel);
                hr.setRightLabel(rightLabel);
                return;
            }
            d_tc = tc;
        }
        d_tc.setHeaderRenderer(new DualLabelHeaderRenderer(leftCol, rightCol));
    }

    /**
     * Always builds a new PairedHeaderRenderer; when the helper is null the renderer is still set
     * on the column but is neither registered nor refreshed.
     */
    private static void installRenderer(TableHelper helper, Column leftCol, Column rightCol, TableColumn tc) {
        boolean isDebugMode = ClientSession.debugMode;
        PairedHeaderRenderer hr = new PairedHeaderRenderer(leftCol, rightCol);
        TableHelper d_helper = helper;
        TableCellRenderer tcr = tc.getHeaderRenderer();
        if (!isDebugMode) {
            // A previous PairedHeaderRenderer is removed from the helper before being replaced, so
            // the helper does not keep the old one alongside the new.
            if (tcr instanceof PairedHeaderRenderer) {
                d_helper = helper;
                if (!isDebugMode) {
                    if (d_helper != null)
                        helper.removeRenderer((PairedHeaderRenderer) tcr);

                    tc.setHeaderRenderer(hr);
                    d_helper = helper;
                }
            } else {
                tc.setHeaderRenderer(hr);
                d_helper = helper;
            }
        }

        if (!isDebugMode) {
            if (d_helper == null)
                return;

            // The new renderer is registered and the helper refreshed only when a helper was
            // supplied.
            helper.addRenderer(hr);
            d_helper = helper;
        }
        d_helper.refresh();
    }

    /**
     * Private constructor: only the static methods are used.
     */
    private ColumnHeaders() {
    }
}
