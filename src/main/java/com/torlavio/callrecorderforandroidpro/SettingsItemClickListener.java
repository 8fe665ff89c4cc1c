package com.torlavio.callrecorderforandroidpro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener
{
    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity paramSettingsActivity)
    {
        this.activity = paramSettingsActivity;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        SwitchCompat localSwitchCompat;
        CloudSettingsItem localCloudSettingsItem = (CloudSettingsItem)paramAdapterView.getItemAtPosition(paramInt);
        SharedPreferences.Editor localEditor;
        switch (localCloudSettingsItem.getSettingId())
        {
            case 1:
                localSwitchCompat = (SwitchCompat)paramView.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                if (!localSwitchCompat.isChecked())
                {
                    SettingsActivity.showPasswordDialog(activity, this.activity.getString(R.string.Set_Password), localSwitchCompat);
                    return;
                }

                localSwitchCompat.setChecked(false);
                localEditor = SettingsActivity.prefs.edit();
                localEditor.putBoolean(this.activity.getString(R.string.isLoginEnabled), false);
                localEditor.apply();
                return;

            case 2:
                SwitchCompat localSwitch = (SwitchCompat)paramView.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor localEditor2 = SettingsActivity.prefs.edit();
                localEditor2.putBoolean(this.activity.getString(R.string.enableNotification), !localSwitch.isChecked());
                localEditor2.apply();
                boolean bool2 = !localSwitch.isChecked();
                localSwitch.setChecked(bool2);
                return;

            case 3:
                SettingsActivity.showAudioSourceDialog(activity, this.activity.getString(R.string.Choose_Audio_Source), activity.listView, paramInt);
                return;

            case 4:
                SettingsActivity.showAudioFileTypeDialog(activity, this.activity.getString(R.string.Choose_File_Type), activity.listView, paramInt);
                return;

            case 5:
                SettingsActivity.showRecordCountDialog(activity, this.activity.getString(R.string.Call_Record_Count), activity.listView, paramInt);
                return;

            case 6:
                SettingsActivity.showRecordingModeDialog(activity, this.activity.getString(R.string.Recording_Mode), activity.listView, paramInt);
                return;

            case 7:
                activity.startAddContactActivity(2);
                return;

            case 8:
                activity.startAddContactActivity(3);
                return;

            case 9:
                activity.startAddContactActivity(1);
                return;

            case 10:
                SettingsActivity.showLanguageDialog(activity, this.activity.getString(R.string.chooseAppLang), activity.listView, paramInt);
                return;

            case 11:
                SwitchCompat localSwitchCompats = (SwitchCompat)paramView.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor localEditors = SettingsActivity.prefs.edit();
                localEditors.putBoolean(this.activity.getString(R.string.notifyCallNotRecording), !localSwitchCompats.isChecked());
                localEditors.apply();
                boolean bool3 = !localSwitchCompats.isChecked();
                localSwitchCompats.setChecked(bool3);
                return;

            case 12:
                SwitchCompat localSwitchCompats2 = (SwitchCompat)paramView.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor localEditors2 = SettingsActivity.prefs.edit();
                localEditors2.putBoolean(this.activity.getString(R.string.isUseExternalPlayer), !localSwitchCompats2.isChecked());
                localEditors2.apply();
                boolean bool4 = !localSwitchCompats2.isChecked();
                localSwitchCompats2.setChecked(bool4);
                return;

            case 13:
                SwitchCompat localSwitchCompats3 = (SwitchCompat)paramView.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor localEditors3 = SettingsActivity.prefs.edit();
                localEditors3.putBoolean(this.activity.getString(R.string.notificationWithSound), !localSwitchCompats3.isChecked());
                localEditors3.apply();
                boolean bool5 = !localSwitchCompats3.isChecked();
                localSwitchCompats3.setChecked(bool5);
                return;

            case 15:
                SwitchCompat localSwitchCompats4 = (SwitchCompat)paramView.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor localEditors4 = SettingsActivity.prefs.edit();
                localEditors4.putBoolean(this.activity.getString(R.string.EnableRecordedFileName), !localSwitchCompats4.isChecked());
                localEditors4.apply();
                boolean bool6 = localSwitchCompats4.isChecked() ? false : true;
                localSwitchCompats4.setChecked(bool6);
                return;

            case 16:
                CallRecorderUtils.showFolderPicker(activity, this.activity.getString(R.string.Choose_Folder));
                return;

            case 17:
                SettingsActivity.showRecDelayDialog(activity, this.activity.getString(R.string.incRecordingDelay), activity.listView, paramInt, true);
                return;

            case 18:
                SettingsActivity.showRecDelayDialog(activity, this.activity.getString(R.string.outRecordingDelay), activity.listView, paramInt, false);
                return;

            case 20:
                SwitchCompat localSwitchCompats5 = (SwitchCompat)paramView.findViewById(R.id.checkBoxSettings);
                SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor localEditors5 = SettingsActivity.prefs.edit();
                localEditors5.putBoolean(this.activity.getString(R.string.IncreaseVolumePref), !localSwitchCompats5.isChecked());
                localEditors5.apply();
                boolean bool7 = !localSwitchCompats5.isChecked();
                localSwitchCompats5.setChecked(bool7);
                return;

            default:
                return;
        }

    }
}
