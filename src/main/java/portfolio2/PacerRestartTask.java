/*
 * Runnable that hands its QueryBatchRunner to QueryBatchRunner.restart when run.
 */
package portfolio2;

class PacerRestartTask implements Runnable
{
  final QueryBatchRunner owner;

  PacerRestartTask(QueryBatchRunner owner)
  {
    this.owner=owner;
  }

  /**
   * Implements Runnable.run
   */
  public void run()
  {
    QueryBatchRunner.restart(owner);
  }
}
