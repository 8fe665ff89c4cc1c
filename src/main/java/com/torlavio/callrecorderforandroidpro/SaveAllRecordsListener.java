/*
 * Marks each record returned by getOutgoingCallRecords with save status 1, writes them back one at
 * a time and shows a success toast. With no such records, it shows a toast saying there is nothing
 * to save.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

import java.util.List;

class SaveAllRecordsListener implements View.OnClickListener {
    final StorageActivity activity;

    SaveAllRecordsListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper recordDbHelper = new CallRecordDbHelper(activity);

        // Get outgoing recordings listings from db and set save status to save
        List<CallRecord> outgoingRecords = recordDbHelper.getOutgoingCallRecords();

        if (outgoingRecords.size() == 0)
            CallRecorderUtils.showToast(activity.getString(R.string.NothingToSave), activity);
        else

        {
            // One updateCallRecord call is made per record, and the toast follows the loop
            // whatever those calls return.
            for (CallRecord currentRecord : outgoingRecords) {
                currentRecord.setSaveStatus(1);
                recordDbHelper.updateCallRecord(currentRecord);
            }

            CallRecorderUtils.showToast(activity.getString(R.string.SavedSuccessfully), activity);
        }
    }
}
