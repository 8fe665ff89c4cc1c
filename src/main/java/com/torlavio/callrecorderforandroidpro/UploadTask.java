package com.torlavio.callrecorderforandroidpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Uploads a list of recordings to Google Drive in the background, one Drive file per recording,
 * through its own GoogleApiClient for the account stored at sign-in (CloudPref AccountName). Each
 * record then keeps cloud provider 2 and the Drive file id as its cloud path, so it is not
 * offered for upload again. Unless inBackground (only the cloud settings screen passes false) a
 * dialog counts the files; with showResult (false only from the connectivity receiver) a toast
 * tells the outcome.
 */
public class UploadTask extends AsyncTask {
    private final Context context;
    private final ArrayList<CallRecord> records;
    private final boolean showResult;
    private ProgressDialog progressDialog;
    private String errorMessage;
    private int uploaded;

    public UploadTask(Context context, ArrayList<CallRecord> records, boolean inBackground) {
        this(context, records, inBackground, true);
    }

    public UploadTask(Context context, ArrayList<CallRecord> records, boolean inBackground, boolean showResult) {
        this.context = context.getApplicationContext();
        this.records = records;
        this.showResult = showResult;
        if (!inBackground) {
            // Style 1 is the horizontal bar; it counts files, not bytes.
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMax(records.size());
            this.progressDialog.setMessage(context.getString(R.string.Uploading));
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setProgress(0);
            this.progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.CloudPref), Context.MODE_PRIVATE);
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .setAccountName(prefs.getString(context.getString(R.string.AccountName), ""))
                .build();
        // Off the UI thread the client connects synchronously.
        client.blockingConnect();
        if (!client.isConnected()) {
            this.errorMessage = context.getString(R.string.notLoggedIn);
            return null;
        }
        CallRecordDbHelper db = new CallRecordDbHelper(context);
        for (CallRecord record : records) {
            try {
                String fileId = Drive.createFile(client, new File(record.getFilePath()));
                record.setCloudProviderId(2);
                record.setCloudProvider(context.getString(R.string.Google_Drive));
                record.setCloudStorePath(fileId);
                db.updateCallRecord(record);
                this.uploaded++;
                this.publishProgress(new Integer[]{Integer.valueOf(this.uploaded)});
            } catch (IOException e) {
                // A recording whose file cannot be read is skipped.
            }
        }
        client.disconnect();
        return null;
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
        // Duration 1 is Toast.LENGTH_LONG.
        if (this.errorMessage != null) {
            Toast.makeText(this.context, this.errorMessage, 1).show();
        } else if (this.uploaded > 0) {
            Toast.makeText(this.context, this.context.getString(R.string.File_Successfully_uploaded), 1).show();
        }
    }
}
