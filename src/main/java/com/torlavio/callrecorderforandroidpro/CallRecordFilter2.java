/*
 * Narrows the call list to records whose number or contact name contains the query, ignoring case.
 * The constructor copies the adapter's records into a private list, so the full set survives while
 * publishResults clears the adapter and adds back only the matches. An empty query restores that
 * full copy.
 */
package com.torlavio.callrecorderforandroidpro;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Filters call records by name or number
 */
class CallRecordFilter2 extends Filter {
    final CallRecordAdapter2 adapter;
    private ArrayList records = new ArrayList();

    public CallRecordFilter2(CallRecordAdapter2 adapter, ArrayList records) {
        this.adapter = adapter;
        synchronized (this) {
            this.records.addAll(records);
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A blank query takes the else branch and returns every stored record.
        String query = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        if (query != null && query.length() > 0) {
            ArrayList matches = new ArrayList();
            Iterator iterator = this.records.iterator();

            while (iterator.hasNext()) {
                CallRecord record = (CallRecord) iterator.next();
                // A number match adds the record without checking the name, so each record enters
                // matches at most once. Example: query "55" matches the number "0555123" directly.
                if (record.getNumber().toLowerCase().contains(query.toLowerCase())) {
                    matches.add(record);
                } else {
                    if (record.getContactName().toLowerCase().contains(query.toLowerCase())) {
                        matches.add(record);
                    }
                }
            }

            results.count = matches.size();
            results.values = matches;
        } else {
            synchronized (this) {
                results.values = this.records;
                results.count = this.records.size();
            }
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList values = (ArrayList) results.values;
        this.adapter.notifyDataSetChanged();
        this.adapter.clear();

        for (int i = 0; i < values.size(); ++i) {
            this.adapter.add((CallRecord) values.get(i));
        }

        // Changed, not invalidated, after rebuilding, so the list redraws with the new contents.
        this.adapter.notifyDataSetChanged();
    }
}
