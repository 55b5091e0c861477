package trading.dependency;

/** Shared dependency nodes. */
public final class DependencyConstants {
  /** A dependency that can never be solved: it fails as soon as it starts. */
  public static final DependencyNode UNAVAILABLE = new Dependency() {
    @Override
    protected void start() {
      notifyError();
    }

    @Override
    public void stop() { }

    @Override
    public String getName() {
      return "Unavailable";
    }

    @Override
    protected String getMessage() {
      return "unavailable";
    }

    public void onDataReady(DependencyNode dependency) { }

    public void onDataError(DependencyNode dependency, String message) { }
  };

  private DependencyConstants() { }
}
