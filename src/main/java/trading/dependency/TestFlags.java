package trading.dependency;

/**
 * A hub's entry for one subject: a dependency that subscribes to the subject and is ready once the
 * hub publishes its value.
 */
public class TestFlags extends Dependency implements BasicListener {
  private final Object subject;

  private final QueryHub hub;

  private String message = "";

  public TestFlags(Object subject, QueryHub hub) {
    this.subject = subject;
    this.hub = hub;
  }

  @Override
  protected void start() {
    hub.subscribe(subject, this);
  }

  @Override
  public void stop() {
    hub.unsubscribe(subject, this);
    setEvent(DependencyEvent.RESET);
  }

  /** Called by the hub when the entry is removed. */
  void dispose() {
    hub.detachListener(this);
  }

  @Override
  public String getName() {
    return hub.name() + "_" + subject;
  }

  @Override
  protected String getMessage() {
    return message;
  }

  public void onValue(Object key, Object value) {
    notifyReady();
  }

  public void onError(Object key, String msg) {
    message = msg;
    notifyError();
  }

  public void onDataReady(DependencyNode dependency) { }

  public void onDataError(DependencyNode dependency, String msg) { }
}
