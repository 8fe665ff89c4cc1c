package com.torlavio.callrecorderforandroidpro;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchCloseListener(SearchActivity paramSearchActivity) {
        activity = paramSearchActivity;
    }

    public void onClick(View paramView) {
        activity.clearSearchText();
    }
}
