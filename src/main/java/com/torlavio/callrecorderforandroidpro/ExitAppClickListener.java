/*
 * Dialog callback that finishes the activity and then ends the whole process.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {

    final Context context;

    ExitAppClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ((Activity) context).finish();
        // The context must be an Activity or the cast above throws; exit(0) then stops the process
        // with status 0.
        System.exit(0);
    }
}
