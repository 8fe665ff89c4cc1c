/*
 * Shows the inbox grouped by contact in a list and adds an action-bar search box whose query text
 * goes to SaveSearchListener. The search box's searchable configuration is looked up for this
 * activity's own component.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

public class SaveActivity extends android.support.v7.app.AppCompatActivity {

	 ListView listView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		listView = (ListView) findViewById(R.id.listView2);
		// The list is looked up after setContentView because before that the layout has no views
		// to find.
		CallRecorderUtils.showInboxByContact(listView, this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu must be inflated first so that findItem can locate the search item below.
		getMenuInflater().inflate(R.menu.save, menu);
		SearchManager searchManager=
			  (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView=
			  (SearchView)menu.findItem(R.id.action_search_Save).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setQueryHint(this.getString(R.string.searchSaved));
			searchView.setIconifiedByDefault(true);
			searchView.setOnQueryTextListener(new SaveSearchListener(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only this id is consumed here, and nothing is done for it; every other item goes to the
		// superclass.
		if (id == R.id.action_search) {

			return true;
		}
		return super.onOptionsItemSelected(item);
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
