/*
 * Runnable that, when run, tells a background task's listener the task has finished.
 */
package app.device;

public class CompletionRunnable implements Runnable {
  public final BackgroundTask task;

  public CompletionRunnable(BackgroundTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.listener.onFinished();
  }
}
