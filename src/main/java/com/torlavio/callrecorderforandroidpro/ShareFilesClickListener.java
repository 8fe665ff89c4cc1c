/*
 * Shares the recording files of all stored call records, as returned by getAllCallRecords, in one
 * send-multiple intent offered through a chooser; an empty store only shows a toast.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * onClick listener for share files button in StorageActivity
 */
class ShareFilesClickListener implements View.OnClickListener {
    final StorageActivity context;

    ShareFilesClickListener(StorageActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper db = new CallRecordDbHelper(this.context);
        List list = db.getAllCallRecords();
        if (list.size() == 0) {
            CallRecorderUtils.showToast(this.context.getString(R.string.NothingToShare), this.context);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // One MIME type, taken from a string resource, covers all attached files.
            intent.setType(this.context.getString(R.string.shareAudio));
            ArrayList uris = new ArrayList();

            CallRecord record;
            // The URI is added in the update clause, after the body has set record, so the list
            // gets one file URI per record in the order the database returned them.
            for(Iterator iterator = list.iterator(); iterator.hasNext(); uris.add(Uri.fromFile(new File(record.getFilePath())))) {
                record = (CallRecord)iterator.next();
            }

            // The attachments travel in the stream extra; the subject is the app name and the body
            // text comes from a resource.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_SUBJECT, this.context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, this.context.getString(R.string.linkpro));
            this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.via)));
        }
    }
}
