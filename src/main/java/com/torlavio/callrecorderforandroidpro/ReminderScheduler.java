package com.torlavio.callrecorderforandroidpro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Binds the to-do screen to CallRecordService and hands it the reminders to schedule. The binding
 * completes asynchronously after start(), so scheduleReminder must not run before that.
 */
class ReminderScheduler implements ServiceConnection {
    final Context context;
    CallRecordService service;

    ReminderScheduler(Context context) {
        this.context = context;
    }

    void start() {
        context.bindService(new Intent(context, CallRecordService.class), this, Context.BIND_AUTO_CREATE);
    }

    void scheduleReminder(Calendar calendar, int todoId, boolean isEdit) {
        service.scheduleReminder(calendar, todoId, isEdit);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((CallRecordBinder) binder).service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
