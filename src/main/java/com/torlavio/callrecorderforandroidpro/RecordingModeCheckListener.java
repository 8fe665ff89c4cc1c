/*
 * Saves which calls get recorded, as picked in a radio-group dialog, and updates the settings row
 * describing it. The five buttons map to codes 0 to 4 under the RecordingMode key. The dialog then
 * closes and the code is read back to choose the label.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

final class RecordingModeCheckListener implements RadioGroup.OnCheckedChangeListener
{

    final AlertDialog dialog;
    final int position;
    final ListView listView;
    final Context context;

    RecordingModeCheckListener(Context context, AlertDialog dialog, ListView listView, int position)
    {
        this.context = context;
        this.dialog = dialog;
        this.position = position;
        this.listView = listView;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Refreshes the static SettingsActivity.prefs before editing, as the other option
        // listeners do.
        SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor localEditor = SettingsActivity.prefs.edit();

        switch (checkedId){

            // These codes are what the preference stores, so they must pair with the read-back
            // switch below: 0 with RecordAllCall, 1 with RecordIgnoreList, 2 with
            // RecordRecordList, 3 with RecordUnknown and 4 with RecordKnown.
            case R.id.radioButtonRecordAll:
                    localEditor.putInt(this.context.getString(R.string.RecordingMode), 0);
                    break;

            case R.id.radioButtonRecordIgnore:
                    localEditor.putInt(this.context.getString(R.string.RecordingMode), 1);
                    break;

            case R.id.radioButtonRecordRecordList:
                    localEditor.putInt(this.context.getString(R.string.RecordingMode), 2);
                    break;

            case R.id.radioButtonUnknownNumber:
                    localEditor.putInt(this.context.getString(R.string.RecordingMode), 3);
                    break;

            case R.id.radioButtonKnownNumber:
                    localEditor.putInt(this.context.getString(R.string.RecordingMode), 4);
                    break;

        }
        // apply makes the new code visible to the getInt below immediately, ahead of the disk
        // write.
        localEditor.apply();
        this.dialog.dismiss();
        OptionListAdapter localOptionListAdapter = (OptionListAdapter)this.listView.getAdapter();

        // A missing key reads as 0 and shows the RecordAllCall label; a code outside 0 to 4 sets
        // no label.
        switch (SettingsActivity.prefs.getInt(this.context.getString(R.string.RecordingMode), 0)){

            case 0:
                localOptionListAdapter.setItemValue(this.context.getString(R.string.RecordAllCall), this.position);
                break;

            case 1:
                localOptionListAdapter.setItemValue(this.context.getString(R.string.RecordIgnoreList), this.position);
                break;

            case 2:
                localOptionListAdapter.setItemValue(this.context.getString(R.string
                        .RecordRecordList), this.position);
                break;

            case 3:
                localOptionListAdapter.setItemValue(this.context.getString(R.string.RecordUnknown), this.position);
                break;

            case 4:
                localOptionListAdapter.setItemValue(this.context.getString(R.string.RecordKnown), this.position);
                break;

        }
    }
}
