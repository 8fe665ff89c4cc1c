/*
 * Filters the starred list by name as the search text changes, passing each new text and the
 * activity's listView to CallRecorderUtils.filterInboxByName.
 */
package com.torlavio.callrecorderforandroidpro;

import android.widget.SearchView;

class StarredSearchListener implements SearchView.OnQueryTextListener {
    final StarredActivity activity;

    StarredSearchListener(StarredActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        CallRecorderUtils.filterInboxByName(activity.listView, activity, newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle submit in its default way; filtering has
        // already run on each change.
        return false;
    }
}
