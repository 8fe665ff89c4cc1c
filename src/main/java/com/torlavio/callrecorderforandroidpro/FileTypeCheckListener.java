/*
 * Saves the recording file format picked in a radio-group dialog as an integer preference and
 * updates the settings row that shows it. The chosen button maps to 0, 1 or 2 under the
 * fileExtention key. After apply the dialog closes, and the value is read back from
 * SettingsActivity.prefs to choose the AMR, MP4 or 3GP label.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

final class FileTypeCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final Context context;
    final AlertDialog dialog;
    final ListView listView;
    final int position;

    FileTypeCheckListener(Context context, AlertDialog dialog, ListView listView, int position)
    {
        this.context = context;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Refreshes the static preferences field before editing it.
        SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor localEditor = SettingsActivity.prefs.edit();

        switch (checkedId){

            case R.id.radioButtonAMR:
                    localEditor.putInt(this.context.getString(R.string.fileExtention), 0);
                    break;

            case R.id.radioButtonMP4:
                    localEditor.putInt(this.context.getString(R.string.fileExtention), 1);
                    break;

            case R.id.radioButton3GP:
                    localEditor.putInt(this.context.getString(R.string.fileExtention), 2);
                    break;

        }
        // Called even when no case matched, in which case no changes are committed.
        localEditor.apply();
        this.dialog.dismiss();
        OptionListAdapter localOptionListAdapter = (OptionListAdapter)this.listView.getAdapter();

        // The read-back defaults to 0, so a missing key shows the AMR label; a value outside 0 to
        // 2 leaves the row text unchanged.
        switch (SettingsActivity.prefs.getInt(this.context.getString(R.string.fileExtention), 0)){

            case 0:
                localOptionListAdapter.setItemValue(this.context.getString(R.string.AMR), this.position);
                break;

            case 1:
                localOptionListAdapter.setItemValue(this.context.getString(R.string.MP4), this.position);
                break;

            case 2:
                localOptionListAdapter.setItemValue(this.context.getString(R.string.THREEGP), this.position);
                break;
        }
    }
}
