package com.torlavio.callrecorderforandroidpro;

import android.os.Binder;

/**
 * Binder that carries the CallRecordingService instance it was created with.
 */
public class ServiceBinder extends Binder
{
    final CallRecordingService service;

    public ServiceBinder(CallRecordingService service)
    {
        this.service = service;
    }
}
