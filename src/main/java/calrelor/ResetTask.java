/*
 * When run, calls logWaitingForConnect on the given server thread's handler.
 */
package calrelor;

class ResetTask implements Runnable
{
  final ServerThread thread;

  ResetTask(ServerThread serverThread)
  {
    this.thread = serverThread;
  }

  public void run()
  {
    ServerThread.getHandler(this.thread).logWaitingForConnect();
  }
}
