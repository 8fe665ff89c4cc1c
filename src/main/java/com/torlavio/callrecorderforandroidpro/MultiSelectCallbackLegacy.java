/*
 * Each check change flips the adapter's flag for that position and retitles the action mode with
 * the ListView's checked count. A menu action walks the adapter's SparseBooleanArray, keeps keys
 * whose value is true and maps them to records with getRecord. Delete hands the list to a
 * confirmation dialog, share sends the files, upload sends only records without a cloud id, and
 * each finishes the mode, whose end clears the adapter's flags.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Contextual action bar for multi-select on a list backed by CallRecordAdapter2. It uses the
 * same menu and actions as the saved-records version.
 */
final class MultiSelectCallbackLegacy implements AbsListView.MultiChoiceModeListener {

    final ListView listView;
    final Context context;
    final CallRecordAdapter2 selection;

    MultiSelectCallbackLegacy(ListView listView, Context context, CallRecordAdapter2 selection) {
        this.listView = listView;
        this.context = context;
        this.selection = selection;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        int i;

        if (menuItem.getItemId() == R.id.action_multi_delete) {
            // keyAt gives a list position and valueAt its flag; only true entries are taken, so an
            // empty selection yields an empty list.
            SparseBooleanArray selectedItems = selection.getCheckedItems();
            short count = (short) selectedItems.size();
            List<CallRecord> deleteList = new ArrayList<>();

            for (i = 0; i < count; i++) {
                if (selectedItems.valueAt(i)) {
                    deleteList.add(selection.getRecord(selectedItems.keyAt(i)));
                }
            }

            // Nothing is deleted here yet; showDeleteSelectedDialog gets the records, the ListView
            // and the value 1.
            CallRecorderUtils.showDeleteSelectedDialog(
                    context,
                    context.getString(R.string.Delete_call_record),
                    context.getString(R.string.Delete_call_recordMSG),
                    deleteList,
                    listView,
                    1
            );
            // Finishing the mode calls onDestroyActionMode, which clears the adapter's flags.
            mode.finish();
            return true;

        } else if (menuItem.getItemId() == R.id.action_multi_share) {

            SparseBooleanArray selectedItems = selection.getCheckedItems();
            short count = (short) selectedItems.size();
            // The literal strings here are the values of Intent.ACTION_SEND_MULTIPLE,
            // EXTRA_STREAM, EXTRA_SUBJECT and EXTRA_TEXT.
            Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
            shareIntent.setType(context.getString(R.string.shareAudio));

            ArrayList<Uri> uriList = new ArrayList<>();
            for (i = 0; i < count; i++) {
                if (selectedItems.valueAt(i)) {
                    CallRecord record = selection.getRecord(selectedItems.keyAt(i));
                    uriList.add(Uri.fromFile(new File(record.getFilePath())));
                }
            }

            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uriList);
            shareIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
            shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.linkpro));
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.via)));
            mode.finish();
            return true;

        } else if (menuItem.getItemId() == R.id.action_multi_upload) {

            SparseBooleanArray selectedItems = selection.getCheckedItems();
            short count = (short) selectedItems.size();
            ArrayList<CallRecord> uploadList = new ArrayList<>();

            for (i = 0; i < count; i++) {
                if (selectedItems.valueAt(i)) {
                    CallRecord record = selection.getRecord(selectedItems.keyAt(i));
                    // Records that already have a cloud id are skipped; if none remain, the empty
                    // list is still passed to uploadToCloud.
                    if (record.getCloudId() == null) {
                        uploadList.add(record);
                    }
                }
            }

            CallRecorderUtils.uploadToCloud(context, uploadList);
            mode.finish();
            return true;
        }

        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.multi_select_saverec, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selection.clearChecked();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title uses the ListView's count, while the adapter keeps its own flags.
        int count = listView.getCheckedItemCount();
        mode.setTitle(count + " " + context.getString(R.string.Selected));
        // The flag is flipped rather than set from checked, so it relies on the flags starting
        // clear; onDestroyActionMode clears them when the mode ends.
        selection.toggleChecked(position);
    }
}
