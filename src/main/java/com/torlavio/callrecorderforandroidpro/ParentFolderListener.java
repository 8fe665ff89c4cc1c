/*
 * Moves the folder browser up one level. It rebuilds the shared StorageActivity.storagePath
 * without its last segment, then refreshes the list adapter and path label for that parent.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class ParentFolderListener implements View.OnClickListener {
    final Context context;
    final ListView listView;
    final TextView pathView;

    ParentFolderListener(Context context, ListView listView, TextView pathView) {
        this.context = context;
        this.listView = listView;
        this.pathView = pathView;
    }

    @Override
    public void onClick(View v) {
        String dir = "";

        String fullPath = StorageActivity.storagePath;
        // split drops trailing empty strings, so "/storage/emulated/0/Rec/" gives "", "storage",
        // "emulated", "0" and "Rec".
        String segments[] = fullPath.split("/");

        // Starts at 1 to skip the empty segment before the leading slash, and stops before the
        // last segment. The example above yields "/storage/emulated/0/", while "/" or "/a/" yields
        // "/", so the root stays at the root.
        for (int i = 1; i < segments.length - 1; i++) {
            dir += "/" + segments[i];
        }
        dir += "/";

        Log.d("dir", dir);

        StorageActivity.storagePath = dir;
        FolderAdapter folderAdapter = new FolderAdapter(context, R.layout.folder_content_layout, (ArrayList) MenuItemFactory.buildFolderMenu(StorageActivity.storagePath));
        listView.setAdapter(folderAdapter);

        pathView.setText(StorageActivity.storagePath);
    }
}
