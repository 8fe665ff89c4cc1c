package com.torlavio.callrecorderforandroidpro;

import android.widget.SearchView;

class SaveSearchListener implements SearchView.OnQueryTextListener
{
    final SaveActivity activity;

    SaveSearchListener(SaveActivity paramSaveActivity) {
        activity = paramSaveActivity;
    }

    public boolean onQueryTextChange(String paramString)
    {
        CallRecorderUtils.filterInboxWithContacts(activity.listView, activity, paramString);
        return false;
    }

    public boolean onQueryTextSubmit(String paramString)
    {
        return false;
    }
}
