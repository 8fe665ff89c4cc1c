package com.torlavio.callrecorderforandroidpro;

import android.widget.CompoundButton;

/**
 * The minutes field of AddTodoActivity is editable only while the remind-before box is checked.
 */
final class RepeatCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddTodoActivity activity;

    RepeatCheckListener(AddTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.minutesInput.setEnabled(isChecked);
    }
}
