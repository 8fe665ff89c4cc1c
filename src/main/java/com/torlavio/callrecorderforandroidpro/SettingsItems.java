/*
 * Builds the rows for two settings screens as lists of CloudSettingsItem, each row carrying a
 * numeric id, title, summary, enabled and clickable flags and an action label. getSettingsList
 * makes the general rows, and getCloudSettingsList makes the cloud rows, whose first row depends
 * on the account type and sign-in state passed in. Most text comes from string resources. Where a
 * row shows a chosen option, the stored preference value is mapped to a resource string, and a
 * value with no matching case leaves that summary unset. Both methods share the static preferences
 * field and reassign it on each call.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsItems {
    /**
     * Reassigned on every call of either method: to the default preferences in getSettingsList and
     * to named preference files in getCloudSettingsList. It therefore holds whichever file was
     * opened last.
     */
    private static SharedPreferences preferences;

    /**
     * Returns a new list on each call, with elements of type CloudSettingsItem. Rows appear in the
     * order they are added, not in id order: id 12 comes first and id 1 fifth.
     */
    public static List getSettingsList(Context context)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        List setList;

        setList = new ArrayList<CloudSettingsItem>();

        // Fixed-text row: its title and summary come straight from resources, and no preference is
        // read. The same holds for ids 13, 15, 16, 1, 2, 11, 20, 7, 8 and 9.
        CloudSettingsItem cloudSettingsItem = new CloudSettingsItem();

        cloudSettingsItem.setId(12);
        cloudSettingsItem.setTitle(context.getString(R.string.Play_with_External_player));
        cloudSettingsItem.setSummary(context.getString(R.string.Play_with_External_player_Det));
        cloudSettingsItem.setEnabled(true);
        // Enabled true with clickable false, a pairing shared by ids 13, 15, 2, 11 and 20.
        cloudSettingsItem.setClickable(false);
        // The first of the rows that set a non-empty action label; rows without one pass an empty
        // string.
        cloudSettingsItem.setActionLabel(context.getString(R.string.General));

        setList.add(cloudSettingsItem);

        CloudSettingsItem notificationSoundItem = new CloudSettingsItem();

        notificationSoundItem.setId(13);
        notificationSoundItem.setTitle(context.getString(R.string.Enable_Notification_with_Sound));
        notificationSoundItem.setSummary(context.getString(R.string.Enable_Notification_with_Sound_Det));
        notificationSoundItem.setEnabled(true);
        notificationSoundItem.setClickable(false);
        notificationSoundItem.setActionLabel("");

        setList.add(notificationSoundItem);

        CloudSettingsItem fileNameItem = new CloudSettingsItem();

        fileNameItem.setId(15);
        fileNameItem.setTitle(context.getString(R.string.RecordedFileName));
        fileNameItem.setSummary(context.getString(R.string.RecordedFileNameDet));
        fileNameItem.setEnabled(true);
        fileNameItem.setClickable(false);
        fileNameItem.setActionLabel("");

        setList.add(fileNameItem);

        CloudSettingsItem importItem = new CloudSettingsItem();

        // Its flags are reversed from the rows above: enabled is false and clickable is true.
        importItem.setId(16);
        importItem.setTitle(context.getString(R.string.importRecordings));
        importItem.setSummary(context.getString(R.string.importBrowse));
        importItem.setEnabled(false);
        importItem.setClickable(true);
        importItem.setActionLabel("");

        setList.add(importItem);

        CloudSettingsItem cloudSettingsItemA = new CloudSettingsItem();

        cloudSettingsItemA.setId(1);
        cloudSettingsItemA.setTitle(context.getString(R.string.Enable_Password));
        cloudSettingsItemA.setSummary(context.getString(R.string.Enable_Password_Det));
        // The only row in this list with both enabled and clickable set to true.
        cloudSettingsItemA.setEnabled(true);
        cloudSettingsItemA.setClickable(true);
        cloudSettingsItemA.setActionLabel(context.getString(R.string.Login));

        setList.add(cloudSettingsItemA);

        CloudSettingsItem cloudSettingsItemB = new CloudSettingsItem();

        cloudSettingsItemB.setId(2);
        cloudSettingsItemB.setTitle(context.getString(R.string.Enable_Notifications));
        cloudSettingsItemB.setSummary(context.getString(R.string.Enable_Notifications_Det));
        cloudSettingsItemB.setEnabled(true);
        cloudSettingsItemB.setClickable(false);
        cloudSettingsItemB.setActionLabel(context.getString(R.string.Notification_Settings));

        setList.add(cloudSettingsItemB);

        CloudSettingsItem cloudSettingsItemC = new CloudSettingsItem();

        cloudSettingsItemC.setId(11);
        cloudSettingsItemC.setTitle(context.getString(R.string.Record_Notifications));
        cloudSettingsItemC.setSummary(context.getString(R.string.Record_Notifications_Det));
        cloudSettingsItemC.setEnabled(true);
        cloudSettingsItemC.setClickable(false);
        cloudSettingsItemC.setActionLabel("");

        setList.add(cloudSettingsItemC);

        CloudSettingsItem cloudSettingsItemD = new CloudSettingsItem();

        cloudSettingsItemD.setId(3);
        cloudSettingsItemD.setTitle(context.getString(R.string.Recorder_Audio_Source));
        // Stored as an int index with default 0, so an unset preference shows the VOICE_CALL
        // summary. Indexes 0 to 6 each have a summary, and any other value leaves it unset.
        int audioSrc = preferences.getInt(context.getString(R.string.recorderSource), 0);

        switch (audioSrc)
        {
            case 0:
                cloudSettingsItemD.setSummary(context.getString(R.string.VOICE_CALL));
                break;
            case 1:
                cloudSettingsItemD.setSummary(context.getString(R.string.MIC));
                break;
            case 2:
                cloudSettingsItemD.setSummary(context.getString(R.string.CAMCORDER));
                break;
            case 3:
                cloudSettingsItemD.setSummary(context.getString(R.string.VOICE_COMMUNICATION));
                break;
            case 4:
                cloudSettingsItemD.setSummary(context.getString(R.string.VOICE_RECOGNITION));
                break;
            case 5:
                cloudSettingsItemD.setSummary(context.getString(R.string.VOICE_DOWNLINK));
                break;
            case 6:
                cloudSettingsItemD.setSummary(context.getString(R.string.VOICE_UPLINK));
                break;

            default:
                break;
        }

        // Rows that show a chosen option use enabled false and clickable true, as do the contact,
        // delay and language rows below.
        cloudSettingsItemD.setEnabled(false);
        cloudSettingsItemD.setClickable(true);
        cloudSettingsItemD.setActionLabel(context.getString(R.string.Hardware_Settings));

        setList.add(cloudSettingsItemD);

        CloudSettingsItem cloudSettingsItemE = new CloudSettingsItem();

        cloudSettingsItemE.setId(4);
        cloudSettingsItemE.setTitle(context.getString(R.string.Recorder_File_Type));

        // Same index scheme with default 0: values 0, 1 and 2 map to the AMR, MP4 and THREEGP
        // summaries, and anything else gets none.
        int fileExtention = preferences.getInt(context.getString(R.string.fileExtention), 0);

        switch (fileExtention)
        {
            case 0:
                cloudSettingsItemE.setSummary(context.getString(R.string.AMR));
                break;
            case 1:
                cloudSettingsItemE.setSummary(context.getString(R.string.MP4));
                break;
            case 2:
                cloudSettingsItemE.setSummary(context.getString(R.string.THREEGP));
                break;

            default:
                break;
        }


        cloudSettingsItemE.setEnabled(false);
        cloudSettingsItemE.setClickable(true);
        cloudSettingsItemE.setActionLabel("");

        setList.add(cloudSettingsItemE);

        CloudSettingsItem cloudSettingsItemF = new CloudSettingsItem();

        cloudSettingsItemF.setId(5);
        cloudSettingsItemF.setTitle(context.getString(R.string.Call_Record_Count));

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Unlike the index settings, the stored value is the count itself, with a default of 500.
        // Only 50, 100, 500, 1000, 5000 and 9999 get a summary, and 9999 is the one shown with the
        // Unlimited string.
        int recordCount = preferences.getInt(context.getString(R.string.Record_Count), 500);

        switch (recordCount)
        {
            case 50:
                cloudSettingsItemF.setSummary(context.getString(R.string.Fifty));
                break;
            case 100:
                cloudSettingsItemF.setSummary(context.getString(R.string.hundred));
                break;
            case 500:
                cloudSettingsItemF.setSummary(context.getString(R.string.fiveHundred));
                break;
            case 1000:
                cloudSettingsItemF.setSummary(context.getString(R.string.Thousand));
                break;
            case 5000:
                cloudSettingsItemF.setSummary(context.getString(R.string.fiveThousand));
                break;
            case 9999:
                cloudSettingsItemF.setSummary(context.getString(R.string.Unlimited));
                break;

            default:
                break;
        }

        cloudSettingsItemF.setEnabled(false);
        cloudSettingsItemF.setClickable(true);
        cloudSettingsItemF.setActionLabel(context.getString(R.string.Recording_Settings_PRO));

        setList.add(cloudSettingsItemF);

        CloudSettingsItem cloudSettingsItemG = new CloudSettingsItem();

        cloudSettingsItemG.setId(6);
        cloudSettingsItemG.setTitle(context.getString(R.string.Recording_Mode));

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Index from 0 to 4 with default 0, so an unset preference shows the RecordAllCall
        // summary; other values leave the summary unset.
        int recordMode = preferences.getInt(context.getString(R.string.RecordingMode), 0);

        switch (recordMode)
        {
            case 0:
                cloudSettingsItemG.setSummary(context.getString(R.string.RecordAllCall));
                break;
            case 1:
                cloudSettingsItemG.setSummary(context.getString(R.string.RecordIgnoreList));
                break;
            case 2:
                cloudSettingsItemG.setSummary(context.getString(R.string.RecordRecordList));
                break;
            case 3:
                cloudSettingsItemG.setSummary(context.getString(R.string.RecordUnknown));
                break;
            case 4:
                cloudSettingsItemG.setSummary(context.getString(R.string.RecordKnown));
                break;

            default:
                break;
        }

        cloudSettingsItemG.setEnabled(false);
        cloudSettingsItemG.setClickable(true);
        cloudSettingsItemG.setActionLabel("");

        setList.add(cloudSettingsItemG);

        CloudSettingsItem volumeItem = new CloudSettingsItem();

        volumeItem.setId(20);
        volumeItem.setTitle(context.getString(R.string.CallRecordingVolume));
        volumeItem.setSummary(context.getString(R.string.IncreaseCallRecordingVolume));
        volumeItem.setEnabled(true);
        volumeItem.setClickable(false);
        volumeItem.setActionLabel("");

        setList.add(volumeItem);

        CloudSettingsItem recordContactsItem = new CloudSettingsItem();

        recordContactsItem.setId(7);
        recordContactsItem.setTitle(context.getString(R.string.Contact_to_record));
        recordContactsItem.setSummary(context.getString(R.string.Contact_to_record_Det));
        recordContactsItem.setEnabled(false);
        recordContactsItem.setClickable(true);
        recordContactsItem.setActionLabel("");

        setList.add(recordContactsItem);

        CloudSettingsItem ignoreContactsItem = new CloudSettingsItem();

        ignoreContactsItem.setId(8);
        ignoreContactsItem.setTitle(context.getString(R.string.Contact_to_ignore));
        ignoreContactsItem.setSummary(context.getString(R.string.Contact_to_ignore_Det));
        ignoreContactsItem.setEnabled(false);
        ignoreContactsItem.setActionLabel("");
        ignoreContactsItem.setClickable(true);

        setList.add(ignoreContactsItem);

        CloudSettingsItem saveContactsItem = new CloudSettingsItem();

        saveContactsItem.setId(9);
        saveContactsItem.setTitle(context.getString(R.string.Contact_to_save));
        saveContactsItem.setSummary(context.getString(R.string.Contact_to_save_Det));
        saveContactsItem.setEnabled(false);
        saveContactsItem.setClickable(true);
        saveContactsItem.setActionLabel("");

        setList.add(saveContactsItem);

        CloudSettingsItem incomingDelayItem = new CloudSettingsItem();

        incomingDelayItem.setId(17);
        incomingDelayItem.setTitle(context.getString(R.string.incRecordingDelay));
        // The summary joins the description text, the stored delay and the seconds text with
        // single spaces. For example, a stored 5 gives the description, " 5 ", then the seconds
        // text; an unset value shows 0.
        incomingDelayItem.setSummary(context.getString(R.string.delay_description) + " " + preferences.getInt(context.getString(R.string.incRecDelay), 0) + " " + context.getString(R.string.seconds));
        incomingDelayItem.setEnabled(false);
        incomingDelayItem.setClickable(true);
        incomingDelayItem.setActionLabel(context.getString(R.string.RecordingDelay));

        setList.add(incomingDelayItem);

        CloudSettingsItem outgoingDelayItem = new CloudSettingsItem();

        outgoingDelayItem.setId(18);
        outgoingDelayItem.setTitle(context.getString(R.string.outRecordingDelay));
        // Same format as the incoming delay, read from the outRecDelay key.
        outgoingDelayItem.setSummary(context.getString(R.string.delay_description) + " " + preferences.getInt(context.getString(R.string.outRecDelay), 0) + " " + context.getString(R.string.seconds));
        outgoingDelayItem.setEnabled(false);
        outgoingDelayItem.setClickable(true);
        outgoingDelayItem.setActionLabel("");

        setList.add(outgoingDelayItem);

        CloudSettingsItem cloudSettingsItemH = new CloudSettingsItem();

        cloudSettingsItemH.setId(10);
        cloudSettingsItemH.setTitle(context.getString(R.string.AppLang));

        // The default is the SysDefault string itself, so an unset preference matches the first
        // branch below.
        String language = preferences.getString(context.getString(R.string.AppLangPref), context.getString(R.string.SysDefault));

        // String.matches treats each resource string as a regular expression that must match the
        // whole stored value. The first branch that matches wins, and a value matching none leaves
        // the summary unset.
        if(language.matches(context.getString(R.string.SysDefault)))
            cloudSettingsItemH.setSummary(context.getString(R.string.systemLang));
        else if(language.matches(context.getString(R.string.en)))
            cloudSettingsItemH.setSummary(context.getString(R.string.English));
        else if(language.matches(context.getString(R.string.fr)))
            cloudSettingsItemH.setSummary(context.getString(R.string.French));
        else if(language.matches(context.getString(R.string.es)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Spanish));
        else if(language.matches(context.getString(R.string.de)))
            cloudSettingsItemH.setSummary(context.getString(R.string.German));
        else if(language.matches(context.getString(R.string.hi)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Hindi));
        else if(language.matches(context.getString(R.string.it)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Italian));
        else if(language.matches(context.getString(R.string.zh)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Chinese));
        else if(language.matches(context.getString(R.string.ko)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Korean));
        else if(language.matches(context.getString(R.string.ja)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Japanese));
        else if(language.matches(context.getString(R.string.ms)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Malay));
        else if(language.matches(context.getString(R.string.pt)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Portuguese));
        else if(language.matches(context.getString(R.string.ar)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Arabic));
        else if(language.matches(context.getString(R.string.nl)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Dutch));
        else if(language.matches(context.getString(R.string.ru)))
            cloudSettingsItemH.setSummary(context.getString(R.string.Russian));

        cloudSettingsItemH.setEnabled(false);
        cloudSettingsItemH.setClickable(true);
        cloudSettingsItemH.setActionLabel(context.getString(R.string.AboutApp));

        setList.add(cloudSettingsItemH);

        CloudSettingsItem cloudSettingsItemI = new CloudSettingsItem();

        cloudSettingsItemI.setId(14);
        cloudSettingsItemI.setTitle(context.getString(R.string.AppVer));
        // The summary is whatever version string was stored under AppVersion, or empty if none
        // was.
        cloudSettingsItemI.setSummary(preferences.getString(context.getString(R.string.AppVersion), ""));
        // Both flags are false, the only row in this list set that way.
        cloudSettingsItemI.setEnabled(false);
        cloudSettingsItemI.setClickable(false);
        cloudSettingsItemI.setActionLabel("");

        setList.add(cloudSettingsItemI);

        // The list always holds 19 rows, because every row is added unconditionally.
        return setList;
    }

    /**
     * Returns a new list whose first row depends on accountType and signedIn. Type 1 adds id 31
     * when signed out or 32 when signed in; type 2 adds 33 or 34 the same way. Any other type
     * skips that row, and signedIn then has no effect. For example, accountType 2 with signedIn
     * true gives id 34 first.
     */
    public static List getCloudSettingsList(Context context, int accountType, boolean signedIn)
    {
        List setList;
        // Opens the CloudPref file; the sync setting below is read from a different file,
        // CloudUploadSetting, after this field is reassigned.
        preferences = context.getSharedPreferences(context.getString(R.string.CloudPref), Context.MODE_PRIVATE);

        setList = new ArrayList<CloudSettingsItem>();

        if (accountType == 1)
        {
            if (signedIn)
            {
                CloudSettingsItem cloudSettingsItem = new CloudSettingsItem();

                cloudSettingsItem.setId(32);
                cloudSettingsItem.setTitle(context.getString(R.string.Cloud_Login));
                cloudSettingsItem.setSummary(context.getString(R.string.Logout_From_DropBox));
                cloudSettingsItem.setEnabled(false);
                cloudSettingsItem.setClickable(false);
                cloudSettingsItem.setActionLabel("");

                setList.add(cloudSettingsItem);
            } else
            {
                CloudSettingsItem cloudSettingsItem = new CloudSettingsItem();

                cloudSettingsItem.setId(31);
                cloudSettingsItem.setTitle(context.getString(R.string.Cloud_Login));
                cloudSettingsItem.setSummary(context.getString(R.string.Login_To_DropBox));
                cloudSettingsItem.setEnabled(false);
                cloudSettingsItem.setClickable(false);
                cloudSettingsItem.setActionLabel("");

                setList.add(cloudSettingsItem);
            }
        } else if (accountType == 2)
        {
            if (signedIn)
            {
                CloudSettingsItem cloudSettingsItem = new CloudSettingsItem();

                cloudSettingsItem.setId(34);
                cloudSettingsItem.setTitle(context.getString(R.string.Cloud_Login));
                cloudSettingsItem.setSummary(context.getString(R.string.Logout_From_Google_Drive));
                cloudSettingsItem.setEnabled(false);
                cloudSettingsItem.setClickable(false);
                cloudSettingsItem.setActionLabel("");

                setList.add(cloudSettingsItem);
            } else
            {
                CloudSettingsItem cloudSettingsItem = new CloudSettingsItem();

                cloudSettingsItem.setId(33);
                cloudSettingsItem.setTitle(context.getString(R.string.Cloud_Login));
                cloudSettingsItem.setSummary(context.getString(R.string.Login_To_Google_Drive));
                cloudSettingsItem.setEnabled(false);
                cloudSettingsItem.setClickable(false);
                cloudSettingsItem.setActionLabel("");

                setList.add(cloudSettingsItem);
            }
        }

        // Rows from here on are added for every accountType, so the list always ends with ids 35,
        // 36 and 37.
        CloudSettingsItem mobileDataWarningItem = new CloudSettingsItem();

        mobileDataWarningItem.setId(35);
        mobileDataWarningItem.setTitle(context.getString(R.string.Mobile_Data_warning));
        mobileDataWarningItem.setSummary(context.getString(R.string.Mobile_Data_warning_MSG));
        // Only this row and id 37 have enabled true in this list; the account row and id 36 have
        // it false.
        mobileDataWarningItem.setEnabled(true);
        mobileDataWarningItem.setClickable(false);
        mobileDataWarningItem.setActionLabel("");

        setList.add(mobileDataWarningItem);

        CloudSettingsItem cloudSettingsItem2 = new CloudSettingsItem();

        cloudSettingsItem2.setId(36);
        cloudSettingsItem2.setTitle(context.getString(R.string.When_to_synchronise_call_recordings));

        preferences = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);

        // Index with default 0, mapped to the Wifi, MobileOnly or WifiMobile summary. With no
        // default branch, any other value leaves the summary unset.
        int syncTime = preferences.getInt(context.getString(R.string.WhenToSync), 0);

        switch (syncTime)
        {
            case 0:
                cloudSettingsItem2.setSummary(context.getString(R.string.Wifi));
                break;

            case 1:
                cloudSettingsItem2.setSummary(context.getString(R.string.MobileOnly));
                break;

            case 2:
                cloudSettingsItem2.setSummary(context.getString(R.string.WifiMobile));
                break;
        }

        cloudSettingsItem2.setEnabled(false);
        cloudSettingsItem2.setClickable(true);
        cloudSettingsItem2.setActionLabel("");

        setList.add(cloudSettingsItem2);

        CloudSettingsItem cloudSettingsItem3 = new CloudSettingsItem();

        cloudSettingsItem3.setId(37);
        cloudSettingsItem3.setTitle(context.getString(R.string.Enable_Auto_synchronise));
        cloudSettingsItem3.setSummary(context.getString(R.string.Enable_Auto_synchronise_MSG));
        cloudSettingsItem3.setEnabled(true);
        cloudSettingsItem3.setClickable(false);
        cloudSettingsItem3.setActionLabel("");

        setList.add(cloudSettingsItem3);

        // Holds four rows for accountType 1 or 2, and three otherwise.
        return setList;
}

}
