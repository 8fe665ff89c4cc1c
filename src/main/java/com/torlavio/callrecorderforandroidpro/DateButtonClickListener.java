/*
 * Opens AddTodoActivity's date picker, passing the date text its dateButton currently shows so the
 * picker can start from that date.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

/**
 * onClick listener for set date button in AddTodoActivity
 */
final class DateButtonClickListener implements View.OnClickListener {
    final AddTodoActivity context;

    DateButtonClickListener(AddTodoActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.context.showDatePicker(v, this.context.dateButton.getText().toString());
    }
}
