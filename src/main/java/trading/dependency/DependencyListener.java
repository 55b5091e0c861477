package trading.dependency;

/** Told when a dependency it listens to becomes ready or fails. */
public interface DependencyListener {
  void onDataReady(DependencyNode dependency);

  void onDataError(DependencyNode dependency, String message);
}
