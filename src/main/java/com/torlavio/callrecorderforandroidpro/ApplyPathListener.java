/*
 * Saves the folder picked in the browser, held in the static StorageActivity.storagePath, under
 * the storePath preference. It then relaunches the current activity with its own intent, so the
 * screen starts again and reads the new value.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class ApplyPathListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    ApplyPathListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Also replaces the shared static StorageActivity.prefs, which StoragePathListener edits
        // later.
        StorageActivity.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = StorageActivity.prefs.edit();
        editor.putString(context.getString(R.string.storePath), StorageActivity.storagePath);
        editor.apply();

        // The cast requires the context to be an Activity. Because apply updates the in-memory
        // preferences at once, the relaunched screen already sees the new path even if the disk
        // write is still pending.
        Intent intent = ((Activity) context).getIntent();
        ((Activity) context).finish();
        context.startActivity(intent);
        dialog.dismiss();
    }
}
