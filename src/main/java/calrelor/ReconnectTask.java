/*
 * When run, passes the thread's connection, read at that moment, to its handler's
 * onConnectRequest.
 */
package calrelor;

class ReconnectTask implements Runnable
{
  final ServerThread thread;

  ReconnectTask(ServerThread serverThread)
  {
    this.thread = serverThread;
  }

  public void run()
  {
    ServerThread.getHandler(this.thread).onConnectRequest(ServerThread.getConnection(this.thread));
  }
}
