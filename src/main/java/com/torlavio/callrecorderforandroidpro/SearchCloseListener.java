/*
 * Click listener that clears the SearchActivity's search text through clearSearchText; it holds no
 * state besides that activity.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.clearSearchText();
    }
}
