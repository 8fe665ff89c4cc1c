/*
 * Loads the unsaved call records when the delete button is clicked. An empty list only shows a
 * toast; otherwise the records and the open database helper are passed to the activity's
 * confirmation dialog.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

import java.util.List;

/**
 * onClick listener for delete calls button in StorageActivity
 */
class DeleteCallsClickListener implements View.OnClickListener {
    final StorageActivity context;

    DeleteCallsClickListener(StorageActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper db = new CallRecordDbHelper(this.context);
        List<CallRecord> list = db.getUnsavedCallRecords();
        if (list.size() == 0) {
            CallRecorderUtils.showToast(this.context.getString(R.string.NothingToDelete), this.context);
        } else {
            // The helper is passed on so the dialog deletes through the same helper that loaded
            // the list.
            StorageActivity.showDeleteConfirmDialog(this.context, this.context.getString(R.string.Delete_call_record), this.context.getString(R.string.Delete_call_recordMSG), list, db);
        }
    }
}
