/*
 * Re-filters MainActivity's shared recordList through CallRecorderUtils.filterInboxRecords on
 * every change of the search text; both callbacks return false, so the search view keeps its
 * default handling.
 */
package com.torlavio.callrecorderforandroidpro;

import android.widget.SearchView;

class MainSearchListener implements SearchView.OnQueryTextListener
{
    final MainActivity activity;

    MainSearchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        CallRecorderUtils.filterInboxRecords(MainActivity.recordList, activity, newText);
        return false;
    }
}
