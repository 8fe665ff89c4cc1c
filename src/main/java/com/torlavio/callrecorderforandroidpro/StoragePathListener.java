/*
 * Resets the storage path to a folder named by app_name1 under external storage. It shows that
 * path in StorageActivity.pathView and saves it under the storePath preference.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

class StoragePathListener implements View.OnClickListener {
    final StorageActivity activity;

    StoragePathListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result ends in a slash like the browser paths; for example, an external root of
        // /storage/emulated/0 gives "/storage/emulated/0/" followed by the app_name1 text and "/".
        String path = Environment.getExternalStorageDirectory().toString() + "/" + activity.getString(R.string.app_name1) + "/";
        StorageActivity.pathView.setText(path);

        // Uses the static StorageActivity.prefs, which must already be set;
        // StorageActivity.storagePath is left unchanged.
        SharedPreferences.Editor editor = StorageActivity.prefs.edit();
        editor.putString(activity.getString(R.string.storePath), path);
        editor.apply();
    }
}
