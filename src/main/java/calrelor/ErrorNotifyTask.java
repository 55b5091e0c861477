/*
 * Runnable that, when run, passes the exception given at construction to the server thread's
 * handler through onServerSocketError.
 */
package calrelor;

class ErrorNotifyTask implements Runnable
{
  final Exception error;
  final ServerThread thread;

  ErrorNotifyTask(ServerThread serverThread, Exception exception)
  {
    this.thread = serverThread;
    this.error = exception;
  }

  public void run()
  {
    ServerThread.getHandler(this.thread).onServerSocketError(this.error);
  }
}
