/*
 * Dialog callback that marks a to-do task cancelled: it stores the localized Cancel text as its
 * status, saves it, redraws the to-do list, and then, for tasks with notifications on and a due
 * time, cancels the reminder alarm that targets NotifyService for that task.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class TaskCancelAlarmClickListener implements DialogInterface.OnClickListener {

    final TodoItem task;
    final Context context;
    final CallRecordDbHelper database;
    final ListView listView;

    TaskCancelAlarmClickListener(TodoItem task, Context context, CallRecordDbHelper database, ListView listView) {
        this.task = task;
        this.context = context;
        this.database = database;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        task.setStatus(context.getString(R.string.Cancel));
        database.updateTodo(task);
        CallRecorderUtils.showTodoList(context, listView);

        // The update and list refresh already happened, so a failure in the alarm step still
        // leaves the task cancelled.
        int isNotificationOn = task.getIsNotificationOn();
        try {
            // Only tasks with isNotificationOn 1 have their alarm cancelled.
            if (isNotificationOn == 1) {
                Calendar calendar = Calendar.getInstance();
                String dateTime = task.getDateTime();

                // A task without a due time skips the alarm step entirely.
                if (dateTime != null) {
                    SimpleDateFormat sdf;
                    // A date format of 24 selects the 24-hour pattern; any other value uses the
                    // 12-hour pattern with an AM/PM marker, as in 02:30 PM.
                    if (task.getDateFormat() == 24) {
                        sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                    } else {
                        sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                    }

                    // The alarm is found by the task id, so a due text that no longer parses
                    // (e.g. after a locale change) still lets the cancel below run.
                    try {
                        Date date = sdf.parse(task.getDateTime());
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // reminderBeforeMin counts minutes before the due time. For example, 14:30 with
                    // reminderBeforeMin 15 gives 14:15.
                    long triggerTime = calendar.getTimeInMillis() - task.getReminderBeforeMin() * 60000L;
                    // The 60000L literal makes the minute product a long, so it cannot overflow
                    // int.
                    calendar.setTime(new Date(triggerTime));

                    Intent notifyIntent = new Intent(context, NotifyService.class);
                    notifyIntent.putExtra(context.getString(R.string.INTENT_NOTIFY), true);
                    notifyIntent.putExtra(context.getString(R.string.todolistID), task.getId());

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // AlarmManager.cancel matches by request code and by the intent's component,
                    // action, data, type and categories, not its extras, so the task id and
                    // NotifyService identify the alarm.
                    PendingIntent pendingIntent = PendingIntent.getService(
                            context,
                            task.getId(),
                            notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

                    alarmManager.cancel(pendingIntent);
                }
            }
        } catch (Exception e) {
            // Any exception from the alarm step is printed and swallowed, so the click itself
            // never fails here.
            e.printStackTrace();
        }
    }
}
