package jclient;

import javax.swing.JComponent;

import jcolumn.Layout;

/** A component that shows a column layout. */
public interface LayoutHost {
    Layout getCurrentLayout();

    JComponent asComponent();
}
