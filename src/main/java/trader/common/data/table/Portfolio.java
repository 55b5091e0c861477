package trader.common.data.table;

/** A table of the client's positions or orders. */
public interface Portfolio {
}
