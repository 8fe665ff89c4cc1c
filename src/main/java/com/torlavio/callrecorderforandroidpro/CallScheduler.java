package com.torlavio.callrecorderforandroidpro;

import android.content.Context;

import java.util.Calendar;

/**
 * Sets the reminder alarm of one to-do entry at the given time; the caller has already taken off
 * the minutes before. An edit needs no extra step: the PendingIntent has the same request code, so
 * the new time replaces the old alarm.
 */
final class CallScheduler implements Runnable {
    final Context context;
    final Calendar calendar;
    final int todoId;

    CallScheduler(Context context, Calendar calendar, int todoId, boolean isEdit) {
        this.context = context;
        this.calendar = calendar;
        this.todoId = todoId;
    }

    @Override
    public void run() {
        NotifyService.setAlarm(context, todoId, calendar.getTimeInMillis());
    }
}
