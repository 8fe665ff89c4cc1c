package com.torlavio.callrecorderforandroidpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * What the list uploads to Dropbox (DropboxUploadTask2) and Google Drive (UploadTask) share: an
 * optional dialog that counts the uploaded files, and an optional toast with the outcome, the
 * error message if one was set, else the success text once a file went up.
 */
abstract class ListUploadTask extends AsyncTask {
    final Context context;
    final ArrayList<CallRecord> records;
    private final boolean showResult;
    private ProgressDialog progressDialog;
    String errorMessage;
    private int uploaded;

    ListUploadTask(Context context, ArrayList<CallRecord> records, boolean showDialog, boolean showResult) {
        this.context = context.getApplicationContext();
        this.records = records;
        this.showResult = showResult;
        if (showDialog) {
            // The bar counts files, not bytes.
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMax(records.size());
            this.progressDialog.setMessage(context.getString(R.string.Uploading));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setProgress(0);
            this.progressDialog.show();
        }
    }

    /**
     * Counts one more uploaded file and moves the dialog on.
     */
    final void recordUploaded() {
        this.uploaded++;
        this.publishProgress(new Integer[]{Integer.valueOf(this.uploaded)});
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        if (this.progressDialog != null) {
            this.progressDialog.setProgress((Integer) values[0]);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (!this.showResult) {
            return;
        }
        if (this.errorMessage != null && !this.errorMessage.isEmpty()) {
            Toast.makeText(this.context, this.errorMessage, Toast.LENGTH_LONG).show();
        } else if (this.uploaded > 0) {
            Toast.makeText(this.context, this.context.getString(R.string.File_Successfully_uploaded), Toast.LENGTH_LONG).show();
        }
    }
}
