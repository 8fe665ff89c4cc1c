/*
 * Dialog callback that, on Android 6.0 (API 23) and later, asks at runtime for call,
 * storage-write, audio-recording and contact-write permissions, then closes the activity with a
 * notice if the saved never-ask-again flag is set. On older versions the click does nothing.
 */
package com.torlavio.callrecorderforandroidpro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

final class RequestPermissionsClickListener implements DialogInterface.OnClickListener {

    final Context context;

    RequestPermissionsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_CONTACTS
            };

            // requestPermissions returns at once and the result arrives later through the
            // activity's callback with request code 1, so the check below reads the stored flag,
            // not this request's outcome.
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean neverAsk = prefs.getBoolean(context.getString(R.string.NeverAskAgainPermission), false);

            // The flag defaults to false when it has never been stored; the context must be an
            // Activity for the casts.
            if (neverAsk) {
                Toast.makeText(context,
                        context.getString(R.string.PermissionRequiredNotifyForNeverAsk),
                        Toast.LENGTH_LONG).show();
                ((Activity) context).finish();
            }
        }
    }
}
