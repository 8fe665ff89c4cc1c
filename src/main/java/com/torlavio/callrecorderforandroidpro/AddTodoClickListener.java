/*
 * Opens the activity's time picker when the button is clicked, passing the time text currently
 * shown on timeButton as the starting value.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

/**
 * onClick listener for set time button in AddTodoActivity
 */
class AddTodoClickListener implements View.OnClickListener {
    final AddTodoActivity context;

    AddTodoClickListener(AddTodoActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.context.showTimePicker(v, this.context.timeButton.getText().toString());
    }
}
