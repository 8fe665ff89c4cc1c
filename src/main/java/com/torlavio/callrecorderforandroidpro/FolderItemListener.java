/*
 * When a folder row in the browser list is tapped, sets the shared StorageActivity.storagePath to
 * that row's path. It then rebuilds the list adapter from MenuItemFactory for the new folder and
 * shows the path in the label.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class FolderItemListener implements AdapterView.OnItemClickListener {
    final Context context;
    final ListView listView;
    final TextView pathView;

    FolderItemListener(Context context, ListView listView, TextView pathView) {
        this.context = context;
        this.listView = listView;
        this.pathView = pathView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows must be MenuItem2 objects, as built by MenuItemFactory.buildFolderMenu, or this
        // cast fails.
        MenuItem2 item = (MenuItem2) parent.getItemAtPosition(position);
        StorageActivity.storagePath = item.getPath();
        FolderAdapter folderAdapter = new FolderAdapter(context, R.layout.folder_content_layout, (ArrayList) MenuItemFactory.buildFolderMenu(StorageActivity.storagePath));
        // A fresh adapter replaces the old one on each tap instead of updating it in place.
        listView.setAdapter(folderAdapter);

        Log.d("path", "onItemClick: " + StorageActivity.storagePath);
        pathView.setText(StorageActivity.storagePath);
    }
}
