/*
 * Dialog callback that deletes one entry from whichever contact list AddContactActivity is
 * showing, then reloads that list. The static AddContactActivity.activityType picks both the
 * delete method and the reload, so item must be of the matching type.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;

class ContactActionDialogListener implements DialogInterface.OnClickListener {

    final AddContactActivity activity;
    final Context context;
    final Object item;

    ContactActionDialogListener(AddContactActivity activity, Context context, Object item) {
        this.activity = activity;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        // Values other than 1, 2 or 3 do nothing, and an item of the wrong type throws
        // ClassCastException at the cast.
        switch (AddContactActivity.activityType) {
            case 1:
                dbHelper.deleteSaveContact((SearchRecord) item);
                activity.loadSaveList();
                break;
            case 2:
                dbHelper.deleteRecordContact((PhoneNumberCount) item);
                activity.loadRecordList();
                break;
            case 3:
                dbHelper.deleteIgnoreContact((ContactRecordSetting) item);
                activity.loadIgnoreList();
                break;
            default:
                break;
        }
    }
}
