package trading.dependency;

/** A dependency that listens to the nodes it rests on. */
public abstract class Dependency extends DependencyNode implements DependencyListener {
  /** The status that follows this dependency's states (the state cache logs each change). */
  public void setDefaultValue(DependencyStatus status) {
    addStateListener(status);
  }
}
