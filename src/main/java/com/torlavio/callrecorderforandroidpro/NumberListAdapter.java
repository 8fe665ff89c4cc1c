/*
 * Shows PhoneNumberCount entries as rows of contact name and number. For each row it resolves the
 * stored number through CallRecorderUtils.getPhoneNumberForContact and looks up a display name for
 * the result. It shows either that name in black or a red New_Number label. The resolved number,
 * not the stored one, fills the number field.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NumberListAdapter extends ArrayAdapter
{
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    private int layoutResId;


    public NumberListAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.items = objects;
        inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;
    }

    public PhoneNumberCount getNumberEntry(int position)
    {
        return (PhoneNumberCount)items.get(position);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getNumberEntry(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if(view == null)
            view = inflater.inflate(layoutResId, viewGroup, false);

        // A failure anywhere else, such as a null name, is swallowed and the row is returned as
        // bound so far.
        try
        {
            TextView tvName = (TextView)view.findViewById(R.id.textViewContactName);
            String numberToSearchFor = CallRecorderUtils.getPhoneNumberForContact(context, ((PhoneNumberCount)items.get(position)).getNumber());
            String name = CallRecorderUtils.getContactDisplayName(context, numberToSearchFor);


            // Both branches set the color because a recycled row keeps the previous row's color;
            // an empty name counts as unknown.
            if(!name.matches(""))
            {
                tvName.setText(name);
                // A failure to set the black color is ignored here, so the row still shows the
                // name.
                try
                {
                    tvName.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorBlack));
                }
                catch(Exception ex){}
            }
            else
            {
                tvName.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorRed));
                tvName.setText(context.getString(R.string.New_Number));
            }

            TextView tvNumber = (TextView)view.findViewById(R.id.textViewContactNumber);
            tvNumber.setText(numberToSearchFor);

        }
        catch (Exception ex)
        {

        }

        return view;
    }


}
