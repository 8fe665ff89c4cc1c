/*
 * Lists call records with a search field and two radio buttons that switch between unsaved and
 * saved records. When launched with a search intent, it loads the unsaved records and filters them
 * by the query text. Otherwise it wires the text field, the close button and the radio buttons to
 * listeners, then starts on unsaved records, or on saved ones when the launching intent carries
 * the saved-activity flag. Each loader replaces the adapter field and the list's multi-choice
 * listener together.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;

public class SearchActivity extends android.support.v7.app.AppCompatActivity {

	private ListView listView;
	private TextWatcher textWatcher;
	/**
	 * Replaced by each loader, and the multi-choice listener is built around the same instance so
	 * that selections act on the rows currently shown.
	 */
	CallRecordAdapter2 adapter;
	
	/**
	 * Builds a fresh adapter over the saved records from the database helper and attaches a new
	 * multi-choice listener to it, which drops the previous adapter.
	 */
	final void showSavedRecords() {
		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);
		adapter = new CallRecordAdapter2(this, R.layout.inboxlayout,
				(ArrayList) dbHelper.getSavedCallRecords());
		listView.setAdapter(adapter);
		listView.setMultiChoiceModeListener(new RecordListMultiChoiceListener(listView, this, adapter));
		
	}
	/**
	 * Works like showSavedRecords but over the unsaved records; setupList does the same and also
	 * looks up the list and turns on text filtering.
	 */
	final void showSearchResults() {
		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);
		adapter = new CallRecordAdapter2(this, R.layout.inboxlayout,
				(ArrayList) dbHelper.getUnsavedCallRecords());
				listView.setAdapter(adapter);
				listView.setMultiChoiceModeListener(new RecordListMultiChoiceListener(listView, this, adapter));
		
	}
	
	
	final void clearSearchText(){
		EditText editText = (EditText) findViewById(R.id.editText);
		editText.setText("");
	}
	
	private void setupList() {
		listView = (ListView) findViewById(R.id.listView4);
		listView.setTextFilterEnabled(true);
		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);
		adapter = new CallRecordAdapter2(this, R.layout.inboxlayout,
				(ArrayList) dbHelper.getUnsavedCallRecords());
		listView.setAdapter(adapter);
		listView.setMultiChoiceModeListener(new RecordListMultiChoiceListener(listView, this, adapter));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		Intent intent = getIntent();
		listView = (ListView) findViewById(R.id.listView4);
		CallRecorderUtils.showInboxWithListeners(listView, this);
		// For a search intent, the list filled by showInboxWithListeners is replaced by the
		// unsaved records and then filtered by the query. The text field, close button and radio
		// buttons are not wired in this branch.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String searchKeyword = intent.getStringExtra(SearchManager.QUERY);
			showSearchResults();
			if(adapter !=null)
			adapter.getFilter().filter(searchKeyword);
		
		}else{
		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton2);
		imageButton.setOnClickListener(new SearchCloseListener(this));
		EditText editText =
		(EditText) findViewById(R.id.editText);
		textWatcher = new SearchTextWatcher(this);
		editText.addTextChangedListener(textWatcher);
		setupList();
		
		
		RadioButton unsavedButton = (RadioButton) findViewById(R.id.radioButton);
		unsavedButton.setOnClickListener(new SearchFilterListener(this, editText));
		RadioButton savedButton = (RadioButton) findViewById(R.id.radioButton2);
		// The extra defaults to false, so the unsaved list set up above stays unless the caller
		// sets the flag.
		boolean fromSaveActivity = intent.getBooleanExtra(getString(R.string.isSavedAct), false);
		if(fromSaveActivity){
			savedButton.setChecked(true);
			showSavedRecords();
		}
		savedButton.setOnClickListener(new SearchResetListener(this, editText));
		}
		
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
