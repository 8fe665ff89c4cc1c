/*
 * Confirm button for the folder browser: stores CallRecorderUtils.currentImportDir in preferences
 * under the importPath key, starts an ImportTask on that folder and closes the dialog.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ImportPathConfirmListener implements View.OnClickListener {

    final SharedPreferences preferences;
    final Context context;
    final AlertDialog dialog;

    ImportPathConfirmListener(SharedPreferences preferences, Context context, AlertDialog dialog) {
        this.preferences = preferences;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.importPath), CallRecorderUtils.currentImportDir);
        // apply writes in the background, so the import below does not wait for the save.
        editor.apply();

        new ImportTask(context, CallRecorderUtils.currentImportDir, null, false).execute();
        dialog.dismiss();
    }
}
