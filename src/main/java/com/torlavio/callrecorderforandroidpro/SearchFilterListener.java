/*
 * On click, switches the SearchActivity to its search results and filters them by the text in the
 * given field.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.EditText;

class SearchFilterListener implements View.OnClickListener {
    final SearchActivity activity;
    final EditText text;

    SearchFilterListener(SearchActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View view)
    {
        activity.showSearchResults();
        // The adapter may not exist yet, in which case filtering is skipped.
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(text.getText());
        }
    }
}
