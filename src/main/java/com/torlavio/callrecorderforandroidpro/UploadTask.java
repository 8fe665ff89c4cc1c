package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.SharedPreferences;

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
public class UploadTask extends ListUploadTask {

    public UploadTask(Context context, ArrayList<CallRecord> records, boolean inBackground) {
        this(context, records, inBackground, true);
    }

    public UploadTask(Context context, ArrayList<CallRecord> records, boolean inBackground, boolean showResult) {
        super(context, records, !inBackground, showResult);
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
                recordUploaded();
            } catch (IOException e) {
                // A recording whose file cannot be read is skipped.
            }
        }
        client.disconnect();
        return null;
    }
}
