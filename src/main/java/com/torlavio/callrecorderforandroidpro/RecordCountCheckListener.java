/*
 * Stores the maximum number of call records chosen in a radio-group dialog and shows the choice in
 * the settings list. Each button maps to a fixed count under the Record_Count key. After apply the
 * dialog closes, and the stored count is read back from SettingsActivity.prefs to pick the label
 * for the row at position in the list's OptionListAdapter.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

final class RecordCountCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final Context context;
    final AlertDialog dialog;
    final int position;
    final ListView listView;

    RecordCountCheckListener(Context context, AlertDialog dialog, ListView listView, int position)
    {
        this.context = context;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    /**
     * For example, checking radioButtonthousand stores 1000, and the read-back switch then sets
     * the row to the Thousand label.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Reassigns the shared static preferences field, which the read-back below and other users
        // of SettingsActivity.prefs rely on.
        SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor localEditor = SettingsActivity.prefs.edit();

        switch (checkedId){

            case R.id.radioButtonfifty:
                localEditor.putInt(this.context.getString(R.string.Record_Count), 50);
                break;

            case R.id.radioButtonhundred:
                localEditor.putInt(this.context.getString(R.string.Record_Count), 100);
                break;

            case R.id.radioButtonfivehundred:
                localEditor.putInt(this.context.getString(R.string.Record_Count), 500);
                break;

            case R.id.radioButtonthousand:
                localEditor.putInt(this.context.getString(R.string.Record_Count), 1000);
                break;

            case R.id.radioButtonfivethousand:
                localEditor.putInt(this.context.getString(R.string.Record_Count), 5000);
                break;

            // 9999 stands for an unlimited record count
            case R.id.radioButtonunlimited:
                localEditor.putInt(this.context.getString(R.string.Record_Count), 9999);
                break;

        }
        // Runs even if checkedId matched no case; then nothing changes and the row shows the value
        // already stored.
        localEditor.apply();
        this.dialog.dismiss();
        OptionListAdapter localOptionListAdapter = (OptionListAdapter)this.listView.getAdapter();

        // Defaults to 500 when the key is absent, so a fresh install shows the fiveHundred label.
        // Only the six stored counts have labels, and any other number leaves the row text as it
        // was.
        switch (SettingsActivity.prefs.getInt(context.getString(R.string.Record_Count), 500)){

            case 50:
                localOptionListAdapter.setItemValue(context.getString(R.string.Fifty), this.position);
                break;

            case 100:
                localOptionListAdapter.setItemValue(context.getString(R.string.hundred), this.position);
                break;

            case 500:
                localOptionListAdapter.setItemValue(context.getString(R.string.fiveHundred), this.position);
                break;

            case 1000:
                localOptionListAdapter.setItemValue(context.getString(R.string.Thousand), this.position);
                break;

            case 5000:
                localOptionListAdapter.setItemValue(context.getString(R.string.fiveThousand), this.position);
                break;

            case 9999:
                localOptionListAdapter.setItemValue(context.getString(R.string.Unlimited), this.position);
                break;
        }
    }
}
