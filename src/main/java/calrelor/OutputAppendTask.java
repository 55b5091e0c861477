package calrelor;

/**
 * A class to notfy the log window to append something.
 */
class OutputAppendTask implements Runnable {
  final MainWindow output;
      final String message;

      OutputAppendTask(final MainWindow output, final String message)
      { this.output = output; this.message = message; }

    /**
     * Touches a Swing text area, so it is meant to run on the event thread.
     */
    public void run() {
    MainWindow.getLogArea(output).append(message);
  }
}
