package elrelin;

import java.util.ArrayList;

/** The rows of a contract filter, one a column. */
public class RowList extends ArrayList {
    public void addRow(RowItem row) {
        add(row);
    }
}
