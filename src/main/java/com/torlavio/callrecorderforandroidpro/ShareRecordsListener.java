/*
 * Shares the audio files of the records returned by getIncomingCallRecords in one
 * ACTION_SEND_MULTIPLE intent, shown through a chooser. If there are none, it shows a toast and
 * stops. Each record's stored file path becomes a file URI in the EXTRA_STREAM list, and the
 * subject and body text come from string resources.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareRecordsListener implements View.OnClickListener {
    final StorageActivity activity;

    ShareRecordsListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper recordDbHelper = new CallRecordDbHelper(activity);

        List<CallRecord> incomingCallRecords = recordDbHelper.getIncomingCallRecords();

        if (incomingCallRecords.size() == 0) {
            CallRecorderUtils.showToast(activity.getString(R.string.NothingToShare), activity);
            // The early return means no intent is built or started when there is nothing to share.
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The MIME type is whatever the shareAudio resource holds.
        shareIntent.setType(activity.getString(R.string.shareAudio));

        // Create a list of URI for each file and add them to an Intent
        ArrayList<Uri> fileList = new ArrayList<>();

        for (CallRecord incomingCallRecord : incomingCallRecords) {
            File file;
            Uri uri;

            // One URI is added per record, in the list's order, built from the path exactly as
            // stored.
            file = new File(incomingCallRecord.getFilePath());

            uri = Uri.fromFile(file);
            fileList.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.linkpro));
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.via)));
    }
}
