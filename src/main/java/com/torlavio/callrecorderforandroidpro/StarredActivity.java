/*
 * Lists the starred recordings through showInboxRecords and wires the search field to
 * StarredSearchListener.
 */
package com.torlavio.callrecorderforandroidpro;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * Screen listing the starred recordings, with a search field that narrows them by name.
 */
public class StarredActivity extends android.support.v7.app.AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starred);
        listView = (ListView) findViewById(R.id.listView);
        // This call fills listView.
        CallRecorderUtils.showInboxRecords(listView, this);
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        // Query changes go to StarredSearchListener, which receives this activity.
        searchView.setOnQueryTextListener(new StarredSearchListener(this));
    }
}
