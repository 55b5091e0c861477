package trading.dependency;

/** Parts solved side by side; ready once all are. */
public class DependencyGroup extends CompositeDependency {
  public DependencyGroup(String name) {
    super(name);
  }
}
