/*
 * Re-filters RemarksActivity's recordList through CallRecorderUtils.filterRemarks on every change
 * of the search text; both callbacks return false, so the search view keeps its default handling.
 */
package com.torlavio.callrecorderforandroidpro;

import android.widget.SearchView;

class RemarksSearchListener implements SearchView.OnQueryTextListener
{
    final RemarksActivity activity;

    RemarksSearchListener(RemarksActivity activity)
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
        CallRecorderUtils.filterRemarks(activity.recordList, activity, newText);
        return false;
    }
}
