/*
 * Lists the recordings that have remarks and wires the search field to RemarksSearchListener.
 */
package com.torlavio.callrecorderforandroidpro;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * Screen listing the recordings that have remarks, with a search field over the remarks.
 */
public class RemarksActivity extends android.support.v7.app.AppCompatActivity {

    ListView recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks_list);
        recordList = (ListView) findViewById(R.id.recordList);
        CallRecorderUtils.showRemarksList(recordList, this);
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        // Each query change goes to RemarksSearchListener, which receives this activity so it can
        // refill recordList.
        searchView.setOnQueryTextListener(new RemarksSearchListener(this));
    }
}
