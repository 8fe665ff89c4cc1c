/*
 * Opens the new-folder dialog through StorageActivity.showNewFolderDialog, passing along the
 * New_Folder title and the browser's list and path views; it changes no path itself.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

final class NewFolderListener implements View.OnClickListener {
    final Context context;
    final ListView listView;
    final TextView pathView;

    NewFolderListener(Context context, ListView listView, TextView pathView) {
        this.context = context;
        this.listView = listView;
        this.pathView = pathView;
    }

    @Override
    public void onClick(View v) {
        StorageActivity.showNewFolderDialog(context, context.getString(R.string.New_Folder), listView, pathView);
    }
}
