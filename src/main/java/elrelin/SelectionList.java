/*
 * JList over a RowItem's model. It notifies selection listeners only when the first or last
 * selected index differs from the one stored in its RowItem.
 */
package elrelin;

import javax.swing.JList;

public class SelectionList extends JList {

    final RowItem owner;

    public RowItem getOwner() {
        return owner;
    }

    SelectionList(RowItem owner) {
        super( RowItem.modelOf(owner) );
        this.owner = owner;
    }

    @Override
    protected void fireSelectionValueChanged(int i, int j, boolean flag) {

        int[] indices = getSelectedIndices();

        // -1 stands for an empty selection. Example: going from indices 2,3,4 to 2,4 keeps min 2
        // and max 4, so no event fires.
        int min = (indices==null || indices.length<=0) ? -1 : indices[0];
        int max = (indices==null || indices.length<=0) ? -1 : indices[ indices.length-1 ];

        // only fire when the selected range actually changes
        if( RowItem.minIndexOf( owner ) != min
            || RowItem.maxIndexOf( owner )!= max ) {

            RowItem.setMinIndex(owner,min);
            RowItem.setMaxIndex(owner, max);
            super.fireSelectionValueChanged(i, j, flag);
        }
    }
}
