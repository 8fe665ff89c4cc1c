package com.torlavio.callrecorderforandroidpro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker that writes the chosen date, as "dd-MMM-yyyy", into the host activity's buttonDate.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // A missing or 0 date leaves the calendar at today.
        Long todoDate = getArguments().getLong(getString(R.string.setDate), 0L);
        if (todoDate != 0L)
            c.setTimeInMillis(todoDate);
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The host activity's layout must contain R.id.buttonDate. AddTodoActivity parses the same
        // pattern back.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        Button buttonDate = (Button) getActivity().findViewById(R.id.buttonDate);
        buttonDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime()));
    }
}
