/*
 * Loads every record through getAllCallRecords. An empty result shows a toast; otherwise the
 * records and a new database helper go to StorageActivity's delete confirmation dialog.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

import java.util.List;

class DeleteRecordsListener implements View.OnClickListener {
    final StorageActivity activity;

    DeleteRecordsListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new helper is made on each click and passed on together with the list it produced.
        CallRecordDbHelper recordDbHelper = new CallRecordDbHelper(activity);
        List<CallRecord> allRecords = recordDbHelper.getAllCallRecords();

        if (allRecords.size() == 0)
            CallRecorderUtils.showToast(activity.getString(R.string.NothingToDelete), activity);
        else
            StorageActivity.showDeleteConfirmDialog(activity, activity.getString(R.string.Delete_call_record), activity.getString(R.string.Delete_call_recordMSG), allRecords, recordDbHelper);
    }
}
