package com.torlavio.callrecorderforandroidpro;

import android.content.Context;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Uploads a list of recordings to Dropbox in the background, one after another, into the same
 * folder as DropboxUploadTask; each record is marked uploaded in the database as soon as its file
 * is up. With showProgress (only the cloud settings screen passes true) a dialog counts the
 * files and a toast tells the outcome; without it the task shows nothing.
 */
public class DropboxUploadTask2 extends ListUploadTask {
    private final DropboxAPI dropboxApi;

    public DropboxUploadTask2(Context context, DropboxAPI dropboxApi, boolean showProgress, ArrayList<CallRecord> records) {
        super(context, records, showProgress, showProgress);
        this.dropboxApi = dropboxApi;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        CallRecordDbHelper db = new CallRecordDbHelper(context);
        for (CallRecord record : records) {
            File localFile = new File(record.getFilePath());
            String path = "/Call Recorder for Android(Auto)/" + localFile.getName();
            FileInputStream in = null;
            try {
                in = new FileInputStream(localFile);
                this.dropboxApi.putFileOverwriteRequest(path, in, localFile.length(), null).upload();
                record.setDropboxPath(path);
                record.setUploaded(1);
                db.updateCallRecordByPath(record);
                recordUploaded();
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
            } finally {
                // The file is closed whether its upload went through or failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
