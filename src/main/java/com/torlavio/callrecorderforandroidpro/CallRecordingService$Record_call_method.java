package com.torlavio.callrecorderforandroidpro;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Receiver for the Start and Stop buttons that showForegroundNotification adds. The intent action
 * names the button that was pressed.
 */
public class CallRecordingService$Record_call_method extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1) {
        // Broadcasts without an action are ignored.
        if (arg1 == null) return;
        String intentAction = arg1.getAction();
        if ((intentAction == null) || (intentAction.isEmpty())) return;

        Log.d("calll", "hp");

        // A manual start or stop requires the same four permissions as the automatic path.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            CallRecordingService.showNotification(context, context.getString(R.string.PermissionRequiredTitle), context.getString(R.string.PermissionRequiredNotifyMSG), 130, true, false, false);
        } else {
            // Stop ends the recording but keeps the call's number, so a later Start can record the
            // same call again.
            if (intentAction.matches(context.getString(R.string.com_torlavio_record_call_stop_method)))
                CallRecordingService.stopCallRecording(context);

            if (intentAction.matches(context.getString(R.string.com_torlavio_record_call_start_method)))
                CallRecordingService.startCallRecording(context);
        }
    }
}
