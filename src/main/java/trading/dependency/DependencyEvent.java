package trading.dependency;

/** Event a dependency fires to its state listeners; RESET takes it back to unknown. */
public enum DependencyEvent {
  READY(DependencyState.READY), ERROR(DependencyState.ERROR), RESET(DependencyState.UNKNOWN);

  final DependencyState state;

  DependencyEvent(DependencyState state) {
    this.state = state;
  }
}
