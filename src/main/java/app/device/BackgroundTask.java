/*
 * Shows a "Please wait" progress dialog on the UI thread, runs the listener's runInBackground on
 * the AsyncTask worker thread, posts a CompletionRunnable for this task to the UI thread, and
 * dismisses the dialog in onPostExecute. The context must be an Activity, because doInBackground
 * casts it to post that runnable.
 */
package app.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {

	public Context context;
	public ProgressDialog progressDialog;
	public TaskListener listener;


	public BackgroundTask(Context context, TaskListener listener)
	{
		this.context = context;
		this.listener = listener;
	} // end of BackgroundTask()
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		progressDialog.setMessage("Please wait");
		progressDialog.show();
		

	} // end of onPreExecute()

	
	@Override
	public Void doInBackground(Void... params) {

		// Runs off the UI thread, so the dialog stays up for as long as this call takes.
		listener.runInBackground();
		((Activity) context).runOnUiThread(new CompletionRunnable(this));
		return null;
	} // end of doInBackground()

	@Override
	public void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}


	} // end of onPostExecute()
	
	
	public interface TaskListener {


		void runInBackground();

		void onFinished();
		
	} // end of TaskListener interface

} // end of BackgroundTask class
