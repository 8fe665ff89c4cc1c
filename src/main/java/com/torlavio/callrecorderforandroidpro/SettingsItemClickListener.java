/*
 * Dispatches taps on rows of the settings list by the numeric setting id of the clicked
 * CloudSettingsItem. Switch rows flip a boolean preference in step with their switch. Option rows
 * open a dialog from SettingsActivity with the list and row position, and contact-list rows start
 * an activity with a mode number. Preference writes go through the static SettingsActivity.prefs,
 * which is reassigned from the default preferences right before each write.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener
{
    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The row view is used to find its switch, and position is passed to the dialogs so they can
     * update this same row afterwards.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        SwitchCompat passwordSwitch;
        // The list adapter must return CloudSettingsItem objects, since the cast is unchecked.
        CloudSettingsItem item = (CloudSettingsItem)parent.getItemAtPosition(position);
        SharedPreferences.Editor editor;
        switch (item.getSettingId())
        {
            case 1:
                // Each switch row must contain a SwitchCompat with id checkBoxSettings.
                passwordSwitch = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                // An unchecked switch opens the password dialog and changes nothing here; turning
                // login on is left to that dialog.
                if (!passwordSwitch.isChecked())
                {
                    SettingsActivity.showPasswordDialog(activity, this.activity.getString(R.string.Set_Password), passwordSwitch);
                    return;
                }

                // Turning the switch off only sets isLoginEnabled to false; the stored password
                // hash is not removed here.
                passwordSwitch.setChecked(false);
                editor = SettingsActivity.prefs.edit();
                editor.putBoolean(this.activity.getString(R.string.isLoginEnabled), false);
                editor.apply();
                return;

            // Cases 2, 11, 12, 13, 15 and 20 each toggle one boolean preference named by a string
            // resource key.
            case 2:
                SwitchCompat notificationSwitch = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor notificationEditor = SettingsActivity.prefs.edit();
                // Stores the negation of the switch's current state, then sets the switch to that
                // same negation; reading isChecked before setChecked keeps preference and switch
                // equal. For example, a checked switch stores false and becomes unchecked.
                notificationEditor.putBoolean(this.activity.getString(R.string.enableNotification), !notificationSwitch.isChecked());
                notificationEditor.apply();
                boolean notificationOn = !notificationSwitch.isChecked();
                notificationSwitch.setChecked(notificationOn);
                return;

            case 3:
                // Passes activity.listView and position so the dialog can relabel this row.
                SettingsActivity.showAudioSourceDialog(activity, this.activity.getString(R.string.Choose_Audio_Source), activity.listView, position);
                return;

            case 4:
                SettingsActivity.showAudioFileTypeDialog(activity, this.activity.getString(R.string.Choose_File_Type), activity.listView, position);
                return;

            case 5:
                SettingsActivity.showRecordCountDialog(activity, this.activity.getString(R.string.Call_Record_Count), activity.listView, position);
                return;

            case 6:
                SettingsActivity.showRecordingModeDialog(activity, this.activity.getString(R.string.Recording_Mode), activity.listView, position);
                return;

            case 7:
                // Ids 7, 8 and 9 share startAddContactActivity and differ only in the number
                // passed.
                activity.startAddContactActivity(2);
                return;

            case 8:
                activity.startAddContactActivity(3);
                return;

            case 9:
                activity.startAddContactActivity(1);
                return;

            case 10:
                SettingsActivity.showLanguageDialog(activity, this.activity.getString(R.string.chooseAppLang), activity.listView, position);
                return;

            case 11:
                SwitchCompat notRecordingSwitch = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor notRecordingEditor = SettingsActivity.prefs.edit();
                notRecordingEditor.putBoolean(this.activity.getString(R.string.notifyCallNotRecording), !notRecordingSwitch.isChecked());
                notRecordingEditor.apply();
                boolean notRecordingOn = !notRecordingSwitch.isChecked();
                notRecordingSwitch.setChecked(notRecordingOn);
                return;

            case 12:
                SwitchCompat externalPlayerSwitch = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor externalPlayerEditor = SettingsActivity.prefs.edit();
                externalPlayerEditor.putBoolean(this.activity.getString(R.string.isUseExternalPlayer), !externalPlayerSwitch.isChecked());
                externalPlayerEditor.apply();
                boolean useExternalPlayer = !externalPlayerSwitch.isChecked();
                externalPlayerSwitch.setChecked(useExternalPlayer);
                return;

            case 13:
                SwitchCompat soundSwitch = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor soundEditor = SettingsActivity.prefs.edit();
                soundEditor.putBoolean(this.activity.getString(R.string.notificationWithSound), !soundSwitch.isChecked());
                soundEditor.apply();
                boolean withSound = !soundSwitch.isChecked();
                soundSwitch.setChecked(withSound);
                return;

            case 15:
                SwitchCompat fileNameSwitch = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor fileNameEditor = SettingsActivity.prefs.edit();
                fileNameEditor.putBoolean(this.activity.getString(R.string.EnableRecordedFileName), !fileNameSwitch.isChecked());
                fileNameEditor.apply();
                // Same toggle as the other switch rows, written with a conditional instead of
                // negation.
                boolean fileNameOn = fileNameSwitch.isChecked() ? false : true;
                fileNameSwitch.setChecked(fileNameOn);
                return;

            case 16:
                // No list position is passed to the folder picker, unlike the option dialogs.
                CallRecorderUtils.showFolderPicker(activity, this.activity.getString(R.string.Choose_Folder));
                return;

            case 17:
                // Ids 17 and 18 share the delay dialog; the boolean is true for id 17 with the
                // incRecordingDelay title and false for id 18 with the outRecordingDelay title.
                SettingsActivity.showRecDelayDialog(activity, this.activity.getString(R.string.incRecordingDelay), activity.listView, position, true);
                return;

            case 18:
                SettingsActivity.showRecDelayDialog(activity, this.activity.getString(R.string.outRecordingDelay), activity.listView, position, false);
                return;

            case 20:
                SwitchCompat volumeSwitch = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor volumeEditor = SettingsActivity.prefs.edit();
                volumeEditor.putBoolean(this.activity.getString(R.string.IncreaseVolumePref), !volumeSwitch.isChecked());
                volumeEditor.apply();
                boolean increaseVolume = !volumeSwitch.isChecked();
                volumeSwitch.setChecked(increaseVolume);
                return;

            // Ids with no case, such as 14 and 19, are ignored.
            default:
                return;
        }

    }
}
