package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Yes in the "call recording is off" dialog: records this call anyway, the same way as the Start
 * button of the notification.
 */
final class DialogYesListener implements DialogInterface.OnClickListener
{
    final Context context;

    DialogYesListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallRecordingService.startCallRecording(context);
    }
}
