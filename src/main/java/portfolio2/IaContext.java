package portfolio2;

import java.util.Timer;

/** The risk side's context: its session timer and the caches its dependencies rest on. */
public class IaContext {
  private static IaContext instance;

  private Timer sessionTimer;

  public static synchronized IaContext getInstance() {
    if (instance == null) {
      instance = new IaContext();
    }
    return instance;
  }

  /** The timer the risk side's tasks run on (a daemon thread, made on first use). */
  public synchronized Timer getSessionTimer() {
    if (sessionTimer == null) {
      sessionTimer = new Timer("IaSessionTimer", true);
    }
    return sessionTimer;
  }
}
