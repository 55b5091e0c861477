package trader.common.data.table;

/** The data a table row is made of. */
public interface RowData {
}
