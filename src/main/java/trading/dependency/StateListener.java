package trading.dependency;

/** Told of each state change of a dependency. */
public interface StateListener extends DependencyStatus {
}
