/*
 * Shows a time picker dialog and writes the chosen time as text onto the host activity's
 * buttonTime view. The starting time comes from a millisecond value in the arguments, under the
 * key held in the setTime string resource, or from the current time when that value is zero or
 * absent. The text uses 24-hour or AM/PM form to match the device setting.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // getArguments is dereferenced, so the fragment needs an arguments bundle before it is
        // shown; 0 is the default and means no preset time.
        Long todoTime = getArguments().getLong(getString(R.string.setTime), 0L);
        if (todoTime != 0L)
            c.setTimeInMillis(todoTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The dialog's clock style follows the device setting, the same check onTimeSet uses to
        // choose the text format.
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        Button buttonTime = (Button) getActivity().findViewById(R.id.buttonTime);
        if (DateFormat.is24HourFormat(getActivity())) {
            // Single-digit hours and minutes get a leading zero, so 9 and 5 give "09:05", while 14
            // and 30 give "14:30".
            if (String.valueOf(hour).length() == 1) {
                if (String.valueOf(minute).length() == 1)
                    buttonTime.setText("0" + String.valueOf(hour) + ":" + "0" + String.valueOf(minute));
                else
                    buttonTime.setText("0" + String.valueOf(hour) + ":" + String.valueOf(minute));
            } else {
                if (String.valueOf(minute).length() == 1)
                    buttonTime.setText(String.valueOf(hour) + ":" + "0" + String.valueOf(minute));
                else
                    buttonTime.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
            }
        } else {
            // Hours 12 to 23 drop by 12 and get PM, so 14:30 gives "02:30 PM"; lower hours keep
            // their value with AM. Noon and midnight show as 12, as "hh:mm a" writes them.
            if (hour >= 12) {
                // Turning 12 into 24 makes hour - 12 equal 12. Example: 12:05 gives 24 - 12 = 12,
                // two digits, so "12:05 PM".
                hour = hour == 12 ? 24 : hour;
                // Example: 21:03 gives hour - 12 = 9, one digit, so the text is "09:03 PM".
                if (String.valueOf(hour - 12).length() == 1) {
                    if (String.valueOf(minute).length() == 1)
                        buttonTime.setText("0" + String.valueOf(hour - 12) + ":" + "0" + String.valueOf(minute) + " " + getResources().getString(R.string.PM));
                    else
                        buttonTime.setText("0" + String.valueOf(hour - 12) + ":" + String.valueOf(minute) + " " + getResources().getString(R.string.PM));
                } else {
                    if (String.valueOf(minute).length() == 1)
                        buttonTime.setText(String.valueOf(hour - 12) + ":" + "0" + String.valueOf(minute) + " " + getResources().getString(R.string.PM));
                    else
                        buttonTime.setText(String.valueOf(hour - 12) + ":" + String.valueOf(minute) + " " + getResources().getString(R.string.PM));
                }
            } else {
                // Midnight becomes 12, so hour 0 with minute 7 gives "12:07 AM"; hours 1 to 9 get
                // a leading zero, so 9:45 gives "09:45 AM".
                hour = hour == 0 ? 12 : hour;
                if (String.valueOf(hour).length() == 1) {
                    if (String.valueOf(minute).length() == 1)
                        buttonTime.setText("0" + String.valueOf(hour) + ":" + "0" + String.valueOf(minute) + " " + getResources().getString(R.string.AM));
                    else
                        buttonTime.setText("0" + String.valueOf(hour) + ":" + String.valueOf(minute) + " " + getResources().getString(R.string.AM));
                } else {
                    if (String.valueOf(minute).length() == 1)
                        buttonTime.setText(String.valueOf(hour) + ":" + "0" + String.valueOf(minute) + " " + getResources().getString(R.string.AM));
                    else
                        buttonTime.setText(String.valueOf(hour) + ":" + String.valueOf(minute) + " " + getResources().getString(R.string.AM));
                }
            }
        }
    }
}
