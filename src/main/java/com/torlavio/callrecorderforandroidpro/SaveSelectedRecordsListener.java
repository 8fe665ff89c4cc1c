/*
 * Applies save status 1 to every record from getAllCallRecords, updating each in the database, and
 * confirms with a toast. When the database returns no records, it shows the nothing-to-save toast
 * instead.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

import java.util.List;

class SaveSelectedRecordsListener implements View.OnClickListener {
    final StorageActivity activity;

    SaveSelectedRecordsListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper recordDbHelper = new CallRecordDbHelper(activity);

        List<CallRecord> allRecords = recordDbHelper.getAllCallRecords();

        if (allRecords.size() == 0)
            CallRecorderUtils.showToast(activity.getString(R.string.NothingToSave), activity);
        else {
            // A record that already has status 1 is written again with the same value.
            for (CallRecord currentRecord : allRecords) {
                currentRecord.setSaveStatus(1);
                recordDbHelper.updateCallRecord(currentRecord);
            }
            CallRecorderUtils.showToast(activity.getString(R.string.SavedSuccessfully), activity);
        }
    }
}
