/*
 * Uploads one local recording to a fixed Dropbox folder in the background while a horizontal
 * progress dialog shows the percent done. The constructor builds and shows the dialog on the
 * calling thread. doInBackground runs uploadFile, whose progress listener calls reportProgress;
 * publishProgress then delivers each value to updateProgress on the UI thread. onPostExecute hands
 * the result to onUploadFinished, which closes the dialog and shows a toast. On success the record
 * is saved with its remote path and marked uploaded; on failure errorMessage holds the text to
 * show.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DropboxUploadTask extends AsyncTask {
   private com.dropbox.client2.DropboxAPI dropboxApi;
   private final ProgressDialog progressDialog;
   /**
    * Every upload goes to this folder; the remote path is the folder plus the local file name.
    */
   private final String remoteDir;
   private File localFile;
   private String remotePath;

   com.dropbox.client2.DropboxAPI.UploadRequest uploadRequest;
   private Context context;
   /**
    * Stays null unless an exception branch sets it; a null or empty value means no toast on
    * failure.
    */
   private String errorMessage;
   private long fileLength;
   private CallRecord record;

   /**
    * Shows the dialog at once, so it is created on the UI thread. The application context is kept
    * for toasts, strings and the database, while the dialog uses the passed context.
    */
   public DropboxUploadTask(Context context, com.dropbox.client2.DropboxAPI dropboxApi, File localFile, CallRecord callRecord) {
      this.remoteDir = "/Call Recorder for Android(Auto)/";
      this.context = context.getApplicationContext();
      this.record = callRecord;
      this.fileLength = localFile.length();
      this.dropboxApi = dropboxApi;
      this.remotePath = this.remoteDir;
      this.localFile = localFile;
      this.progressDialog = new ProgressDialog(context);
      // Progress is shown in percent, 0 to 100.
      this.progressDialog.setMax(100);
      this.progressDialog.setMessage(context.getString(R.string.Uploading) + " " + localFile.getName());
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      this.progressDialog.setProgress(0);
      this.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Cancel), new CancelUploadListener(this));
      this.progressDialog.show();
   }

   private void showToast(String msg) {
      Toast toast = Toast.makeText(this.context, msg, Toast.LENGTH_LONG);
      toast.show();
   }

   /**
    * Runs on the worker thread. Returns true only when the request was created and upload()
    * returned, after the record's Dropbox path and uploaded flag have been saved by file path;
    * every other path returns false.
    */
   protected Boolean uploadFile(Void... params) {
      FileInputStream inputStream = null;
      try {
         inputStream = new FileInputStream(this.localFile);
         String path = this.remotePath + this.localFile.getName();
         // The overwrite request replaces any file of the same name in the folder; the progress
         // listener feeds reportProgress.
         this.uploadRequest = this.dropboxApi.putFileOverwriteRequest(path, inputStream, this.localFile.length(), new UploadProgressListener(this));
         if (this.uploadRequest != null) {
            this.uploadRequest.upload();
            // The database row is updated only after the upload call returns without an exception.
            CallRecordDbHelper db=new CallRecordDbHelper(context);
            this.record.setDropboxPath(path);
            this.record.setUploaded(1);
            db.updateCallRecordByPath(this.record);
            return Boolean.valueOf(true);
         }
      } catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
         this.errorMessage = this.context.getString(R.string.DropboxUnlinkedException);
      } catch (com.dropbox.client2.exception.DropboxFileSizeException e) {
         this.errorMessage = this.context.getString(R.string.DropboxFileSizeException);
      } catch (com.dropbox.client2.exception.DropboxPartialFileException e) {
         this.errorMessage = this.context.getString(R.string.DropboxPartialFileException);
      } catch (com.dropbox.client2.exception.DropboxServerException e) {
         switch(e.error) {
            case 401:
            case 403:
            case 404:
            default:
               break;
            case 507:
         }

         // A server error shows its user-facing message when the server sends one, and its raw
         // error text otherwise.
         this.errorMessage = e.body.userError;
         if (this.errorMessage == null) {
            this.errorMessage = e.body.error;
         }
      } catch (com.dropbox.client2.exception.DropboxIOException e) {
         this.errorMessage = this.context.getString(R.string.DropboxIOException);
      } catch (com.dropbox.client2.exception.DropboxParseException e) {
         this.errorMessage = this.context.getString(R.string.DropboxParseException);
      } catch (com.dropbox.client2.exception.DropboxException e) {
         this.errorMessage = this.context.getString(R.string.DropboxException);
      } catch (FileNotFoundException e) {
         // A missing local file leaves errorMessage null, so the task ends with no toast.
         ;
      } finally {
         // The file is closed whether the upload went through or failed.
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      return Boolean.valueOf(false);
   }

   /**
    * Runs on the UI thread. Success shows a fixed message; failure shows errorMessage only when
    * one was set.
    */
   protected void onUploadFinished(Boolean result) {
      if (this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      if (result.booleanValue()) {
         this.showToast(this.context.getString(R.string.File_Successfully_uploaded));
      } else if (this.errorMessage != null && !this.errorMessage.isEmpty()) {
         this.showToast(this.errorMessage);
      }

   }

   void reportProgress(long bytes) {
      // Called by UploadProgressListener, which cannot reach the protected publishProgress.
      this.publishProgress(new Long[]{Long.valueOf(bytes)});
   }

   /**
    * Rounds to the nearest percent. Example: 512 of 2048 bytes gives 100*512/2048 + 0.5 = 25.5,
    * cast to 25; 1023 of 2048 gives 49.95 + 0.5 = 50.45, cast to 50.
    */
   protected void updateProgress(Long... progress) {
      int percent = (int)(100.0D * progress[0].longValue() / this.fileLength + 0.5D);
      this.progressDialog.setProgress(percent);
   }

   @Override
   protected Object doInBackground(Object[] params) {
      // Runs off the UI thread.
      // execute() on the raw type passes an Object[], which cannot be cast to Void[].
      return this.uploadFile();
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onUploadFinished((Boolean)result);
   }

   /**
    * The values arrive as the Long[] built in reportProgress, so the cast holds.
    */
   @Override
   protected void onProgressUpdate(Object[] values) {
      this.updateProgress((Long[])values);
   }
}
