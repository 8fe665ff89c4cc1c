package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TodoAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResource;
    private LayoutInflater inflater;
    private ArrayList items;
    private Filter filter;

    public TodoAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        layoutResource = resource;
    }

    public TodoItem getTodoItem(int position){
        return (TodoItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Filter getFilter() {
        // Built once and kept, so its snapshot of items is the one taken on the first call.
        if (filter == null)
            filter = new TodoFilter(this, items);
        return filter;
    }
    @Override
    public Object getItem(int position) {
        return getTodoItem(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is refilled in place instead of being inflated again.
        if (convertView == null)
            convertView = inflater.inflate(layoutResource, parent, false);

        // An exception while binding is swallowed and the row is still returned, with any later
        // fields left as the reused view had them.
        try {
            TextView titleText = (TextView) convertView.findViewById(R.id.textViewTitle);
            titleText.setText(((TodoItem) items.get(position)).getTitle());

            TextView descriptionText = (TextView) convertView.findViewById(R.id.textViewDesc);
            descriptionText.setText(((TodoItem) items.get(position)).getDescription());

            TextView dateTimeText = (TextView) convertView.findViewById(R.id.textViewDateTime);
            dateTimeText.setText(((TodoItem) items.get(position)).getDateTime());

            ImageView imgStatus = (ImageView) convertView.findViewById(R.id.imageviewStatus);

            // A null status shows black. Other statuses are compared with matches, so each
            // resource text is used as a regex that must match the whole status; a status equal to
            // none of the three leaves the reused view's previous background.
            if (((TodoItem) items.get(position)).getStatus() == (null)) {
                imgStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorBlack));
            } else if (((TodoItem) items.get(position)).getStatus().matches(context.getString(R.string.Cancel))) {
                imgStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorRed));
            } else if (((TodoItem) items.get(position)).getStatus().matches(context.getString(R.string.Done))) {
                imgStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorGreen));
            } else if (((TodoItem) items.get(position)).getStatus().matches(context.getString(R.string.In_Progress))) {
                imgStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorYellow));
            }
        } catch (Exception e) {
        }
        return convertView;
    }
}
