package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** TODO reminders: the list, add, edit, status, and the reminder alarm with its snooze. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    private static final String DAY = "16-Jun-2031";
    private final Application app = TestRecords.app();
    private final CallRecordDbHelper db = new CallRecordDbHelper(app);
    /**
     * Captured when the test is created and restored after each test, so a default locale changed
     * during one test does not reach the next.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Before
    public void setUp() {
        // snoozeDialog is static and outlives a test. Clearing it means the snooze test sees only
        // the dialog its own alarm opened.
        NotifyService.snoozeDialog = null;
        clock24(true);
        // Maps the CallRecordService component to a binder around a created service. A bindService
        // call from the app then gets a connection once the main looper idles.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallRecordService.class),
                new CallRecordBinder(Robolectric.setupService(CallRecordService.class)));
    }

    @Test
    public void mainMenuOpensListThatSearchesAndTellsDoneFromOpen() throws Exception {
        // One open item and one Done item. Row 0 is the 10:00 item (id 2) and row 1 the 09:00 one,
        // which gets the black chip of an open item.
        insert(1, "Buy milk", "two litres", DAY + " 09:00", 0, null);
        insert(2, "Call Bob", "about the car", DAY + " 10:00", 0, app.getString(R.string.Done));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_todo);
        TODOActivity screen = Robolectric.buildActivity(TODOActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.todoList;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Call Bob", text(list, 0, R.id.textViewTitle));
        assertEquals(DAY + " 10:00", text(list, 0, R.id.textViewDateTime));
        assertEquals("two litres", text(list, 1, R.id.textViewDesc));
        assertEquals(color(R.color.colorBlack), chip(list, 1));
        // Tapping a Done item only shows the TaskCompleted toast; no options dialog opens.
        tap(list, 0);
        assertEquals(app.getString(R.string.TaskCompleted), ShadowToast.getTextOfLatestToast());

        // The options menu is inflated into a RoboMenu only to reach the search action view.
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search_Todo).getActionView();
        // "CAR" matches only the description "about the car", so filtering ignores case and looks
        // at descriptions as well as titles. The count is polled because it is not yet updated
        // right after setQuery.
        search.setQuery("CAR", false);
        awaitCount(list, 1);
        assertEquals("Call Bob", text(list, 0, R.id.textViewTitle));
        search.setQuery("milk", false);
        awaitCount(list, 1);
        assertEquals("Buy milk", text(list, 0, R.id.textViewTitle));
        // An open item opens the options dialog; its second entry is Change status.
        tap(list, 0);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions);
        assertEquals(app.getString(R.string.ChangeStatus), ((MenuItem2) options.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void addWithPickersAndRemindBeforeStoresTodoAndSetsAlarm() throws Exception {
        TODOActivity screen = Robolectric.buildActivity(TODOActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_todo);
        AddTodoActivity add = open(shadowOf(screen).getNextStartedActivity(), "Dentist", "bring card");
        pickJune16(add, 9, 5);
        assertEquals(DAY + " 09:05", add.dateButton.getText() + " " + add.timeButton.getText());
        // Three clicks turn the box on, off and on. The minutes field is disabled while unchecked
        // and enabled while checked.
        box(add).performClick();
        box(add).performClick();
        assertFalse(add.minutesInput.isEnabled());
        box(add).performClick();
        assertTrue(add.minutesInput.isEnabled());
        add.minutesInput.setText("15");
        save(add);

        assertTrue(add.isFinishing());
        TodoItem t = db.findTodo(1);
        // Stored row: reminder flag 1, 15 minutes, no status yet, and date format 24 taken from
        // the 24-hour clock setting.
        assertEquals("Dentist|bring card|" + DAY + " 09:05|1|15|null|24", t.getTitle() + "|"
                + t.getDescription() + "|" + t.getDateTime() + "|" + t.getIsNotificationOn() + "|"
                + t.getReminderBeforeMin() + "|" + t.getStatus() + "|" + t.getDateFormat());
        // 09:05 less 15 minutes is 08:50, which is at(DAY + " 09:05") - 900,000 ms.
        assertAlarm(1, at(DAY + " 09:05") - 15 * 60000L);
    }

    @Test
    public void editOptionOpensFilledFormAndSaveUpdatesAndReschedules() throws Exception {
        insert(4, "Gym", "legs", DAY + " 18:00", 10, null);
        // Stands for the alarm that saving this item would have set: 18:00 less 10 minutes.
        NotifyService.setAlarm(app, 4, at(DAY + " 17:50"));
        TODOActivity screen = Robolectric.buildActivity(TODOActivity.class).setup().get();
        tap(screen.todoList, 0);
        // Option 0 opens the form for this item; open() is given null so the fields keep what the
        // form loaded.
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions), 0);
        AddTodoActivity form = open(shadowOf(screen).getNextStartedActivity(), null, null);
        EditText subject = form.findViewById(R.id.editTextSub);
        // The form comes back filled. The box is checked because the row has a 10-minute reminder,
        // and the date and time are split onto their two buttons.
        assertEquals("Gym|legs|" + DAY + "|18:00|true|10", subject.getText() + "|"
                + ((EditText) form.findViewById(R.id.editTextDes)).getText() + "|" + form.dateButton.getText()
                + "|" + form.timeButton.getText().toString().trim() + "|" + box(form).isChecked() + "|"
                + form.minutesInput.getText());
        subject.setText("Gym and pool");
        form.minutesInput.setText("30");
        save(form);

        assertTrue(form.isFinishing());
        assertEquals("Gym and pool", db.findTodo(4).getTitle());
        // Saving an existing item updates it in place, so the table still holds one row.
        assertEquals(1, db.getTodoList().size());
        // Only one alarm remains, at 18:00 less 30 minutes = 17:30. The 17:50 alarm for the same
        // id was replaced, not kept alongside.
        assertAlarm(4, at(DAY + " 17:30"));
    }

    @Test
    public void statusDialogSetsInProgressDoneAndConfirmedCancelDropsAlarm() throws Exception {
        insert(1, "A", "a", DAY + " 07:00", 0, null);
        insert(2, "B", "b", DAY + " 07:30", 0, null);
        insert(3, "C", "c", DAY + " 08:00", 10, null);
        NotifyService.setAlarm(app, 3, at(DAY + " 07:50"));
        ListView list = Robolectric.buildActivity(TODOActivity.class).setup().get().todoList;
        // Rows run from 08:00 down to 07:00, so row 2 is A, row 1 is B and row 0 is C. Neutral
        // sets In Progress, positive sets Done, and negative asks for confirmation first.
        press(statusDialog(list, 2), DialogInterface.BUTTON_NEUTRAL);
        press(statusDialog(list, 1), DialogInterface.BUTTON_POSITIVE);
        press(statusDialog(list, 0), DialogInterface.BUTTON_NEGATIVE);
        // Before the confirmation dialog is accepted, C's status is still unset.
        assertEquals(null, db.findTodo(3).getStatus());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(app.getString(R.string.In_Progress), db.findTodo(1).getStatus());
        assertEquals(app.getString(R.string.Done), db.findTodo(2).getStatus());
        assertEquals(app.getString(R.string.Cancel), db.findTodo(3).getStatus());
        // Chip colours: Cancel is red, Done is green and In Progress is yellow.
        assertEquals(color(R.color.colorRed), chip(list, 0));
        assertEquals(color(R.color.colorGreen), chip(list, 1));
        assertEquals(color(R.color.colorYellow), chip(list, 2));
        // Confirming the cancel also removed C's alarm, the only one scheduled.
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void firedAlarmNotifiesWithSoundPerSettingAndSnoozeRearms() throws Exception {
        insert(3, "Pay rent", "before noon", DAY + " 11:00", 10, null);
        // Grants the draw-over-apps permission on the shadow before NotifyService runs, so the
        // overlay check passes.
        ShadowSettings.setCanDrawOverlays(true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        fire(3, false);
        Notification shown = shadowOf(manager).getNotification(3);
        assertEquals("Pay rent|before noon", shown.extras.getCharSequence(Notification.EXTRA_TITLE) + "|"
                + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
        fire(3, true);
        assertEquals(Notification.DEFAULT_SOUND,
                shadowOf(manager).getNotification(3).defaults & Notification.DEFAULT_SOUND);

        // Lower bound for the snooze time, since the exact moment of the tap is not known.
        long before = System.currentTimeMillis();
        // Option 1 of the snooze dialog removes the notification, clears the static dialog, and
        // arms a new alarm for this id 600,000 ms (10 minutes) after the tap.
        tap(NotifyService.snoozeDialog.findViewById(R.id.listOptions), 1);
        assertNull(shadowOf(manager).getNotification(3));
        assertNull(NotifyService.snoozeDialog);
        long snoozed = alarms().get(0).getTriggerAtMs();
        assertTrue(snoozed >= before + 600000L && snoozed <= System.currentTimeMillis() + 600000L);
        assertAlarm(3, snoozed);
    }

    @Test
    public void saveNeedsSubjectTextAndMinutesOnlyWhenBoxChecked() {
        AddTodoActivity add = open(new Intent(app, AddTodoActivity.class), null, null);
        EditText subject = add.findViewById(R.id.editTextSub);
        EditText text = add.findViewById(R.id.editTextDes);
        // The checks run in order: subject first, then description, then minutes only when the box
        // is checked. Each save shows the error of the first field that fails.
        save(add);
        assertEquals(app.getString(R.string.error_field_title), "" + subject.getError());
        subject.setText("Dentist");
        save(add);
        assertNull(subject.getError());
        assertEquals(app.getString(R.string.error_invalid_msg), "" + text.getError());
        text.setText("bring card");
        box(add).setChecked(true);
        // An empty field and "0" are both refused as reminder minutes.
        for (String minutes : new String[]{"", "0"}) {
            add.minutesInput.setText(minutes);
            save(add);
            assertEquals(app.getString(R.string.error_invalid_Min), "" + add.minutesInput.getError());
        }
        // No invalid save closed the form or wrote a row.
        assertFalse(add.isFinishing());
        assertTrue(db.getTodoList().isEmpty());

        // With the box unchecked the minutes are ignored. The save then stores notification flag 0
        // and sets no alarm.
        box(add).setChecked(false);
        save(add);
        assertTrue(add.isFinishing());
        assertEquals(0, db.findTodo(1).getIsNotificationOn());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void twelveHourClockNoonIsAfternoonAndItsAlarmIsCancelledAgain() throws Exception {
        clock24(false);
        AddTodoActivity add = open(new Intent(app, AddTodoActivity.class), "Lunch", "with Ann");
        add.dateButton.setText(DAY);
        add.timeButton.performClick();
        TimePickerDialog time = (TimePickerDialog) picker(add, R.string.timePicker);
        // With the 12-hour clock, hour 0 is shown as "12:05 AM", that is midnight.
        time.updateTime(0, 5);
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("12:05 AM", add.timeButton.getText().toString());
        add.timeButton.performClick();
        time = (TimePickerDialog) picker(add, R.string.timePicker);
        // Hour 12 is shown as "12:30 PM". The alarm at 12:25 (12:30 less 5 minutes) shows it was
        // stored as noon, not midnight.
        time.updateTime(12, 30);
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("12:30 PM", add.timeButton.getText().toString());
        box(add).setChecked(true);
        add.minutesInput.setText("5");
        save(add);
        // The clock setting at save time is stored as the item's date format, here 12.
        assertEquals(12, db.findTodo(1).getDateFormat());
        assertAlarm(1, at(DAY + " 12:25"));

        ListView list = Robolectric.buildActivity(TODOActivity.class).setup().get().todoList;
        // Cancelling and confirming removes the alarm of an item saved with the 12-hour clock too.
        press(statusDialog(list, 0), DialogInterface.BUTTON_NEGATIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void japaneseTwelveHourClockAfternoonTodoGetsItsReminder() throws Exception {
        // The app language preference is set first, and LoginActivity is built so it takes effect
        // before the form opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("AppLangPref", "ja").commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        clock24(false);
        AddTodoActivity add = open(new Intent(app, AddTodoActivity.class), "歯医者", "診察券");
        pickJune16(add, 15, 0);
        // 15:00 is shown on a 12-hour clock as 03:00 followed by the Japanese afternoon marker.
        assertEquals("03:00 午後", add.timeButton.getText().toString());
        box(add).setChecked(true);
        add.minutesInput.setText("5");
        save(add);
        // Expected trigger is 15:00 less 5 minutes = 14:55. It is built with GregorianCalendar
        // rather than at(), so no month name has to be parsed.
        assertAlarm(1, new GregorianCalendar(2031, Calendar.JUNE, 16, 14, 55).getTimeInMillis());
    }

    private void clock24(boolean on) {
        // The system TIME_12_24 setting decides whether the form uses a 12- or 24-hour clock.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, on ? "24" : "12");
    }

    /** A row as saved with the 24-hour clock; minutes above 0 means the reminder box was checked. */
    private void insert(int id, String title, String text, String when, int minutes, String status) {
        // Matches a row saved by the form under the 24-hour clock: a reminder flag of 1 exactly
        // when minutes is above 0.
        TodoItem item = new TodoItem();
        item.setId(id);
        item.setTitle(title);
        item.setDescription(text);
        item.setDateTime(when);
        item.setIsNotificationOn(minutes > 0 ? 1 : 0);
        item.setReminderBeforeMin(minutes);
        item.setStatus(status);
        item.setDateFormat(24);
        db.insertTodo(item);
    }

    private static long at(String dateTime) throws Exception {
        // Parses with the default locale and time zone to get expected trigger times in epoch
        // milliseconds.
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm").parse(dateTime).getTime();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the form (idling delivers its CallRecordService connection) and types subject and text. */
    private AddTodoActivity open(Intent intent, String subject, String text) {
        // After setup the main looper is idled, so the form's connection to the bound
        // CallRecordService arrives before any input.
        AddTodoActivity add = Robolectric.buildActivity(AddTodoActivity.class, intent).setup().get();
        idle();
        if (subject != null) {
            ((EditText) add.findViewById(R.id.editTextSub)).setText(subject);
            ((EditText) add.findViewById(R.id.editTextDes)).setText(text);
        }
        return add;
    }

    /** Picks 16 June 2031 and the given time in the form's date and time pickers. */
    private static void pickJune16(AddTodoActivity add, int hour, int minute) {
        // Each button shows a DialogFragment; picker() finds it by its tag string and presses OK
        // with the chosen values.
        add.dateButton.performClick();
        DatePickerDialog date = (DatePickerDialog) picker(add, R.string.datePicker);
        date.updateDate(2031, Calendar.JUNE, 16);
        press(date, DialogInterface.BUTTON_POSITIVE);
        add.timeButton.performClick();
        TimePickerDialog time = (TimePickerDialog) picker(add, R.string.timePicker);
        time.updateTime(hour, minute);
        press(time, DialogInterface.BUTTON_POSITIVE);
    }

    private static CheckBox box(AddTodoActivity add) {
        return add.findViewById(R.id.checkbox);
    }

    private static void save(AddTodoActivity add) {
        shadowOf(add).clickMenuItem(R.id.action_todosave);
    }

    private static android.app.Dialog picker(AddTodoActivity add, int tag) {
        // Idling and running pending fragment transactions attaches the dialog fragment the click
        // added, so the tag lookup finds it.
        idle();
        add.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) add.getSupportFragmentManager()
                .findFragmentByTag(add.getString(tag))).getDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        // Idling after the click runs work the button's listener posted, such as starting or
        // finishing screens.
        dialog.getButton(which).performClick();
        idle();
    }

    private static void tap(ListView list, int position) {
        // No row view is passed; the position is also given as the row id.
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps the row, then "Change status" in its options. */
    private static AlertDialog statusDialog(ListView list, int position) {
        tap(list, position);
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions), 1);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(ListView list, int position, int id) {
        // getView with no convertView builds a fresh row, so it reflects the adapter's current
        // data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    private static int chip(ListView list, int position) {
        // The status chip's background is a ColorDrawable, and its colour is compared with colour
        // resources.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.imageviewStatus).getBackground()).getColor();
    }

    private static void awaitCount(ListView list, int count) throws InterruptedException {
        // Tries up to 200 times, sleeping 10 ms and idling each time (about 2 s at most), then
        // checks both the adapter count and the ListView's own count.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, list.getAdapter().getCount());
        assertEquals(count, list.getCount());
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Exactly one alarm, at the given time, starting NotifyService for this TODO. */
    private void assertAlarm(int todoId, long triggerAt) {
        // assertAlarm needs exactly one scheduled alarm, so each test may leave only one alarm
        // armed.
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(triggerAt, alarm.getTriggerAtMs());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(todoId, shadowOf(alarm.operation).getRequestCode());
        Intent target = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getBooleanExtra(app.getString(R.string.INTENT_NOTIFY), false));
        assertEquals(todoId, target.getIntExtra(app.getString(R.string.todolistID), 0));
    }

    /** The TODO's alarm goes off: its PendingIntent starts NotifyService, which then runs. */
    private void fire(int todoId, boolean sound) {
        // The sound setting is stored under the notificationWithSound string as key before the
        // service runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.notificationWithSound), sound).commit();
        // Arming at the current time and firing the first scheduled alarm records the service
        // start. The fire then builds NotifyService from that intent and runs onStartCommand by
        // hand, because the shadow only records started services.
        NotifyService.setAlarm(app, todoId, System.currentTimeMillis());
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarms().get(0));
        // getNextStartedService removes the intent it returns, so a second fire() reads its own
        // start.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        idle();
    }
}
