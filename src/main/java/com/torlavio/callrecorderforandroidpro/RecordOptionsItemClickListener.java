/*
 * Handles a tap in a record's options dialog: it closes the dialog, reads the tapped MenuItem2's
 * title and compares it with each option's string resource in turn, calling the matching
 * CallRecorderUtils action with the stored record. The first match wins, and a title matching none
 * of them does nothing beyond closing the dialog.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class RecordOptionsItemClickListener implements AdapterView.OnItemClickListener {

    final AlertDialog dialog;
    final Context context;
    final CallRecord record;
    final ListView listView;
    /**
     * Passed on unchanged to the save and delete actions only.
     */
    final int adapterType;

    RecordOptionsItemClickListener(AlertDialog dialog, Context context, CallRecord record, ListView listView, int adapterType) {
        this.dialog = dialog;
        this.context = context;
        this.record = record;
        this.listView = listView;
        this.adapterType = adapterType;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MenuItem2 menuItem = (MenuItem2) adapterView.getItemAtPosition(position);
        String title = menuItem.getTitle();

        // The options dialog is closed before any action runs, including those that open a further
        // dialog.
        dialog.dismiss();

        // String.matches reads the resource text as a regular expression that must cover the whole
        // title, so each text acts as an exact label only while it holds no regex metacharacters.
        if (title.matches(context.getString(R.string.Call))) {
            CallRecorderUtils.callNumber(record, context);
        } else if (title.matches(context.getString(R.string.Save))) {
            CallRecorderUtils.saveRecordAndRefresh(record, context, listView, adapterType);
        } else if (title.matches(context.getString(R.string.Delete))) {
            CallRecorderUtils.showRecordDeleteDialog(
                    context,
                    context.getString(R.string.Delete_call_record),
                    context.getString(R.string.Delete_call_recordMSG),
                    false,
                    record,
                    listView,
                    adapterType
            );
        } else if (title.matches(context.getString(R.string.Play))) {
            CallRecorderUtils.playRecording(record, context);
        } else if (title.matches(context.getString(R.string.share))) {
            CallRecorderUtils.shareRecording(context, record);
        } else if (title.matches(context.getString(R.string.Open_Contact))) {
            CallRecorderUtils.openContactForRecord(record, context);
        } else if (title.matches(context.getString(R.string.Modify_Contact)) ||
                title.matches(context.getString(R.string.Add_Contact))) {
            // Both the Modify and the Add labels lead to the same editContact call.
            CallRecorderUtils.editContact(record, context);
        } else if (title.matches(context.getString(R.string.AddEdit_Remarks))) {
            CallRecorderUtils.openRemarksActivity(context, record);
        } else if (title.matches(context.getString(R.string.Dont_Record_this_contact))) {
            CallRecorderUtils.moveContactToIgnoreList(context, record);
        } else if (title.matches(context.getString(R.string.Record_this_contact))) {
            CallRecorderUtils.moveContactToRecordList(context, record);
        } else if (title.matches(context.getString(R.string.UploadToCloud))) {
            CallRecorderUtils.uploadRecordToCloud(context, record);
        } else if (title.matches(context.getString(R.string.RecordHistory))) {
            CallRecorderUtils.openRecordHistory(context, record);
        }
    }
}
