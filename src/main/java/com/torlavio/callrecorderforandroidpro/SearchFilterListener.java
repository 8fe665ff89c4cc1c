package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.EditText;

class SearchFilterListener implements View.OnClickListener {
    final SearchActivity activity;
    final EditText text;

    SearchFilterListener(SearchActivity paramSearchActivity, EditText paramEditText) {
        activity = paramSearchActivity;
        text = paramEditText;
    }

    public void onClick(View paramView)
    {
        activity.showSearchResults();
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(text.getText());
        }
    }
}
