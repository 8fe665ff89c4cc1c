/*
 * Sets save status 1 on every record from getIncomingCallRecords, stores each through the database
 * helper, then shows a success toast. An empty list shows the nothing-to-save toast and changes
 * nothing.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

import java.util.List;

class SaveNotSavedRecordsListener implements View.OnClickListener {
    final StorageActivity activity;

    SaveNotSavedRecordsListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper recordDbHelper = new CallRecordDbHelper(activity);

        List<CallRecord> incomingRecords = recordDbHelper.getIncomingCallRecords();

        if (incomingRecords.size() == 0)
            CallRecorderUtils.showToast(activity.getString(R.string.NothingToSave), activity);
        else
        {
            // Records are written one by one in list order, so an exception partway through leaves
            // the earlier ones already updated.
            for (CallRecord currentRecord : incomingRecords) {
                currentRecord.setSaveStatus(1);
                recordDbHelper.updateCallRecord(currentRecord);
            }
            CallRecorderUtils.showToast(activity.getString(R.string.SavedSuccessfully), activity);
        }
    }
}
