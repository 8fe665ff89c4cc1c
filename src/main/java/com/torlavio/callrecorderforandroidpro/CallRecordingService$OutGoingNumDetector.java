package com.torlavio.callrecorderforandroidpro;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles the outgoing-call broadcast, which arrives before the state turns OFFHOOK. It stores the
 * dialed number, marks the call as outgoing and stamps the date, so the following OFFHOOK does not
 * treat the call as incoming.
 */
public class CallRecordingService$OutGoingNumDetector extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1) {
        Log.d("call", "onReceive: out");

        CallRecordingService.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // CallRecorder loads the incoming delay only while no number is known, so the value set
        // here is the one used for this call.
        CallRecordingService.delaySeconds = CallRecordingService.prefs.getInt(context.getString(R.string.outRecDelay), 0);

        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            CallRecordingService.showNotification(context, context.getString(R.string.PermissionRequiredTitle), context.getString(R.string.PermissionRequiredNotifyMSG), 130, true, false, false);
        } else {
            // A call begins: the notifications of OFFHOOK and IDLE need the running service.
            context.startService(new Intent(context, CallRecordingService.class));
            CallRecordingService.recordStartDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
            // 1 marks an outgoing call, and its file name takes the out suffix.
            CallRecordingService.callDirection = 1;
            CallRecordingService.phoneNumber = arg1.getStringExtra("android.intent.extra.PHONE_NUMBER");
            CallRecordingService.lookupContactName(context, CallRecordingService.phoneNumber);
            CallRecordingService.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean iscallrecording = CallRecordingService.prefs.getBoolean(context.getString(R.string.iscallRecordingOn), true);
            if (!iscallrecording) {
                CallRecordingService.showNotRecordingDialog(context, context.getString(R.string.app_name), context.getString(R.string.CallRecordNotification));
            }
        }
    }
}
