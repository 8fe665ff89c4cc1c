package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.EditText;

class SearchResetListener implements View.OnClickListener {
    final SearchActivity activity;
    final EditText text;

    SearchResetListener(SearchActivity paramSearchActivity, EditText paramEditText) {
        activity = paramSearchActivity;
        text = paramEditText;
    }

    public void onClick(View paramView) {
        activity.showSavedRecords();
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(text.getText());
        }
    }
}
