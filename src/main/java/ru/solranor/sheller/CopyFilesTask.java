/*
 * Zips files on a background thread while a spinner dialog that cannot be cancelled covers the
 * screen, then reports the result in a toast. The constructor fixes the zip target and a temp
 * directory. The files passed to execute go to ZipUtils.zipFiles with an offset taken from
 * tempDir, and the temp directory is removed afterwards. AsyncTask runs onPreExecute,
 * doInBackground and onPostExecute in that order, so the dialog exists before showResult closes
 * it.
 */
package ru.solranor.sheller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

class CopyFilesTask extends AsyncTask<File, Void, Boolean> {

	private final Settings settings;
	private Context context;
	private File tempDir;
	private File zipFile;
	private ProgressDialog progressDialog;


	public CopyFilesTask(Settings settings, Context context, File zipFile, File tempDir) {
		this.settings = settings;
		this.context = context;
		this.zipFile = zipFile;
		this.tempDir = tempDir;
	}


    @Override
    protected void onPreExecute() {
    	progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.wait));
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}


	protected Boolean zipFiles(File[] files) {
		// pos is the tempDir path length plus one for the separator, e.g. 7 for "/d/tmp".
		int pos = tempDir.getAbsolutePath().length() + 1;
		boolean ok = ZipUtils.zipFiles(files, zipFile, pos);
		// The tempDir is deleted whether or not zipping succeeded.
		Utils.deleteRecursively(tempDir);
		return ok;
	}


	protected void showResult(Boolean value) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		// value is never null here, because zipFiles returns the boxed primitive result of
		// ZipUtils.zipFiles.
		if (value) {
			Utils.showThemedToast(context, R.string.success);
		} else Utils.showThemedToast(context, R.string.error);
	}


	protected Boolean doInBackground(File... params) {
		return zipFiles(params);
	}

    @Override
	protected void onPostExecute(Boolean value) {
		showResult(value);
	}

}
