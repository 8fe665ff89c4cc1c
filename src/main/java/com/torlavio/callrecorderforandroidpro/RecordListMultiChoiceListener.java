/*
 * Drives the contextual action bar for a multi-select list of recordings backed by
 * CallRecordAdapter2. Each check change retitles the bar with the ListView's checked count and
 * flips the adapter's checked mark for that row. Delete, save, share and upload each read the
 * adapter's checked-items array, keep the true entries and act on the matching records. The array
 * is cleared when the mode ends. Save is the one action that changes the list itself: it marks the
 * records saved in the database and removes them from this adapter.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class RecordListMultiChoiceListener implements
AbsListView.MultiChoiceModeListener {

	final ListView listView;
	final Context context;
	final CallRecordAdapter2 adapter;

	RecordListMultiChoiceListener(ListView listView, Context context, CallRecordAdapter2 adapter){
		this.listView = listView;
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
		// Every branch assigns this, and the final else gives false for ids this menu does not
		// handle.
		boolean consumed;
		if (item.getItemId() == R.id.action_multi_delete) {
			SparseBooleanArray checkedItems = adapter.getCheckedItems();
			List<CallRecord> selectedList =
					new ArrayList<CallRecord>();
			for (int i = 0, checkedItemsSize = checkedItems
					.size(); i < checkedItemsSize; ++i) {
				// Only true entries count, since the array can hold false ones; for {1:true,
				// 4:false} only the record for key 1 is taken.
				if (checkedItems.valueAt(i)) {
					CallRecord record = adapter
							.getRecord(checkedItems.keyAt(i));
					selectedList.add(record);
				}
			}			
			new CallRecordDbHelper(context);
			// Mode 1 goes to the delete dialog, as in the saved-record listener.
			CallRecorderUtils.showDeleteSelectedDialog(context,
					context.getString(R.string.Delete_call_record),
					context.getString(R.string.Delete_call_recordMSG),
					selectedList, listView, 1);
			mode.finish(); // Action picked, so close the CAB

			consumed = true;

		} else if (item.getItemId() == R.id.action_multi_save) {		

			SparseBooleanArray checkedItems = adapter.getCheckedItems();
			// All records are collected before any removal, so removeRecord cannot shift the rows
			// still to be looked up by key.
			List<CallRecord> selectedList =
					new ArrayList<CallRecord>();
			for (int i = 0, checkedItemsSize = checkedItems
					.size(); i < checkedItemsSize; ++i) {
				if (checkedItems.valueAt(i)) {
					CallRecord record = adapter
							.getRecord(checkedItems.keyAt(i));
					selectedList.add(record);
				}
			}

			// Each record gets saved set to 1, is written back through its own database helper and
			// is removed from this adapter, so it leaves this list at once.
			for (CallRecord record : selectedList) {
				CallRecordDbHelper callRecdbHelper = new CallRecordDbHelper(
						context);
				record.setSaved(1);
				callRecdbHelper.updateCallRecord(record);
				adapter.removeRecord(record);
			}


			// The toast shows even when nothing was checked and the loop did nothing.
			CallRecorderUtils.showToast(context.getString(R.string.SavedSuccessfully), context);
			mode.finish(); // Action picked, so close the CAB

			consumed = true;
		}else if(item.getItemId() == R.id.action_multi_share){//share selected

			SparseBooleanArray checkedItems = adapter.getCheckedItems();
			// One send intent carries a file Uri for every checked record in EXTRA_STREAM;
			// ACTION_SEND_MULTIPLE is the action that takes a list of streams.
			final Intent shareIntent = new Intent(
					android.content.Intent.ACTION_SEND_MULTIPLE);
			shareIntent
			.setType(context.getString(R.string.shareAudio));
			ArrayList<Uri> uris = new ArrayList<Uri>(); 
			for (int i = 0, checkedItemsSize = checkedItems
					.size(); i < checkedItemsSize; ++i) {
				if (checkedItems.valueAt(i)) {
					CallRecord record = adapter
							.getRecord(checkedItems.keyAt(i));
					Uri path = Uri.fromFile(new File(record.getFilePath()));     
					uris.add(path);
				}
			}
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			// Add data to the intent, the receiving app will decide
			// what to do with it.
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					context.getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT,  context.getString(R.string.linkpro));

			// The chooser makes the user pick the target app each time.
			context.startActivity(Intent.createChooser(shareIntent,
					context.getString(R.string.via)));

			mode.finish(); // Action picked, so close the CAB

			consumed = true;
		}else if(item.getItemId() == R.id.action_multi_upload){//upload selected
			SparseBooleanArray checkedItems = adapter.getCheckedItems();

			ArrayList<CallRecord> uploadList = new ArrayList<CallRecord>();
			for (int i = 0, checkedItemsSize = checkedItems
					.size(); i < checkedItemsSize; ++i) {
				if (checkedItems.valueAt(i)) {
					CallRecord record = adapter
							.getRecord(checkedItems.keyAt(i));
					// Records that already carry a cloud file id are left out, so the list passed
					// on can be empty.
					if(record.getCloudFileId() == null){
						uploadList.add(record);}
				}
			}

			CallRecorderUtils.uploadToCloud(context, uploadList);

			mode.finish(); // Action picked, so close the CAB

			consumed = true;
		} else {//no valid item found
			consumed = false;
		}
		return consumed;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Inflate the menu for the CAB
		MenuInflater inflater = mode.getMenuInflater();
		// This listener inflates multi_select, unlike the other two, which use
		// multi_select_saverec.
		inflater.inflate(R.menu.multi_select, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Runs however the bar closes, so a later mode starts with no checked marks.
		adapter.clearChecked();
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {

		// Update the title when items are selected/de-selected
		mode.setTitle(listView.getCheckedItemCount() + " "+context.getString(R.string.Selected));
		// The adapter flips its mark on each call without looking at checked, while the title
		// above counts the ListView's checks.
		adapter.toggleChecked(position);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False means the menu was not changed and is not refreshed.
		return false;
	}
}
