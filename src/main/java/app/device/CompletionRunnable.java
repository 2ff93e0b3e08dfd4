package app.device;

public class CompletionRunnable implements Runnable {
  public final TorchStartTask task;

  public CompletionRunnable(TorchStartTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.listener.onFinished();
  }
}
