package com.torlavio.callrecorderforandroidpro;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Target of the to-do reminder alarms. It posts the reminder notification under the to-do id and
 * offers a snooze dialog above other apps.
 */
public class NotifyService extends Service {

    /**
     * The open snooze dialog; SnoozeItemClickListener dismisses it and sets it back to null.
     */
    static AlertDialog snoozeDialog;

    private final IBinder binder = new NotifyServiceBinder(this);

    static void cancelNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    static void snoozeNotification(Context context, int todoId, int minutes) {
        setAlarm(context, todoId, System.currentTimeMillis() + minutes * 60000L);
    }

    /**
     * Arms the reminder of one to-do entry. Request code and intent are the ones
     * TaskCancelAlarmClickListener cancels, so a new time replaces any earlier alarm of that entry.
     */
    static void setAlarm(Context context, int todoId, long triggerAtMillis) {
        Intent notifyIntent = new Intent(context, NotifyService.class);
        notifyIntent.putExtra(context.getString(R.string.INTENT_NOTIFY), true);
        notifyIntent.putExtra(context.getString(R.string.todolistID), todoId);
        PendingIntent pendingIntent = PendingIntent.getService(context, todoId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be deferred, so a reminder uses setExact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    private void showReminder(int todoId) {
        TodoItem todo = new CallRecordDbHelper(this).findTodo(todoId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.smallappicon);
            builder.setColor(Color.rgb(247, 67, 110));
        } else {
            builder.setSmallIcon(R.drawable.appicon);
        }
        builder.setContentTitle(todo.getTitle()).setContentText(todo.getDescription()).setAutoCancel(true);
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.notificationWithSound), true)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(todoId, builder.build());

        // As in CallRecordingService, a dialog from a service needs the overlay permission from
        // API 23 on; without it only the notification is shown.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || Settings.canDrawOverlays(this)) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.optionslayout, null);
            ListView optionsList = (ListView) dialogView.findViewById(R.id.listOptions);
            optionsList.setAdapter(new MenuItemAdapter(this, R.layout.optiondetlayout,
                    (ArrayList) MenuItemFactory.buildSnoozeMenu(this)));
            optionsList.setOnItemClickListener(new SnoozeItemClickListener(this, todoId));

            snoozeDialog = new AlertDialog.Builder(this).create();
            snoozeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            snoozeDialog.setTitle(todo.getTitle());
            snoozeDialog.setView(dialogView);
            snoozeDialog.show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getBooleanExtra(getString(R.string.INTENT_NOTIFY), false)) {
            showReminder(intent.getIntExtra(getString(R.string.todolistID), 0));
        }
        // Not sticky: the service is only restarted by the next alarm, never with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
