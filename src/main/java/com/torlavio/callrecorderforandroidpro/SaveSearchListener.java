/*
 * Filters the SaveActivity list as the search text changes, passing each new query to
 * CallRecorderUtils.filterInboxWithContacts.
 */
package com.torlavio.callrecorderforandroidpro;

import android.widget.SearchView;

class SaveSearchListener implements SearchView.OnQueryTextListener
{
    final SaveActivity activity;

    SaveSearchListener(SaveActivity activity) {
        this.activity = activity;
    }

    public boolean onQueryTextChange(String newText)
    {
        CallRecorderUtils.filterInboxWithContacts(activity.listView, activity, newText);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    public boolean onQueryTextSubmit(String query)
    {
        return false;
    }
}
