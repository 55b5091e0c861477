package trading.dependency;

/** State of a dependency: unknown until started, then pending until ready or failed. */
public enum DependencyState {
  UNKNOWN, PENDING, READY, ERROR
}
