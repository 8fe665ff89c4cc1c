/*
 * Binds a list of SearchRecord entries to rows showing a contact name and phone number. getView
 * resolves each record's stored number through CallRecorderUtils and looks up a display name for
 * it. The row shows that name in black, or a red new-number label when the lookup gives an empty
 * name.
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
 * Adapter showing the contact name and number of each SearchRecord
 */
public class CallLogAdapter extends ArrayAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList recordsList;
    private int layoutResource;

    public CallLogAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.recordsList = objects;
        this.inflater = LayoutInflater.from(context);
        this.layoutResource = textViewResourceId;
    }

    /**
     * Casts without a check, so the list passed to the constructor must hold only SearchRecord
     * objects.
     */
    public SearchRecord getRecord(int position)
    {
        return (SearchRecord)this.recordsList.get(position);
    }

    public int getCount()
    {
        return this.recordsList.size();
    }

    public Object getItem(int position)
    {
        return getRecord(position);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        TextView tvCallerName;
        String callerNumber;
        String callerName;

        // Reuses a recycled row when the list supplies one and inflates the constructor's layout
        // only otherwise.
        if (convertView == null)
        {
            view = this.inflater.inflate(this.layoutResource, parent, false);
        }
        else
        {
            view = convertView;
        }
 
        try{

            tvCallerName = (TextView)view.findViewById(R.id.textViewContactName);
            // The number displayed is the one returned by getPhoneNumberForContact, not the raw
            // stored number.
            callerNumber = CallRecorderUtils.getPhoneNumberForContact(context, ((SearchRecord)this.recordsList.get(position)).getNumber());
            callerName = CallRecorderUtils.getContactDisplayName(this.context, callerNumber);
            // A null name makes matches throw, which the outer catch absorbs.
            if (!callerName.matches(""))
            {
                tvCallerName.setText(callerName);
                try
                {
                    tvCallerName.setTextColor(ContextCompat.getColor(this.context, R.color.colorBlack));
                }
                catch (Exception ex)
                {

                }
            }
            else
            {
                tvCallerName.setTextColor(ContextCompat.getColor(this.context, R.color.colorRed));
                tvCallerName.setText(this.context.getString(R.string.New_Number));
            }
            ((TextView)view.findViewById(R.id.textViewContactNumber)).setText(callerNumber);

        }catch (Exception e){}

        // Any exception during binding is swallowed, and the row is returned with whatever text it
        // already had.
        return view;
    }
}
