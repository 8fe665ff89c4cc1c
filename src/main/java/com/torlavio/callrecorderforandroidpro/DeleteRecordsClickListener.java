/*
 * Dialog confirm callback for deleting a batch of call records. For each record it removes the
 * audio file when the checkbox is ticked, then calls deleteRecordAndRefresh, and it shows one
 * success toast after the loop.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.util.List;

final class DeleteRecordsClickListener implements DialogInterface.OnClickListener {

    final List records;
    final CheckBox checkBox;
    final Context context;
    final ListView listView;
    final int position;

    DeleteRecordsClickListener(List records, CheckBox checkBox, Context context, ListView listView, int position) {
        this.records = records;
        this.checkBox = checkBox;
        this.context = context;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        for (CallRecord record : (List<CallRecord>) records) {
            // The checkbox is read on every pass, so its state at click time applies to all
            // records alike.
            if (checkBox.isChecked()) {
                try {
                    File file = new File(record.getFilePath());
                    if (file.exists()) {
                        // The boolean result of delete is ignored, so a file that cannot be
                        // removed stays without notice.
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every record gets the same position and false, whatever happened to its file.
            CallRecorderUtils.deleteRecordAndRefresh(record, context, listView, position, false);
        }
        CallRecorderUtils.showToast(context.getString(R.string.DeletedSuccessfully), context);
    }
}
