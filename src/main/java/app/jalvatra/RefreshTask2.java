package app.jalvatra;

import java.util.TimerTask;

import jutils.Logger2;

/**
 * Timer task that performs the complete refresh sequence.
 */
class RefreshTask2 extends TimerTask
{
  /** our owner */
  final DebugFlags owner;

  /** Create for specified owner. */
  RefreshTask2(DebugFlags owner)
  {
    this.owner = owner;
  }

  /**
   * Run the update.
   */
  @Override
  public void run()
  {
    // Skip the refresh when the owner is no longer enabled.
    if (!DebugFlags.isEnabled(owner))
      return;
    // Cleared in the finally block, so a throwing refresh does not leave the owner marked as
    // refreshing.
    DebugFlags.setRefreshing(owner, true);
    try
    {
      long now = System.currentTimeMillis();
      // Perform a complete refresh cycle under the following conditions:
      // 1. The minimum refresh time has passed AND data has changed.
      // 2. The maximum refresh time has passed.
      // 3. The failure count is above 10.
      boolean newInterval = now > DebugFlags.getMinRefreshTime(owner) && DebugFlags.isDataChanged(owner);
      boolean maxIntervalElapsed = now > DebugFlags.getMaxRefreshTime(owner);
      boolean repairPhase = DebugFlags.getFailureCount(owner) > 10;
      if (newInterval | maxIntervalElapsed | repairPhase)
      {
        // Cleared before the refresh, so a change that arrives during the refresh still triggers a
        // later cycle.
        DebugFlags.setDataChanged(owner, false);
        DebugFlags.getRefresher(owner).refresh();
        long end = System.currentTimeMillis();
        long lastRefreshDuration = end - now;
        // At least one second.
        lastRefreshDuration = Math.max(lastRefreshDuration, 1000);
        DebugFlags.setMinRefreshTime(owner, now + 10000L);
        // Example: end 50,000, duration 1,500 and max time 52,000 give min(50,000, 51,500) =
        // 50,000.
        DebugFlags.setNextRefreshTime(owner, Math.min(DebugFlags.getMaxRefreshTime(owner) - 2000, end + lastRefreshDuration)); // two second less before deadline.
        // Reached only after a refresh that did not throw, so failures leave the count as it was.
        DebugFlags.setFailureCount(owner, 0);
      }
      else
      {
        DebugFlags.handleIdleCycle(owner);
      }
    }
    catch (Throwable tw)
    {
      Logger2.exception(tw);
    }
    finally
    {
      DebugFlags.setRefreshing(owner, false);
    }
  }
}
