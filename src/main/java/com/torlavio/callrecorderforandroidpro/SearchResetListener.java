/*
 * On click, switches the SearchActivity back to its saved records and reapplies the current text
 * of the given field as a filter.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.EditText;

class SearchResetListener implements View.OnClickListener {
    final SearchActivity activity;
    final EditText text;

    SearchResetListener(SearchActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View view) {
        activity.showSavedRecords();
        // Skipped while no adapter is set.
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(text.getText());
        }
    }
}
