/*
 * Drives the contextual action bar for a multi-select list of call records. Each check change
 * retitles the bar with the ListView's checked count and flips the adapter's own mark for that
 * row. A picked action (delete, share or upload) reads the adapter's selected-items array, turns
 * its true entries into records and hands them on. That array is the state the callbacks share: it
 * is read when an action fires and cleared when the mode ends, so the next mode starts with
 * nothing marked.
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

final class CallRecordMultiChoiceListener implements
AbsListView.MultiChoiceModeListener {

	final ListView listView;
	final Context context;
	/**
	 * Holds the selection this listener reads; the keys of its selected-items array are what
	 * getRecord is called with.
	 */
	final CallRecordAdapter adapter;

	CallRecordMultiChoiceListener(ListView listView, Context context, CallRecordAdapter adapter){
		this.listView = listView;
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
		// Stays false for any menu id not handled below, so the click is reported as not consumed.
		boolean consumed=false;
		
		if (item.getItemId() == R.id.action_multi_delete) {
			SparseBooleanArray checkedItems = adapter.getSelectedItems();
			List<CallRecord> selectedList =
					new ArrayList<CallRecord>();
			// Only entries whose value is true count, since the array can hold false entries; for
			// {2:true, 5:false, 7:true} the list gets the records for keys 2 and 7.
			for (int i = 0, checkedItemsSize = checkedItems
					.size(); i < checkedItemsSize; ++i) {
				if (checkedItems.valueAt(i)) {
					CallRecord record = adapter
							.getRecord(checkedItems.keyAt(i));
					selectedList.add(record);
				}
			}			
			new CallRecordDbHelper(context);
			// Mode 2 goes to the delete dialog here; the two CallRecordAdapter2 listeners pass 1.
			CallRecorderUtils.showDeleteSelectedDialog(context,
					context.getString(R.string.Delete_call_record),
					context.getString(R.string.Delete_call_recordMSG),
					selectedList, listView, 2);
			mode.finish(); // Action picked, so close the CAB

			consumed = true;

		} 

		else if(item.getItemId() == R.id.action_multi_share){//share selected

			SparseBooleanArray checkedItems = adapter.getSelectedItems();
			// One send intent carries a file Uri for every selected record in EXTRA_STREAM;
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

			// Wrapping the intent in a chooser makes the user pick the target app each time
			// instead of a default one.
			context.startActivity(Intent.createChooser(shareIntent,
					context.getString(R.string.via)));

			mode.finish(); // Action picked, so close the CAB

			consumed = true;
		}else if(item.getItemId() == R.id.action_multi_upload){//upload selected
			SparseBooleanArray checkedItems = adapter.getSelectedItems();

			ArrayList<CallRecord> uploadList = new ArrayList<CallRecord>();
			for (int i = 0, checkedItemsSize = checkedItems
					.size(); i < checkedItemsSize; ++i) {
				if (checkedItems.valueAt(i)) {
					CallRecord record = adapter
							.getRecord(checkedItems.keyAt(i));
					// Records that already carry a cloud file id are left out; if every selected
					// record has one, uploadToCloud gets an empty list.
					if(record.getCloudFileId() == null){
						uploadList.add(record);}
				}
			}

			CallRecorderUtils.uploadToCloud(context, uploadList);

			mode.finish(); // Action picked, so close the CAB

			consumed = true;
		}
		
		return consumed;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Inflate the menu for the CAB
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.multi_select_saverec, menu);
		// Returning true lets the action mode start; false would cancel it.
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Runs when the bar closes, whether through an action's mode.finish() or the user backing
		// out, so a later mode never sees old marks.
		adapter.clearSelection();
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {

		// Update the title when items are selected/de-selected
		mode.setTitle(listView.getCheckedItemCount() + " "+context.getString(R.string.Selected));
		// The adapter flips its mark for this position on each call without looking at checked,
		// while the title above counts the ListView's checks.
		adapter.toggleSelection(position);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False tells the framework the menu was not changed, so it is not refreshed.
		return false;
	}
}
