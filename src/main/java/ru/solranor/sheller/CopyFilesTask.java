package ru.solranor.sheller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Shows a spinner that can't be dismissed while the files are zipped in the background, then
 * reports success or error.
 */
class CopyFilesTask extends AsyncTask<File, Void, Boolean> {

	private final Settings settings;
	private Context context;
	private File destination;
	private File source;
	private ProgressDialog progressDialog;


	public CopyFilesTask(Settings settings, Context context, File source, File destination) {
		this.settings = settings;
		this.context = context;
		this.source = source;
		this.destination = destination;
	}


    @Override
    protected void onPreExecute() {
    	progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.wait));
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}


	protected Boolean copyFiles(File[] files) {
		// pos is the destination path length plus one for the separator, e.g. 7 for "/d/tmp".
		int pos = destination.getAbsolutePath().length() + 1;
		boolean ok = ZipUtils.zipFiles(files, source, pos);
		// The destination is deleted whether or not zipping succeeded.
		Utils.deleteRecursively(destination);
		return new Boolean(ok);
	}


	protected void showResult(Boolean value) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if (value) {
			Utils.showThemedToast(context, R.string.success);
		} else Utils.showThemedToast(context, R.string.error);
	}


	protected Boolean doInBackground(File... params) {
		return copyFiles(params);
	}

    @Override
	protected void onPostExecute(Boolean value) {
		showResult(value);
	}

}
