/*
 * Shows unsaved call recordings from the database in a ListView, one inboxlayout row per record
 * through CallRecordAdapter2.
 */
package com.torlavio.callrecorderforandroidpro;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Inbox activity class. 
 * Shows ListView with list of recordings. 
 */
public class InboxActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);

		ListView listView = (ListView) findViewById(R.id.listView);
		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);		
		// The list is read once in onCreate, so records added later appear only when the activity
		// is created again.
		listView.setAdapter(new CallRecordAdapter2(this, R.layout.inboxlayout,
				(ArrayList<CallRecord>) dbHelper.getUnsavedCallRecords()));
	}
}
