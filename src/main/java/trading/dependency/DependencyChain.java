package trading.dependency;

/** Parts solved one after another: each starts once the one before it is ready. */
public class DependencyChain extends CompositeDependency {
  public DependencyChain() {
    super("Chain");
  }

  public DependencyChain(String name) {
    super(name);
  }

  @Override
  protected void start() {
    startNext();
  }

  @Override
  public void onDataReady(DependencyNode part) {
    startNext();
  }

  private void startNext() {
    for (int i = 0; i < parts.size(); i++) {
      DependencyNode part = (DependencyNode) parts.get(i);
      if (!part.isReady()) {
        part.addListener(this);
        return;
      }
    }
    if (!isReady()) notifyReady();
  }
}
