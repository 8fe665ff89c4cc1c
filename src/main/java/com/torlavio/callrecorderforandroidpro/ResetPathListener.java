/*
 * Reopens the folder browser by calling StorageActivity.showFolderBrowser on its activity, with an
 * empty string as the second argument.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

class ResetPathListener implements View.OnClickListener {
    final StorageActivity activity;

    ResetPathListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StorageActivity.showFolderBrowser(activity, "");
    }
}
