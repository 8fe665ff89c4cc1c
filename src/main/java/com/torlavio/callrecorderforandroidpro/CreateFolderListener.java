/*
 * Handles the confirm button of the new-folder dialog. It checks that a name was typed, creates
 * that folder under the browser's current path, then moves the browser into it by rebuilding the
 * list adapter and path label before closing the dialog. The current path is the static
 * StorageActivity.storagePath, shared with the other folder-browser listeners. It changes only
 * when mkdir succeeds or the folder already exists.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

final class CreateFolderListener implements View.OnClickListener {
    final EditText nameInput;
    final Context context;
    final ListView listView;
    final TextView pathView;
    final AlertDialog dialog;

    CreateFolderListener(EditText nameInput, Context context, ListView listView, TextView pathView, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.context = context;
        this.listView = listView;
        this.pathView = pathView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name;

        // Clears the error from an earlier attempt so that only a new failure shows one.
        nameInput.setError(null);

        boolean cancel = false;
        View focusView = null;

        // Surrounding spaces are dropped, so a name made only of spaces counts as empty.
        name = nameInput.getText() == null ? "" : nameInput.getText().toString().trim();

        // Check for valid input

        if (TextUtils.isEmpty(name)) {
            nameInput.setError(context.getString(R.string.FolderError));
            focusView = nameInput;
            cancel = true;
        }

        // focusView is non-null here because cancel is set only in the empty-name branch, which
        // also sets focusView.
        if (cancel)
            focusView.requestFocus();
        else {
            // Kept so the path can be put back if the folder cannot be created.
            String parentPath = StorageActivity.storagePath;
            // The current path must end in a slash for this to name a child. For example,
            // "/sdcard/Rec/" with the name "Calls" becomes "/sdcard/Rec/Calls/".
            StorageActivity.storagePath = StorageActivity.storagePath + nameInput.getText().toString().trim() + "/";

            File folder = new File(StorageActivity.storagePath);

            if (!folder.exists()) {
                // mkdir makes only the last level, so the parent folder must already exist. If it
                // fails, the browser stays where it was and asks for another name.
                if (!folder.mkdir()) {
                    StorageActivity.storagePath = parentPath;
                    nameInput.setError(context.getString(R.string.FolderError));
                    return;
                }
            } else {
                // An existing folder is not treated as an error; the browser still moves into it
                // below.
                Toast.makeText(context, context.getString(R.string.FolderExists), Toast.LENGTH_SHORT).show();
            }

            FolderAdapter folderAdapter = new FolderAdapter(context, R.layout.folder_content_layout, (ArrayList) MenuItemFactory.buildFolderMenu(StorageActivity.storagePath));
            listView.setAdapter(folderAdapter);
            pathView.setText(StorageActivity.storagePath);
            dialog.dismiss();
        }
    }
}
