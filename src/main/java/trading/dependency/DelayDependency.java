/*
 * Becomes ready delayMillis after its first listener starts it, when a task on the session timer
 * runs. It never fails, and it ignores the listener callbacks it has to implement.
 */
package trading.dependency;

import java.util.TimerTask;

import portfolio2.IaContext;

/** Ready a given time after it starts, on the session timer. */
public class DelayDependency extends Dependency {
  private final long delayMillis;

  private TimerTask task;

  public DelayDependency(long delayMillis) {
    this.delayMillis = delayMillis;
  }

  @Override
  protected void start() {
    task = new TimerTask() {
      @Override
      public void run() {
        notifyReady();
      }
    };
    IaContext.getInstance().getSessionTimer().schedule(task, delayMillis);
  }

  @Override
  public void stop() {
    // Cancelling drops a readiness still to come, and the reset lets a later listener schedule a
    // fresh task.
    if (task != null) task.cancel();
    setEvent(DependencyEvent.RESET);
  }

  @Override
  public String getName() {
    return "Delay" + delayMillis;
  }

  @Override
  protected String getMessage() {
    return "";
  }

  public void onDataReady(DependencyNode dependency) { }

  public void onDataError(DependencyNode dependency, String message) { }
}
