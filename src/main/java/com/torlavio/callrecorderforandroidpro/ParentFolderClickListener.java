/*
 * Up-one-level button for the folder browser: it trims the last segment off the shared
 * CallRecorderUtils.currentImportDir, stores the result back there and refills the list and path
 * label from it.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class ParentFolderClickListener implements View.OnClickListener {

    final Context context;
    final ListView listView;
    final TextView pathText;

    ParentFolderClickListener(Context context, ListView listView, TextView pathText) {
        this.context = context;
        this.listView = listView;
        this.pathText = pathText;
    }

    @Override
    public void onClick(View view) {
        String[] pathSegments = CallRecorderUtils.currentImportDir.split("/");
        String parentPath = "";

        // Segment 0 is the empty text before the leading slash and the last segment is dropped;
        // "/a/b/c/" splits to ["", "a", "b", "c"] since split drops trailing empties, giving
        // "/a/b".
        for (int i = 1; i < pathSegments.length - 1; i++) {
            parentPath = parentPath + "/" + pathSegments[i];
        }

        // A slash is always appended, so "/a/b" becomes "/a/b/"; for "/a/" or "/" the loop adds
        // nothing and the result is "/".
        parentPath = parentPath + '/';
        Log.d("dir", parentPath);

        CallRecorderUtils.currentImportDir = parentPath;

        FolderAdapter adapter = new FolderAdapter(
                context,
                R.layout.folder_content_layout,
                (ArrayList) MenuItemFactory.buildFolderMenu(CallRecorderUtils.currentImportDir)
        );

        listView.setAdapter(adapter);
        pathText.setText(CallRecorderUtils.currentImportDir);
    }
}
