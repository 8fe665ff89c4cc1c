package com.torlavio.callrecorderforandroidpro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound service that runs scheduling tasks.
 */
public class CallRecordService extends Service {

    //The binder that binds the service to the components (activity)
    private final IBinder binder = new CallRecordBinder(this);

    /**
     * Runs a CallScheduler with the given parameters.
     */
    public void scheduleReminder(Calendar calendar, int todoId, boolean isEdit){
        // run() is called directly, so the scheduling work happens on the caller's thread.
        CallScheduler callScheduler = new CallScheduler(this, calendar, todoId, isEdit);
        callScheduler.run();
    }


    /**
     * The system instantiates services through this no-argument constructor.
     */
    public CallRecordService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        //the binder stays a private member. The binder is returned to the activity component
        //when this method is called
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ask the system to restart the service if it is killed
        return Service.START_STICKY;
    }


}
