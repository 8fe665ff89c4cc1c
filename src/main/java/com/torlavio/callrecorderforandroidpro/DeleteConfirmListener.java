/*
 * Runs when the delete dialog is confirmed. Each selected record is removed from the database and,
 * if the dialog's checkbox is ticked, its audio file is deleted too. A toast reports success after
 * the loop.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import java.io.File;
import java.util.Iterator;
import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final List selectedRecords;
    final CallRecordDbHelper recordStore;
    final CheckBox deleteFileCheckBox;
    final Context context;

    DeleteConfirmListener(List selectedRecords, CallRecordDbHelper recordStore, CheckBox deleteFileCheckBox, Context context) {
        this.selectedRecords = selectedRecords;
        this.recordStore = recordStore;
        this.deleteFileCheckBox = deleteFileCheckBox;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Iterator<CallRecord> iterator = this.selectedRecords.iterator();

        while(iterator.hasNext()) {
            CallRecord record = iterator.next();
            this.recordStore.deleteCallRecord(record);
            // The file is only touched when the box is ticked; the database row is deleted either
            // way.
            if(this.deleteFileCheckBox.isChecked()) {
                // A failure on one file is printed and the loop goes on with the next record.
                try {
                    File file = new File(record.getFilePath());
                    if(file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        CallRecorderUtils.showToast(this.context.getString(R.string.DeletedSuccessfully), this.context);
    }
}
