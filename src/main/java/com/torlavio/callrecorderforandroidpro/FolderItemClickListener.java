/*
 * Folder-browser item click: the tapped entry's path becomes the shared
 * CallRecorderUtils.currentImportDir, the list is refilled with that folder's contents, and the
 * path label is updated. ParentFolderClickListener and ImportPathConfirmListener read the same
 * static field, so it holds the browser's current folder.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final Context context;
    final ListView listView;
    final TextView pathText;

    FolderItemClickListener(Context context, ListView listView, TextView pathText) {
        this.context = context;
        this.listView = listView;
        this.pathText = pathText;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MenuItem2 item = (MenuItem2) adapterView.getItemAtPosition(position);
        // The static is set before buildFolderMenu, which is then given the new value.
        CallRecorderUtils.currentImportDir = item.getPath();

        FolderAdapter adapter = new FolderAdapter(
                context,
                R.layout.folder_content_layout,
                (ArrayList) MenuItemFactory.buildFolderMenu(CallRecorderUtils.currentImportDir)
        );

        listView.setAdapter(adapter);
        Log.d("path", "onItemClick: " + CallRecorderUtils.currentImportDir);
        pathText.setText(CallRecorderUtils.currentImportDir);
    }
}
