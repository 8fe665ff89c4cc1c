/*
 * Draws each CloudSettingsItem as a row with an optional header, a title, a summary and a switch.
 * Dialog listeners such as RecDelayChangeListener rewrite a row's summary through setItemValue,
 * which redraws the list. getView reuses recycled rows and hides the header when the action label
 * is empty and the switch when the item is disabled. It then sets the switch from a preference
 * chosen by item id: ids 35 and 37 read the CloudUploadSetting file, and the other listed ids read
 * the default shared preferences.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows for CloudSettingsItem entries. The layout must contain textViewSettingHeader,
 * textViewSettingTitle, textViewSettingSummary and the SwitchCompat checkBoxSettings. The switch
 * shows the value stored under the row id, from the file the click listeners write.
 */
public class OptionListAdapter extends ArrayAdapter
{
    private LayoutInflater inflater;
    private Context context;
    /**
     * The same layout id is handed to the superclass and inflated for every new row.
     */
    private int layoutResId;

    public OptionListAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;
    }

    /**
     * Replaces the summary of the row at position and redraws the list.
     */
    public void setItemValue(String summary, int position)
    {
        ((CloudSettingsItem)getItem(position)).setSummary(summary);
        notifyDataSetChanged();
    }

    public void setItemSummary(String summary, int position)
    {
        // Only forwards to setItemValue.
        setItemValue(summary, position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // A recycled row is rebound in place; a new row is inflated only when none is passed in.
        if(view == null)
            view = inflater.inflate(layoutResId, viewGroup, false);

        // Any exception while binding stops filling the row where it occurred, and the row is
        // still returned.
        try
        {
            CloudSettingsItem item = (CloudSettingsItem)getItem(position);

            TextView tvHeader = (TextView)view.findViewById(R.id.textViewSettingHeader);
            // A null or empty label hides the header entirely; for example, a label of "" gives
            // GONE.
            boolean hasHeader = item.getActionLabel() != null && !item.getActionLabel().isEmpty();
            tvHeader.setText(item.getActionLabel());
            tvHeader.setVisibility(hasHeader ? View.VISIBLE : View.GONE);

            ((TextView)view.findViewById(R.id.textViewSettingTitle)).setText(item.getTitle());
            ((TextView)view.findViewById(R.id.textViewSettingSummary)).setText(item.getSummary());

            SwitchCompat switchCompat = (SwitchCompat)view.findViewById(R.id.checkBoxSettings);
            // A disabled item's switch is hidden, but its checked state is still set below.
            switchCompat.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // This file is read only for ids 35 and 37.
            SharedPreferences cloudPrefs = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
            // Ids without a case leave the switch's checked state as it was.
            switch (item.getId())
            {
                // When nothing is stored, ids 1 and 12 show unchecked, and every other listed id
                // shows checked.
                case 1:
                    switchCompat.setChecked(prefs.getBoolean(context.getString(R.string.isLoginEnabled), false));
                    break;
                case 2:
                    switchCompat.setChecked(prefs.getBoolean(context.getString(R.string.enableNotification), true));
                    break;
                case 11:
                    switchCompat.setChecked(prefs.getBoolean(context.getString(R.string.notifyCallNotRecording), true));
                    break;
                case 12:
                    switchCompat.setChecked(prefs.getBoolean(context.getString(R.string.isUseExternalPlayer), false));
                    break;
                case 13:
                    switchCompat.setChecked(prefs.getBoolean(context.getString(R.string.notificationWithSound), true));
                    break;
                case 15:
                    switchCompat.setChecked(prefs.getBoolean(context.getString(R.string.EnableRecordedFileName), true));
                    break;
                case 20:
                    switchCompat.setChecked(prefs.getBoolean(context.getString(R.string.IncreaseVolumePref), true));
                    break;
                case 35:
                    switchCompat.setChecked(cloudPrefs.getBoolean(context.getString(R.string.enableMobileDataWarn), true));
                    break;
                case 37:
                    switchCompat.setChecked(cloudPrefs.getBoolean(context.getString(R.string.enableAutoSync), true));
                    break;
            }
        }
        catch (Exception ex)
        {

        }

        return view;
    }
}
