/*
 * Binds CallRecord objects to list rows and keeps a separate set of checked rows keyed by
 * position. getView fills each new or recycled row with a call-type icon, a name or number, date
 * and duration, remarks and a star button. The star button's StarClickListener writes through this
 * adapter's package-visible items and context. getFilter hands items to a CallRecordFilter created
 * once, which clears and refills the adapter with matching records.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CallRecordAdapter extends ArrayAdapter
{
   Context context;
   /**
    * The list passed to the constructor; getCount, getItem and getView all read it directly, and
    * StarClickListener reaches it by package access.
    */
   ArrayList items;
   private LayoutInflater inflater;
   private int layoutResId;
    private Filter filter;
    /**
     * Maps row position to true for checked rows only; unchecked positions are deleted rather than
     * stored as false, so size() equals the number of checked rows.
     */
    private SparseBooleanArray selectedItems;


    public CallRecordAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.items = objects;
        inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;

        selectedItems = new SparseBooleanArray();
    }

   public CallRecord getRecord(int position)
    {
        return (CallRecord)items.get(position);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public void remove(Object object)
    {
        removeRecord((CallRecord)object);
    }

    public void removeRecord(CallRecord record)
    {
        items.remove(record);
        this.notifyDataSetChanged();
    }

    public void toggleSelection(int position)
    {
        // A missing key reads as false, so the first toggle of any position checks it.
        setItemChecked(position, !selectedItems.get(position));
    }

    public void clearSelection()
    {
        selectedItems.clear();
    }

    public void setItemChecked(int position, boolean selected)
    {
        if (selected)
        {
            selectedItems.put(position, selected);
        } else
        {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedItems()
    {
        return selectedItems;
    }


    @Override
    public Filter getFilter()
    {
        // Built once on first use; the filter copies items at that moment, and later calls reuse
        // that same filter and its copy.
        if (filter == null)
        {
            filter = new CallRecordFilter(this, items);
        }

        return filter;
    }

    @Override
    public Object getItem(int position)
    {
        return getRecord(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is, so every field below is set on each call to overwrite
        // the values of the row it showed before.
        if(convertView == null)
            convertView = inflater.inflate(layoutResId, parent, false);

        // An exception at any step is swallowed and the row is returned with only the fields set
        // before it.
        try
        {
            ImageView callTypeIcon = (ImageView)convertView.findViewById(R.id.imageView4);

            // Call type 0 shows the incoming icon; any other value shows the outgoing one.
            if(((CallRecord)items.get(position)).getCallType() == 0)
            {
                callTypeIcon.setImageResource(R.drawable.incomimg);
            }
            else
            {
                callTypeIcon.setImageResource(R.drawable.outgoing);
            }

            TextView nameText = (TextView)convertView.findViewById(R.id.textView6);

            String contactName = ((CallRecord)items.get(position)).getContactName();

            if(contactName == null || contactName.isEmpty())
            {
                nameText.setText(((CallRecord)items.get(position)).getNumber());
            }
            else
            {
                nameText.setText(contactName);
            }


            TextView dateDurationText = (TextView)convertView.findViewById(R.id.textView7);
            dateDurationText.setText(((CallRecord)items.get(position)).getDate() + "   " + ((CallRecord)items.get(position)).getDuration());

            TextView remarksText = (TextView)convertView.findViewById(R.id.textView8);


            // matches("") is true only for an empty string, so any remark, even a single space,
            // gets the Remarks label.
            if(((CallRecord)items.get(position)).getRemarks().matches(""))
            {
                remarksText.setText(context.getString(R.string.NoRemarks));
            }
            else
            {
                remarksText.setText(context.getString(R.string.Remarks) + ": " + ((CallRecord)items.get(position)).getRemarks());
            }


            ImageButton starButton = (ImageButton)convertView.findViewById(R.id.imageButtonStarredrem);

            if(((CallRecord)items.get(position)).getStarred() == 1)
            {
                starButton.setImageResource(R.drawable.ic_starred);
            }
            else
            {
                starButton.setImageResource(R.drawable.ic_rate);
            }

            // A new listener per bind captures this row's current position, replacing the one a
            // recycled view carried from its earlier row.
            starButton.setOnClickListener(new StarClickListener(this, position,starButton));

        }
        catch (Exception ex)
        {

        }

        return convertView;
    }

}
