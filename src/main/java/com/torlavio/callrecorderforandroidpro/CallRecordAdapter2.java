/*
 * Binds CallRecord objects to list rows and tracks which row positions the user has checked.
 * getView inflates or reuses a row, fills icons and texts from the record at that position, and
 * attaches a StarToggleListener tied to that position. getFilter lazily creates one
 * CallRecordFilter2, which rebuilds the list through clear and add. The records field is the same
 * list object handed to the ArrayAdapter constructor, so removals here and the filter's rewrites
 * change what getCount and getItem report.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class CallRecordAdapter2 extends ArrayAdapter {

    Context context;
    /**
     * Shared with StarToggleListener, which reads and edits records directly by position.
     */
    ArrayList records;
    /**
     * Holds only checked positions, each as true; unchecking deletes the key, so size() counts
     * selected rows. The keys follow the current order of records.
     */
    private SparseBooleanArray checkedItems;
    private LayoutInflater inflater;
    private static String emptyString = "";
    private Filter filter;
    private int itemLayoutId;


    /**
     * resource is the row layout inflated for each new row; the checked set starts empty.
     */
    public CallRecordAdapter2(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.context = context;
        this.records = objects;
        inflater = LayoutInflater.from(context);
        this.itemLayoutId = resource;
        checkedItems = new SparseBooleanArray();
    }

    public CallRecord getRecord(int position) {
        return (CallRecord) records.get(position);
    }

    public void clearChecked() {
        checkedItems.clear();
    }

    /**
     * Storing only true values keeps the array limited to selected positions; each change redraws
     * the list so the rows show their new check state.
     */
    public void setChecked(int position, boolean isChecked) {
        if (isChecked) {
            checkedItems.put(position, isChecked);
        } else {
            checkedItems.delete(position);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes by equals from the shared list, then redraws; the filter's private copy is not
     * touched.
     */
    public void removeRecord(CallRecord callRecord) {
        records.remove(callRecord);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    /**
     * A position never set reads as false, so the first toggle checks it. Example:
     * toggleChecked(3) twice first stores true for key 3, then deletes key 3.
     */
    public void toggleChecked(int position) {
        setChecked(position, !checkedItems.get(position));
    }

    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * Created once and reused, so it keeps the copy of records taken on the first call; records
     * added to the list later by other means are not in that copy.
     */
    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new CallRecordFilter2(this, records);
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Routed to removeRecord so removal goes through the records field and triggers a redraw.
     */
    @Override
    public void remove(Object object) {
        removeRecord((CallRecord) object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView is rebound in place, so every field below is
        // set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
        }



        // Any exception during binding is printed and the row is still returned; fields after the
        // failing step keep what the reused view showed before.
        try {

            ImageView callTypeIcon = (ImageView) convertView
                    .findViewById(R.id.imageCallType);
            // Call type 0 selects the incoming icon; every other value shows the outgoing one.
            if (((CallRecord) records.get(position)).getCallType() == 0) {
                callTypeIcon.setImageResource(R.drawable.incomimg);
            } else {
                callTypeIcon.setImageResource(R.drawable.outgoing);
            }



            ImageView contactIcon = (ImageView) convertView.findViewById(R.id.imageViewContactInBox);
            // matches with an empty pattern is true only for "", so a null or empty name gets the
            // red icon. Example: the name "Ann" gives green.
            if ((((CallRecord) records.get(position)).getContactName() != null) && (!((CallRecord) records.get(position)).getContactName().matches(emptyString))) {
                contactIcon.setImageResource(R.drawable.ic_contact_green);
            } else {
                contactIcon.setImageResource(R.drawable.ic_contact_red);
            }



            TextView contactNameText = (TextView) convertView.findViewById(R.id.textView4);
            // An empty name shows the New_Number text in red in place of a name; a known name is
            // set back to black because a recycled row may have been red.
            if (!((CallRecord) records.get(position)).getContactName().matches(emptyString)) {
                contactNameText.setText(((CallRecord) records.get(position)).getContactName());
                try {
                    contactNameText.setTextColor(ContextCompat.getColor(context,R.color.colorBlack));
                } catch (Exception e) {
                }
            } else {
                contactNameText.setTextColor(ContextCompat.getColor(context,R.color.colorRed));
                contactNameText.setText(context.getString(R.string.New_Number));
            }


            TextView numberText = (TextView) convertView.findViewById(R.id.textContact);
            numberText.setText(((CallRecord) records.get(position)).getNumber());


            TextView durationDateText = (TextView) convertView.findViewById(R.id.textDuration);
            // Duration and date share one text, separated by three spaces.
            durationDateText.setText(((CallRecord) records.get(position)).getDuration() + "   " + ((CallRecord) records.get(position)).getCallDate());


            TextView remarksText = (TextView) convertView.findViewById(R.id.textView5);
            remarksText.setText(context.getString(R.string.Remarks) + ": " + ((CallRecord) records.get(position)).getRemarks());


            ImageButton imageButtonStarred = (ImageButton) convertView.findViewById(R.id.imageButtonStarred);
            // A starred value of 1 shows the filled star; any other value shows the plain icon.
            if (((CallRecord) records.get(position)).getStarred() == 1) {
                imageButtonStarred.setImageResource(R.drawable.ic_starred);
            } else {
                imageButtonStarred.setImageResource(R.drawable.ic_rate);
            }
            // A fresh listener per bind captures this row's current position and button, so a
            // recycled view toggles the record it now shows.
            imageButtonStarred.setOnClickListener(new StarToggleListener(this, position, imageButtonStarred));


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return convertView;
    }


}
