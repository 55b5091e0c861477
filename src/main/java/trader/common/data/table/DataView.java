package trader.common.data.table;

/** A view of the rows a layout model shows. */
public interface DataView {
}
