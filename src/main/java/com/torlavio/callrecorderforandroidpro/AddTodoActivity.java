/*
 * Creates a new to-do item or edits an existing one, with a title, a description, a date and time,
 * and an optional reminder set some minutes before it. onCreate either fills the date and time
 * buttons with the current moment and the minutes box with the TEN string resource, or, when the
 * isEdit extra is true, loads the item by its id extra and copies its fields into the views. The
 * save menu item runs validateInput, then insertTodo or updateTodo, and finishes the activity. The
 * text of the date and time buttons is the shared state. The pickers parse it back into a
 * Calendar, and the save methods join it into the stored date-time. That string is parsed again to
 * schedule the reminder through the ReminderScheduler started in onCreate.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddTodoActivity extends android.support.v7.app.AppCompatActivity{

    private EditText subjectInput ;
    private EditText descriptionInput;
    private CheckBox repeatCheckBox;
    /**
     * Holds the reminder lead time in minutes; it is read only when the checkbox is checked.
     */
    EditText minutesInput ;
    private TodoItem todoItem;
    private boolean isEdit;
    private int todoId;
    Button dateButton;
    Button timeButton;
    /**
     * Created and started in onCreate, before any save can run, and used by both save methods.
     */
    private ReminderScheduler reminderScheduler;

    private void updateTodo(){
        CallRecordDbHelper database = new CallRecordDbHelper(this);
        todoItem = database.findTodo(todoId);

        if (subjectInput.getText() != null){
            todoItem.setTitle(subjectInput.getText().toString());
        }
        if (descriptionInput.getText() != null){
            todoItem.setDescription(descriptionInput.getText().toString());
        }

        Button dateButton = (Button) findViewById(R.id.buttonDate);
        Button timeButton = (Button) findViewById(R.id.buttonTime);

        // The stored date-time is the date text, a space and the time text, e.g. a dd-MMM-yyyy
        // date followed by 14:30. The reminder code below parses this same string.
        todoItem.setDateTime(dateButton.getText()+" "+timeButton.getText());

        if(repeatCheckBox.isChecked()){
            todoItem.setIsNotificationOn(1);
            // validateInput has already parsed this text and required it to be above zero.
            todoItem.setReminderBeforeMin(Integer.parseInt(minutesInput.getText().toString()));
        }else {
            // When the box is unchecked only the flag changes; the stored minutes keep their
            // earlier value.
            todoItem.setIsNotificationOn(0);
        }

        // Records whether the time text uses the 24-hour or the 12-hour pattern.
        if (DateFormat.is24HourFormat(this)) {
            todoItem.setDateFormat(24);
        } else {
            todoItem.setDateFormat(12);
        }

        database.updateTodo(todoItem);

        if (todoItem.getIsNotificationOn() == 1){

            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat timeFormat;
                // The pattern must match the button text. A string that does not parse throws, the
                // exception is caught below, and no reminder is set; a toast tells the user.
                if (DateFormat.is24HourFormat(this)){
                    timeFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm" );
                }else {
                    timeFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a" );
                }
                Date date = timeFormat.parse(todoItem.getDateTime());
                cal.setTime(date);
                // The reminder fires reminderBeforeMin minutes early; for example, 10 minutes subtracts 10
                // * 60 * 1000 = 600000 ms. The 60L keeps the product in long arithmetic.
                long mills = cal.getTimeInMillis() - (todoItem.getReminderBeforeMin() * 60L * 1000);
                Date reminderDate = new Date(mills);
                cal.setTime(reminderDate);
                // Passes true for an edited item; insertTodo passes false for a new one.
                reminderScheduler.scheduleReminder(cal, todoItem.getId(), true);

            } catch (Exception e) {
                e.printStackTrace();
                CallRecorderUtils.showToast(getString(R.string.ReminderNotSet), this);
            }

        }

    }

    /**
     * Follows the same steps as updateTodo, but builds a fresh item whose id is one above the
     * largest stored id, e.g. 7 when getLastTodoId returns 6, and inserts it.
     */
    private void insertTodo(){
        CallRecordDbHelper database = new CallRecordDbHelper(this);
        todoItem = new TodoItem();
        todoItem.setId(database.getLastTodoId()+1);

        if (subjectInput.getText() != null){
            todoItem.setTitle(subjectInput.getText().toString());
        }
        if (descriptionInput.getText() != null){
            todoItem.setDescription(descriptionInput.getText().toString());
        }

        Button dateButton = (Button) findViewById(R.id.buttonDate);
        Button timeButton = (Button) findViewById(R.id.buttonTime);

        todoItem.setDateTime(dateButton.getText()+" "+timeButton.getText());

        if(repeatCheckBox.isChecked()){
            todoItem.setIsNotificationOn(1);
            todoItem.setReminderBeforeMin(Integer.parseInt(minutesInput.getText().toString()));
        }else {
            todoItem.setIsNotificationOn(0);
        }

        if (DateFormat.is24HourFormat(this)) {
            todoItem.setDateFormat(24);
        } else {
            todoItem.setDateFormat(12);
        }

        database.insertTodo(todoItem);

        if (todoItem.getIsNotificationOn() == 1){

            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat timeFormat;
                if (DateFormat.is24HourFormat(this)){
                    timeFormat =  new SimpleDateFormat("dd-MMM-yyyy HH:mm" );
                }else {
                    timeFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a" );
                }
                Date date = timeFormat.parse(todoItem.getDateTime());
                cal.setTime(date);
                long mills = cal.getTimeInMillis() - (todoItem.getReminderBeforeMin() * 60L * 1000);
                Date reminderDate = new Date(mills);
                cal.setTime(reminderDate);
                reminderScheduler.scheduleReminder(cal, todoItem.getId(), false);

            } catch (Exception e) {
                e.printStackTrace();
                CallRecorderUtils.showToast(getString(R.string.ReminderNotSet), this);
            }

        }

    }

    /**
     * Checks the title, then the description, then the minutes, but the minutes only when the
     * checkbox is on. Only the first field that fails gets an error and the focus, and the method
     * then returns false.
     */
    private boolean validateInput(){
        View focusView = null;
        boolean cancel = false;
        // Clears errors left from an earlier attempt so that only the current failure shows.
        subjectInput.setError(null);
        descriptionInput.setError(null);
        minutesInput.setError(null);

        if (TextUtils.isEmpty(subjectInput.getText())) {
            subjectInput.setError(getString(R.string.error_field_title));
            focusView =subjectInput;
            cancel = true;
        }else if (TextUtils.isEmpty(descriptionInput.getText())){
            descriptionInput.setError(getString(R.string.error_invalid_msg));
            focusView = descriptionInput;
            cancel = true;
        }else if(repeatCheckBox.isChecked()){
            if (!TextUtils.isEmpty(minutesInput.getText())){
                // Minutes must parse to a value above zero: 0 fails and 5 passes. An empty box
                // fails too.
                cancel = Integer.parseInt(minutesInput.getText().toString()) <= 0;
            }else {
                cancel = true;
            }

            if (cancel){
                minutesInput.setError(getString(R.string.error_invalid_Min));
                focusView = minutesInput;
                cancel = true;
            }
        }

        if (cancel) {
            focusView.requestFocus();
            return  false;
        }else {
            return true;
        }
    }

    /**
     * Parses the time text with the pattern for the device's 12/24-hour setting and passes it in
     * milliseconds to a TimePickerFragment under the setTime key. Because only the time fields are
     * parsed, the calendar's date becomes the epoch day. If parsing fails, the calendar keeps the
     * current time.
     */
    public void showTimePicker(View view, String time)
    {
        DialogFragment newFragment = new TimePickerFragment();
        final Bundle settings = new Bundle();

        final Calendar c = Calendar.getInstance();

        SimpleDateFormat timeFormat;
        if (DateFormat.is24HourFormat(this)){
             timeFormat = new SimpleDateFormat("HH:mm" );
        }else {
            timeFormat = new SimpleDateFormat("hh:mm a");
        }
        try {
            Date date = timeFormat.parse(time);
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        settings.putLong(getString(R.string.setTime), c.getTimeInMillis());
        newFragment.setArguments(settings);
        newFragment.show(getSupportFragmentManager(),getString(R.string.timePicker));
    }

    /**
     * Parses the date text as dd-MMM-yyyy and passes it in milliseconds to a DatePickerFragment
     * under the setDate key. If parsing fails, the current date is sent.
     */
    public void showDatePicker(View view, String date)
    {
        DialogFragment newFragment = new DatePickerFragment();
        final Bundle settings = new Bundle();
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy" );
        try {
            Date d = simpleDateFormat.parse(date);
            c.setTime(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        settings.putLong(getString(R.string.setDate), c.getTimeInMillis());
        newFragment.setArguments(settings);
        newFragment.show(getSupportFragmentManager(),getString(R.string.datePicker));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_todo);

        Intent intent = getIntent();

        subjectInput = (EditText) findViewById(R.id.editTextSub);
        descriptionInput = (EditText) findViewById(R.id.editTextDes);
        repeatCheckBox = (CheckBox) findViewById(R.id.checkbox);
        dateButton = (Button) findViewById(R.id.buttonDate);
        timeButton =(Button) findViewById(R.id.buttonTime);
        minutesInput = (EditText) findViewById(R.id.editTextMinutes);

        isEdit = intent.getBooleanExtra(getString(R.string.isEdit),false);

        if (!isEdit){

            // Formats with the default locale in the same pattern that the pickers and save
            // methods parse, so a new item's text can be read back by those parsers.
            String date = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            String time;

             if (DateFormat.is24HourFormat(this)){
                 time = new SimpleDateFormat("HH:mm" ).format(new Date());
            }else {
                 time = new SimpleDateFormat("hh:mm a").format(new Date());
            }

            dateButton = (Button) findViewById(R.id.buttonDate);
            dateButton.setText(date);
            timeButton.setText(time);
            minutesInput = (EditText) findViewById(R.id.editTextMinutes);
            // The default lead time comes from the TEN string resource.
            minutesInput.setText(getString(R.string.TEN));
        }else {
            // Defaults to 0 when the extra is missing.
            todoId = intent.getIntExtra(getString(R.string.ToDoid), 0);
            CallRecordDbHelper database = new CallRecordDbHelper(this);
            TodoItem todoItem = database.findTodo(todoId);

            // The first space-separated part is the date, and the remaining parts are rejoined as
            // the time. For a 12-hour value the parts are the date, 02:30 and PM. The loop puts a
            // space before each of the last two, giving " 02:30 PM", so the time text starts with
            // a space.
            String[] dateTimeParts = todoItem.getDateTime().split(" ");
            dateButton.setText(dateTimeParts[0]);
            String time = "";
            for(int i = 1;i<dateTimeParts.length;i++){
               time = time+ " " + dateTimeParts[i];
            }
            timeButton.setText(time);
            minutesInput.setText(String.valueOf(todoItem.getReminderBeforeMin()));
            subjectInput.setText(todoItem.getTitle());
            descriptionInput.setText(todoItem.getDescription());
            // The checkbox mirrors the stored notification flag of 1 or 0.
            if (todoItem.getIsNotificationOn() == 1){
                repeatCheckBox.setChecked(true);
            }else {
                repeatCheckBox.setChecked(false);
            }
        }

        // Date taps go to DateButtonClickListener, time taps to AddTodoClickListener, and checkbox
        // changes to RepeatCheckListener.
        dateButton.setOnClickListener(new DateButtonClickListener(this));
        timeButton =(Button) findViewById(R.id.buttonTime);
        timeButton.setOnClickListener(new AddTodoClickListener(this));
        repeatCheckBox = (CheckBox) findViewById(R.id.checkbox);
        repeatCheckBox.setOnCheckedChangeListener(new RepeatCheckListener(this));

        // Started here so that it is ready before either save method schedules a reminder.
        this.reminderScheduler = new ReminderScheduler(this);
        this.reminderScheduler.start();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.todosave, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()){
            case R.id.action_todosave:
                // A failed check leaves the activity open with its errors shown, and the item is
                // still reported as handled.
                if (validateInput()){
                    if (isEdit){
                        updateTodo();
                        finish();
                    }else {
                        insertTodo();
                        finish();
                    }
                }
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
