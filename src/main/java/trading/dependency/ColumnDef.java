package trading.dependency;

/**
 * Listener of one key of a query hub, told of the key's value as an event from its source:
 * the hub's onValue reaches onEvent.
 */
public interface ColumnDef extends BasicListener {
  void onEvent(Object source, Object payload);

  default void onValue(Object key, Object value) {
    onEvent(key, value);
  }
}
