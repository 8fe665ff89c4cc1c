package com.torlavio.callrecorderforandroidpro;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

public class TODOActivity extends android.support.v7.app.AppCompatActivity {

	ListView todoList;


	private void openAddTodoActivity() {
		Intent intent = new Intent(this, AddTodoActivity.class);
		startActivity(intent);	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todo);

		todoList = (ListView) findViewById(R.id.listView);
		CallRecordDbHelper callRecdbHelper = new CallRecordDbHelper(this);
		TodoAdapter adapter = new TodoAdapter(this, R.layout.todolistlayout,
				(ArrayList)callRecdbHelper.getTodoList());
		todoList.setAdapter(adapter);
		// Set once here; onResume swaps only the adapter, so this listener stays attached.
		todoList.setOnItemClickListener(new TodoItemClickListener(this));
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.todo, menu);
		// Associate searchable configuration with the SearchView   
		SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		final SearchView searchView = (SearchView) menu.findItem(R.id.action_search_Todo).getActionView();
		// The searchable info is looked up by this activity's own component name.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setQueryHint(getString(R.string.searchTodo));
		// The search view starts collapsed to its icon until tapped.
		searchView.setIconifiedByDefault(true);
		searchView.setOnQueryTextListener(new TodoSearchListener(this));	
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_todo:
			openAddTodoActivity();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// (re)populate it
		CallRecordDbHelper callRecdbHelper = new CallRecordDbHelper(this);
		TodoAdapter adapter = new TodoAdapter(this, R.layout.todolistlayout,
				(ArrayList)callRecdbHelper.getTodoList());
		// Replaces the adapter from onCreate, so on first start the database is read twice, once
		// in each callback.
		todoList.setAdapter(adapter);
	}
}
