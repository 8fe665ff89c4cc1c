/*
 * Fills ignore-list rows. The stored contact id of each item is resolved to a phone number and
 * then to a display name through CallRecorderUtils, and the row shows both.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows for ContactRecordSetting entries (the ignore list). The layout must contain
 * textViewContactName and textViewContactNumber.
 */
public class IgnoreContactAdapter extends ArrayAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private int layoutResId;

    public IgnoreContactAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // A recycled row is reused as it is; its text views are overwritten below.
        if(view == null)
            view = inflater.inflate(layoutResId, viewGroup, false);

        try
        {
            TextView tvName = (TextView)view.findViewById(R.id.textViewContactName);
            // The stored value is a contact id: it is turned into a number first, then into a name.
            String number = CallRecorderUtils.getPhoneNumberForContact(context, ((ContactRecordSetting)getItem(position)).getNumber());
            String name = CallRecorderUtils.getContactDisplayName(context, number);

            // An empty name means the number has no contact, so the row shows the New_Number text
            // in red; a found name is shown in black.
            if(!name.matches(""))
            {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                tvName.setText(name);
            }
            else
            {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                tvName.setText(context.getString(R.string.New_Number));
            }

            ((TextView)view.findViewById(R.id.textViewContactNumber)).setText(number);
        }
        catch (Exception ex)
        {

        }

        // Any failure while filling the row is swallowed, so the row is returned even if only
        // partly set.
        return view;
    }
}
