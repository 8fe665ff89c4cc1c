package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Folder rows for the folder browsers, over the MenuItem2 entries of MenuItemFactory.buildFolderMenu.
 * A null list (unreadable folder) shows as empty. The row layout must contain imageViewFolder and
 * textViewFolder.
 */
public class FolderAdapter extends ArrayAdapter
{
    private LayoutInflater inflater;
    private int layoutResId;

    public FolderAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects == null ? new ArrayList() : objects);

        inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
            convertView = inflater.inflate(layoutResId, parent, false);

        try
        {
            MenuItem2 item = (MenuItem2)getItem(position);
            ((ImageView)convertView.findViewById(R.id.imageViewFolder)).setImageResource(item.getIconResId());
            ((TextView)convertView.findViewById(R.id.textViewFolder)).setText(item.getTitle());
        }
        catch (Exception ex)
        {

        }

        return convertView;
    }
}
