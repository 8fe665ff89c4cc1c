/*
 * Shows MenuItem2 entries as rows of an icon button and a title, inflating the layout passed as
 * the resource id and reusing recycled rows.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuItemAdapter extends ArrayAdapter
{
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    private int layoutResId;

    public MenuItemAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.items = objects;
        inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;

    }

    public MenuItem2 getMenuItem(int position)
    {
        return (MenuItem2)items.get(position);
    }

    @Override
    public int getCount()
    {
        // Count and items come straight from the list given to the constructor.
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getMenuItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
            convertView = inflater.inflate(layoutResId, parent, false);

        // Any binding failure is swallowed and the partly bound row is still returned.
        try
        {
            ImageButton iconButton = (ImageButton)convertView.findViewById(R.id.imageButton3);
            // A focusable button inside a list row takes focus and stops the list's item click
            // from firing, so it is made non-focusable.
            iconButton.setFocusable(false);
            iconButton.setImageResource(((MenuItem2)items.get(position)).getIconResId());

            TextView titleText = (TextView)convertView.findViewById(R.id.textView);

            titleText.setText(((MenuItem2)items.get(position)).getTitle());

        }
        catch (Exception ex)
        {

        }

        return convertView;
    }
}
