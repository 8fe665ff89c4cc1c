/*
 * Applies the adapter's filter to the search text on every keystroke.
 */
package com.torlavio.callrecorderforandroidpro;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the search list by the text as it is typed.
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until the activity has set its adapter, typed text filters nothing.
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(s);
        }
    }

    /**
     * Only onTextChanged acts; this method and afterTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
