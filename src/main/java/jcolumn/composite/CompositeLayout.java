/*
 * Places the labels of a composite cell side by side in one row, left to right in child order. A
 * label whose UI hint uses minimum width keeps its minimum width. The other labels share equally
 * the container width minus the preferred widths of the minimum-width labels. Height is the
 * container height less the top and bottom insets of any border. The layout keeps no per-container
 * state, so one shared instance serves every container.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

public class CompositeLayout implements LayoutManager {
    public static final CompositeLayout INSTANCE= new CompositeLayout();

    private static final Dimension DEFAULT_SIZE= new Dimension( 100, 100);

    private CompositeLayout() {
    }

    public void layoutContainer(Container container) {
        // Every child must be a CompositeColumnLabel; any other component makes the cast in
        // toLabels fail.
        CompositeColumnLabel[] labels= toLabels( container.getComponents() );

        int width= computeColumnWidth( container.getWidth(), labels); // variable width; enough to fill available width

        int x= 0;
        int height= container.getHeight();
        int y= 0;

        int start= 0;
        if (container instanceof JComponent) { // account for the border
            JComponent component= (JComponent)container;
            if (component.getBorder() != null) {
                Insets insets= component.getBorder().getBorderInsets( component);
                height -= insets.top + insets.bottom;
                y= insets.top;
            }
        }

        for (int i= start; i < labels.length; i++) {
            CompositeColumnLabel label= labels[i];
            int actWidth= label.getUiHint().usesMinimumWidth() ? label.getMinimumSize().width : width; // actual column width

            label.setSize( actWidth, height);
            label.setLocation( x, y);
            x += actWidth; // start next label here
        }
    }

    /**
     * Children are read straight from the container on each layout, so adding and removing
     * components need no bookkeeping.
     */
    public void addLayoutComponent( String name, Component component) {
    }

    public void removeLayoutComponent( Component component) {
    }

    public Dimension preferredLayoutSize(Container container) {
        return DEFAULT_SIZE;
    }

    public Dimension minimumLayoutSize(Container container) {
        return DEFAULT_SIZE;
    }

//--------------------- Implementation ---------------------------

    private int computeColumnWidth( int maxWidth, CompositeColumnLabel[] labels) {
        // Counts the labels that do not use minimum width; these are the labels that split the
        // remaining space.
        int count= countFixedLabels( labels);
        // When no label is flexible, this MAX_VALUE width is never applied, because every label
        // then takes its minimum width.
        int width= Integer.MAX_VALUE;
        if (count != 0) {
            // Integer division drops the remainder. For example, a container 300 wide with
            // minimum-width labels preferring 40 and 60, plus three other labels, gives (300 -
            // 100) / 3 = 66, which leaves 2 pixels unused.
            width= ( maxWidth - sumPreferredWidths( labels) ) / count;
        }

        return width;
    }

    private static int sumPreferredWidths( CompositeColumnLabel[] labels) {
        int width= 0;
        for (int i= 0; i < labels.length; i++) {
            if (labels[i].getUiHint().usesMinimumWidth() ) {
                width += labels[i].getPreferredSize().width;
            }
        }
        return width;
    }

    private static int countFixedLabels( CompositeColumnLabel[] labels) {
        int count= 0;
        for (int i= 0; i < labels.length; i++) {
            if ( !labels[i].getUiHint().usesMinimumWidth() ) ++count;
        }
        return count;
    }

    private static CompositeColumnLabel[] toLabels( Component[] components) {
        CompositeColumnLabel[] labels= new CompositeColumnLabel[components.length];

        for (int i= 0; i < labels.length; i++) {
            labels[i]= (CompositeColumnLabel)components[i];
        }

        return labels;
    }
}
