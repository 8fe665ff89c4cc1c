/*
 * Dialog confirm callback for one call record: deleteRecordAndRefresh runs first with true, and
 * the audio file is removed afterwards only when the checkbox is ticked.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;

final class DeleteSingleRecordClickListener implements DialogInterface.OnClickListener {

    final CallRecord record;
    final Context context;
    final ListView listView;
    final int position;
    final CheckBox checkBox;

    DeleteSingleRecordClickListener(CallRecord record, Context context, ListView listView, int position, CheckBox checkBox) {
        this.record = record;
        this.context = context;
        this.listView = listView;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallRecorderUtils.deleteRecordAndRefresh(record, context, listView, position, true);
        // The file is handled after the entry, and only an existing file is deleted, so a missing
        // file is skipped without error.
        if (checkBox.isChecked()) {
            File file = new File(record.getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
