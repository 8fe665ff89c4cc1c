package com.torlavio.callrecorderforandroidpro;

import android.os.Binder;

/**
 * Binder that carries the CallRecordService instance it was created with, so that a bound
 * ReminderScheduler can reach scheduleReminder.
 */
public class CallRecordBinder extends Binder
{
    final CallRecordService service;

    public CallRecordBinder(CallRecordService service)
    {
        this.service = service;
    }
}
