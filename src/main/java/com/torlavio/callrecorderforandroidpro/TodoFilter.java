package com.torlavio.callrecorderforandroidpro;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

class TodoFilter extends Filter {
    final TodoAdapter adapter;
    /**
     * A private snapshot taken when the filter is created; items added to the adapter later are
     * not in it.
     */
    private ArrayList todoItems = new ArrayList();

    public TodoFilter(TodoAdapter adapter, ArrayList todoItems) {
        this.adapter = adapter;
        synchronized (this) {
            this.todoItems.addAll(todoItems);
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        if (query != null && query.length() > 0) {
            ArrayList matches = new ArrayList();
            Iterator iterator = this.todoItems.iterator();

            while (iterator.hasNext()) {
                TodoItem item = (TodoItem) iterator.next();
                // The description is tested first and the title only when it misses, so each item
                // is added at most once. Example: query "call" matches the title "Call Bob" after
                // the description "meeting" misses.
                if (item.getDescription().toLowerCase().contains(query.toLowerCase())) {
                    matches.add(item);
                } else {
                    if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                        matches.add(item);
                    }
                }
            }

            results.count = matches.size();
            results.values = matches;
        } else {
            synchronized (this) {
                results.values = this.todoItems;
                results.count = this.todoItems.size();
            }
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList values = (ArrayList) results.values;
        // clear() and add() rewrite the adapter's backing list, then the change notice redraws
        // the rows.
        this.adapter.notifyDataSetChanged();
        this.adapter.clear();

        for (int i = 0; i < values.size(); ++i) {
            this.adapter.add((TodoItem) values.get(i));
        }

        this.adapter.notifyDataSetChanged();
    }
}
