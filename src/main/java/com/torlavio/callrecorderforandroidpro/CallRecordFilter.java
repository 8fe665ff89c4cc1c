/*
 * Filters the call-record list by remarks text and pushes the result back into CallRecordAdapter.
 * performFiltering, which Filter runs on a worker thread, searches a private copy of the records.
 * publishResults, run on the UI thread, clears the adapter and adds the results one by one.
 */
package com.torlavio.callrecorderforandroidpro;

import android.widget.Filter;

import java.util.ArrayList;

class CallRecordFilter extends Filter
{
    private ArrayList allItems;
    final CallRecordAdapter adapter;

    public CallRecordFilter(CallRecordAdapter adapter, ArrayList listOfItems)
    {
        this.adapter = adapter;

        // The copy is taken at construction, so records added to the adapter later are not
        // searched.
        allItems = new ArrayList();

        synchronized (this)
        {
            allItems.addAll(listOfItems);
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence)
    {
        String searchText = charSequence.toString().toLowerCase();
        FilterResults results = new FilterResults();

        if(searchText != null && searchText.length() > 0)
        {
            ArrayList<CallRecord> matches = new ArrayList();
            for(CallRecord record : (ArrayList<CallRecord>)allItems)
            {
                // Case-insensitive substring match on remarks only, e.g. the query "Bank" matches
                // the remark "call bank back".
                if(record.getRemarks().toLowerCase().contains(searchText.toLowerCase()))
                    matches.add(record);
            }
            results.count = matches.size();
            results.values = matches;
        }
        else
        {
            // An empty query restores every record in the copy.
            synchronized (this)
            {
                results.values = allItems;
                results.count = allItems.size();
            }
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults)
    {
        ArrayList filteredItems = (ArrayList)filterResults.values;

        adapter.notifyDataSetChanged();
        adapter.clear();

        for(int i = 0; i < filteredItems.size();i++)
        {
            adapter.add((CallRecord) filteredItems.get(i));
        }

        adapter.notifyDataSetChanged();
    }
}
