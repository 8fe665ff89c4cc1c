/*
 * Turns the checked radio button into a delay in seconds through two parallel arrays, stores it
 * for incoming or outgoing calls, closes the dialog and rewrites the row summary in the settings
 * list.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

/**
 * Stores the chosen recording delay in seconds under incRecDelay or outRecDelay, closes the dialog
 * and shows the new delay in the settings row.
 */
final class RecDelayChangeListener implements RadioGroup.OnCheckedChangeListener
{
    /**
     * RADIO_IDS and SECONDS must keep the same length and order. Index i of one matches index i of
     * the other; for example, radioButtonTen at index 6 gives 10 seconds.
     */
    private static final int[] RADIO_IDS = {R.id.radioButtonZero, R.id.radioButtonOne, R.id.radioButtonTwo, R.id.radioButtonThree,
            R.id.radioButtonFour, R.id.radioButtonFive, R.id.radioButtonTen, R.id.radioButtonFifteen, R.id.radioButtonTwenty};
    private static final int[] SECONDS = {0, 1, 2, 3, 4, 5, 10, 15, 20};

    final Context context;
    final boolean isIncoming;
    final AlertDialog dialog;
    final ListView listView;
    final int position;

    RecDelayChangeListener(Context context, boolean isIncoming, AlertDialog dialog, ListView listView, int position)
    {
        this.context = context;
        this.isIncoming = isIncoming;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // A checked id found in neither position stores nothing and leaves the dialog open.
        for (int i = 0; i < RADIO_IDS.length; i++)
        {
            if (RADIO_IDS[i] == checkedId)
            {
                // This also assigns the shared SettingsActivity.prefs field.
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // isIncoming picks the key; apply writes the value without waiting for the disk.
                SettingsActivity.prefs.edit().putInt(context.getString(isIncoming ? R.string.incRecDelay : R.string.outRecDelay), SECONDS[i]).apply();
                // After closing, the summary becomes the delay text, the number and the seconds
                // word, joined by spaces.
                dialog.dismiss();
                ((OptionListAdapter) listView.getAdapter()).setItemValue(context.getString(R.string.delay_description) + " " + SECONDS[i] + " " + context.getString(R.string.seconds), position);
            }
        }
    }
}
