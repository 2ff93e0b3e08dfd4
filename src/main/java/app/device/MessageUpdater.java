/*
 * Sets the unhide task's progress dialog message on the UI thread to the name of the file being
 * restored.
 */
package app.device;

public class MessageUpdater implements Runnable
{


    public final FolderChooser.UnhideMediaTask task;
    public final String  message;

    public MessageUpdater(FolderChooser.UnhideMediaTask task, String message)
    {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run()
    {

        task.progressDialog.setMessage(message);
    }
}
