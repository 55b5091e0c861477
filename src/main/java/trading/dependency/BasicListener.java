package trading.dependency;

/** Listener of one key of a query hub: told of the key's value or error. */
public interface BasicListener {
  void onValue(Object key, Object value);

  void onError(Object key, String msg);
}
