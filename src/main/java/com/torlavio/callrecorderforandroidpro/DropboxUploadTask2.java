package com.torlavio.callrecorderforandroidpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Uploads a list of recordings to Dropbox in the background, one after another, into the same
 * folder as DropboxUploadTask; each record is marked uploaded in the database as soon as its file
 * is up. With showProgress (only the cloud settings screen passes true) a dialog counts the
 * files and a toast tells the outcome; without it the task shows nothing.
 */
public class DropboxUploadTask2 extends AsyncTask {
    private final Context context;
    private final DropboxAPI dropboxApi;
    private final boolean showProgress;
    private final ArrayList<CallRecord> records;
    private ProgressDialog progressDialog;
    private String errorMessage;
    private int uploaded;

    public DropboxUploadTask2(Context context, DropboxAPI dropboxApi, boolean showProgress, ArrayList<CallRecord> records) {
        this.context = context.getApplicationContext();
        this.dropboxApi = dropboxApi;
        this.showProgress = showProgress;
        this.records = records;
        if (showProgress) {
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
        CallRecordDbHelper db = new CallRecordDbHelper(context);
        for (CallRecord record : records) {
            File localFile = new File(record.getFilePath());
            String path = "/Call Recorder for Android(Auto)/" + localFile.getName();
            try {
                this.dropboxApi.putFileOverwriteRequest(path, new FileInputStream(localFile), localFile.length(), null).upload();
                record.setDropboxPath(path);
                record.setUploaded(1);
                db.updateCallRecordByPath(record);
                this.uploaded++;
                this.publishProgress(new Integer[]{Integer.valueOf(this.uploaded)});
            } catch (FileNotFoundException e) {
                // A recording whose file is gone is skipped.
            } catch (DropboxFileSizeException e) {
                // Only this file is refused; the rest still go up.
                this.errorMessage = this.context.getString(R.string.DropboxFileSizeException);
            } catch (DropboxUnlinkedException e) {
                this.errorMessage = this.context.getString(R.string.DropboxUnlinkedException);
                break;
            } catch (DropboxServerException e) {
                this.errorMessage = e.body.userError != null ? e.body.userError : e.body.error;
                break;
            } catch (DropboxIOException e) {
                this.errorMessage = this.context.getString(R.string.DropboxIOException);
                break;
            } catch (DropboxException e) {
                this.errorMessage = this.context.getString(R.string.DropboxException);
                break;
            }
        }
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
        if (!this.showProgress) {
            return;
        }
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Duration 1 is Toast.LENGTH_LONG.
        if (this.errorMessage != null && !this.errorMessage.isEmpty()) {
            Toast.makeText(this.context, this.errorMessage, 1).show();
        } else if (this.uploaded > 0) {
            Toast.makeText(this.context, this.context.getString(R.string.File_Successfully_uploaded), 1).show();
        }
    }
}
