package trading.dependency;

/** Follows the states of the dependencies it is set on, as the state cache does. */
public interface DependencyStatus {
  void updateState(Dependency dependency);
}
