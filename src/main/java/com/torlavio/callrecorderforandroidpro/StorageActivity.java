/*
 * Shows the recording folder's path, file count, total size and free space, and binds the
 * activity's delete, share and save buttons to their listeners. Static helpers build a folder
 * browser, a delete confirmation and a new-folder prompt. The static prefs and storagePath fields
 * are shared between the activity and those helpers. prefs is set only in onCreate, so
 * showFolderBrowser depends on onCreate having run first.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageActivity extends android.support.v7.app.AppCompatActivity {

	static TextView pathView;
	private static TextView noOfFilesView;
	private static TextView totalSizeView;
	private static TextView freeSpaceView;
	static SharedPreferences prefs;
	/**
	 * Holds the stored folder, or when none is stored, the external storage root plus app_name1
	 * with a trailing slash. Both onCreate and showFolderBrowser re-read it from prefs.
	 */
	static String storagePath;

	/**
	 * Opens the browser at the stored path. The up and add buttons and the item clicks all receive
	 * the same list and current-folder label, while the select button receives the dialog.
	 */
	public static void showFolderBrowser(Context context, String title) {
		storagePath = prefs.getString(context.getString(R.string.storePath),
				Environment.getExternalStorageDirectory().toString() + "/"
						+ context.getString(R.string.app_name1) + "/");
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.folder_layout, null);
		dialog.setView(view);
		
		TextView currentFolderView = (TextView)view.findViewById(R.id.textViewCurentDir);
		currentFolderView.setText(storagePath);
				
		ListView listView = (ListView) view.findViewById(R.id.listViewFolder);
		
		ImageButton upButton = (ImageButton)view.findViewById(R.id.imageButtonUp);
		upButton.setOnClickListener(new ParentFolderListener(context, listView, currentFolderView));
		
		ImageButton selectButton = (ImageButton)view.findViewById(R.id.imageButtonSelect);
		selectButton.setOnClickListener(new ApplyPathListener(context, dialog));
		
		ImageButton addButton = (ImageButton)view.findViewById(R.id.imageButtonAdd);
		addButton.setOnClickListener(new NewFolderListener(context, listView, currentFolderView));
		
		// The first listing is built from storagePath as read at the top of this method.
		FolderAdapter adapter = new FolderAdapter(context,
				R.layout.folder_content_layout,
				(ArrayList) MenuItemFactory.buildFolderMenu(storagePath));
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new FolderItemListener(context, listView, currentFolderView));
		
		dialog.show();
	}

	/**
	 * The checkbox starts checked and is handed to DeleteConfirmListener as a view rather than a
	 * value, so the listener can read whatever state it has when Yes is pressed.
	 */
	public static void showDeleteConfirmDialog(Context context, String title,
			String message, List list, CallRecordDbHelper dbHelper) {

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setMessage(message);

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.checkboxlayout, null);
		dialog.setView(view);
		CheckBox deleteFileCheckBox = (CheckBox) view.findViewById(R.id.checkBoxDelete);
		deleteFileCheckBox.setChecked(true);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),
				new DeleteConfirmListener(list, dbHelper, deleteFileCheckBox, context));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),
				new NoOpDialogListener());

		dialog.show();

	}

	static void showNewFolderDialog(Context context, String title, ListView listView, TextView currentFolderView){

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		// The Save and Cancel buttons are plain layout buttons, not dialog buttons. The dialog
		// closes only when their listeners dismiss dialog, and an outside touch cannot close it.
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.new_folder_layout, null);
		dialog.setView(view);
		EditText input = (EditText)view.findViewById(R.id.editTextNewFolder);
		
		Button saveButton = (Button)view.findViewById(R.id.buttonSave);
		saveButton.setOnClickListener(new CreateFolderListener(input, context, listView, currentFolderView, dialog));
		
		Button cancelButton = (Button)view.findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(new DismissListener(dialog));
		
		dialog.show();
	}
	
	private void bindDeleteAllButton() {
		Button deleteAllButton = (Button) findViewById(R.id.buttonDeleteAll);
		deleteAllButton.setOnClickListener(new DeleteRecordsListener(this));

	}

	private void bindDeleteSavedButton() {
		Button deleteSavedButton = (Button) findViewById(R.id.buttonDeleteRecSaved);
		deleteSavedButton.setOnClickListener(new DeleteAllRecordsListener(this));

	}

	private void bindDeleteRecButton() {
		Button delButton = (Button) findViewById(R.id.buttonDeleteRec);
		delButton.setOnClickListener(new DeleteCallsClickListener(this));

	}

	private void bindShareAllRecButton() {
		Button shareAllButton = (Button) findViewById(R.id.buttonShareAllRec);
		shareAllButton.setOnClickListener(new ShareFilesClickListener(this));

	}

	private void bindShareAllIncButton() {
		Button shareRecButton = (Button) findViewById(R.id.buttonShareAllIncRec);
		shareRecButton.setOnClickListener(new ShareRecordsListener(this));

	}

	private void bindShareAllOutButton() {
		Button shareOutButton = (Button) findViewById(R.id.buttonShareAllOutRec);
		shareOutButton.setOnClickListener(new ShareCallsClickListener(this));

	}

	private void bindSaveAllRecButton() {

		Button saveButton = (Button) findViewById(R.id.buttonSaveAllRec);
		saveButton.setOnClickListener(new SaveSelectedRecordsListener(this));

	}

	private void bindSaveAllIncButton() {

		Button saveIncButton = (Button) findViewById(R.id.buttonSaveAllIncRec);
		saveIncButton
				.setOnClickListener(new SaveNotSavedRecordsListener(this));

	}

	private void bindSaveAllOutButton() {
		Button saveOutButton = (Button) findViewById(R.id.buttonSaveAllOutRec);
		saveOutButton.setOnClickListener(new SaveAllRecordsListener(this));

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storage);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		storagePath = prefs.getString(getString(R.string.storePath),
				Environment.getExternalStorageDirectory().toString() + "/"
						+ getString(R.string.app_name1) + "/");
		pathView = (TextView) findViewById(R.id.textViewStoragePath);
		pathView.setText(storagePath);

		noOfFilesView = (TextView) findViewById(R.id.textViewNoOfFile);
		// mkdir creates only the last folder of the path. If a parent is missing it fails, and
		// listFiles below then returns null, which is shown as zero files.
		File dir = new File(storagePath);
		long totalBytes = 0;
		if (!dir.exists()) {
			dir.mkdir();
		 
		}
		
		  // listFiles is called separately for the null check, the count and the loop. Only the
		  // folder's direct entries are counted and summed, so the contents of subfolders are not
		  // included.
		  if (dir.listFiles() == null) {
			  noOfFilesView.setText(getString(R.string.No_of_Files) + ": " + "0");
			  } else {
				  noOfFilesView.setText(getString(R.string.No_of_Files) + ": "
						  + dir.listFiles().length);
			  for (File f : dir.listFiles()) {
			  totalBytes += f.length(); 
			  }
			  }
		 
		totalSizeView = (TextView) findViewById(R.id.textViewTotalSize);
		// Sizes are shown in whole units using integer division. For example, 3,500,000 bytes
		// becomes 3417 KB, which is over 1024 and so becomes 3 MB, and the GB step is skipped
		// because 3 is not over 1024.
		totalBytes = totalBytes / 1024;
		totalSizeView.setText(getString(R.string.Total_File_size) + ": " + String.valueOf(totalBytes)
				+ " " + getString(R.string.KB));
		// Each check sees the value already divided by the previous step, so GB is reached only
		// above 1024 MB, and the label is overwritten at each step.
		if (totalBytes > 1024) {
			totalBytes = totalBytes / 1024;
			totalSizeView.setText(getString(R.string.Total_File_size) + ": "
					+ String.valueOf(totalBytes) + " " + getString(R.string.MB));
		}

		if (totalBytes > 1024) {
			totalBytes = totalBytes / 1024;
			totalSizeView.setText(getString(R.string.Total_File_size) + ": "
					+ String.valueOf(totalBytes) + " " + getString(R.string.GB));
		}
		freeSpaceView = (TextView) findViewById(R.id.textViewFreeSpace);
		// getFreeSpace reports the free bytes on the partition that holds the folder, or 0 if the
		// path names no partition. The result is scaled to KB, MB or GB the same way as the total.
		long freeSpace = dir.getFreeSpace();
		freeSpace = freeSpace / 1024;
		freeSpaceView.setText(getString(R.string.Available_Space) + ": "
				+ String.valueOf(freeSpace) + " " + getString(R.string.KB));
		if (freeSpace > 1024) {
			freeSpace = freeSpace / 1024;
			freeSpaceView
					.setText(getString(R.string.Available_Space) + ": " + String.valueOf(freeSpace) + " " + getString(R.string.MB));
		}

		if (freeSpace > 1024) {
			freeSpace = freeSpace / 1024;
			freeSpaceView
					.setText(getString(R.string.Available_Space) + ": " + String.valueOf(freeSpace) + " " + getString(R.string.GB));
		}

		ImageButton resetPathButton = (ImageButton) findViewById(R.id.imageButtonReset);
		resetPathButton.setOnClickListener(new StoragePathListener(this));
		
		ImageButton selectPathButton = (ImageButton) findViewById(R.id.imageButtonBrowse);
		selectPathButton.setOnClickListener(new ResetPathListener(this));
		// Each bind method only attaches a listener to its own button, so the order of these calls
		// does not matter.
		bindDeleteAllButton();
		bindDeleteSavedButton();
		bindDeleteRecButton();
		bindShareAllRecButton();
		bindShareAllIncButton();
		bindShareAllOutButton();
		bindSaveAllRecButton();
		bindSaveAllIncButton();
		bindSaveAllOutButton();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}
	

}
