/*
 * On click, loads the records from getSavedCallRecords. If there are any, it hands the list and
 * the database helper to StorageActivity's delete confirmation dialog; with none it shows a toast
 * instead.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

import java.util.List;

class DeleteAllRecordsListener implements View.OnClickListener {
    final StorageActivity activity;

    DeleteAllRecordsListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper recordDbHelper = new CallRecordDbHelper(activity);
        List<CallRecord> savedRecords = recordDbHelper.getSavedCallRecords(); // Get saved records only

        // This listener deletes nothing itself; it only decides which records reach the dialog.
        if (savedRecords.size() == 0)
            CallRecorderUtils.showToast(activity.getString(R.string.NothingToDelete), activity);
        else
            StorageActivity.showDeleteConfirmDialog(activity, activity.getString(R.string.Delete_call_record), activity.getString(R.string.Delete_call_recordMSG), savedRecords, recordDbHelper);
    }
}
