package trading.dependency;

/** A dependency that listens to the nodes it rests on. */
public abstract class Dependency extends DependencyNode implements DependencyListener {
  protected Object defaultValue;

  /** The value the dependency's owner takes while it is not ready. */
  public void setDefaultValue(Object value) {
    this.defaultValue = value;
  }
}
