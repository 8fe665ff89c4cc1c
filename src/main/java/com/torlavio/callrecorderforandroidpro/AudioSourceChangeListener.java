/*
 * Handles a pick in the audio source dialog. It looks up the checked radio id in RADIO_IDS and
 * stores that index as the recorderSource preference. It then dismisses the dialog and writes the
 * label at the same index in LABELS into row position of the list's OptionListAdapter. RADIO_IDS,
 * LABELS and CallRecordingService.audioSources are parallel by index.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

/**
 * Stores the chosen audio source as its index into CallRecordingService.audioSources, closes the
 * dialog and shows the new source in the settings row.
 */
final class AudioSourceChangeListener implements RadioGroup.OnCheckedChangeListener
{
    /**
     * The index here is the saved value; for example radioButtonMic stores 1, so reordering the
     * array changes what existing preferences mean.
     */
    private static final int[] RADIO_IDS = {R.id.radioButtonVoiceCall, R.id.radioButtonMic, R.id.radioButtonCAMCORDER,
            R.id.radioButtonVOICE_COMMUNICATION, R.id.radioButtonVOICE_RECOGNITION, R.id.radioButtonVOICE_DOWNLINK, R.id.radioButtonVOICE_UPLINK};
    private static final int[] LABELS = {R.string.VOICE_CALL, R.string.MIC, R.string.CAMCORDER,
            R.string.VOICE_COMMUNICATION, R.string.VOICE_RECOGNITION, R.string.VOICE_DOWNLINK, R.string.VOICE_UPLINK};

    final Context context;
    final AlertDialog dialog;
    final ListView listView;
    final int position;

    AudioSourceChangeListener(Context context, AlertDialog dialog, ListView listView, int position)
    {
        this.context = context;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // An id not in RADIO_IDS, such as -1 when the group is cleared, matches nothing, so
        // nothing is written and the dialog stays open.
        for (int source = 0; source < RADIO_IDS.length; source++)
        {
            if (RADIO_IDS[source] == checkedId)
            {
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SettingsActivity.prefs.edit().putInt(context.getString(R.string.recorderSource), source).apply();
                dialog.dismiss();
                ((OptionListAdapter) listView.getAdapter()).setItemValue(context.getString(LABELS[source]), position);
            }
        }
    }
}
