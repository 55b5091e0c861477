package jtable.basic;

import java.awt.Component;

import javax.swing.table.TableModel;

/** Decorates a cell after its renderer: the client's tables add nothing to a marker cell yet. */
public class Portfolio {
    public static void decorate(TableModel model, Component component, int row, int column, boolean selected) {
    }
}
