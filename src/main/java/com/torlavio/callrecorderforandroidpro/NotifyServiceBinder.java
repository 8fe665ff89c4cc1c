/*
 * Binder holding the NotifyService instance, which bound clients in this package read directly.
 */
package com.torlavio.callrecorderforandroidpro;

import android.os.Binder;

public class NotifyServiceBinder extends Binder
{
    final NotifyService service;

    public NotifyServiceBinder(NotifyService service)
    {
        this.service = service;
    }
}
