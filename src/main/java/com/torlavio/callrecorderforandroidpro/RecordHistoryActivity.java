/*
 * Shows the call history of one phone number, which comes in the mobile_no extra.
 */
package com.torlavio.callrecorderforandroidpro;

import android.os.Bundle;
import android.widget.ListView;

/**
 * Screen listing every recording of the number passed in the mobile_no extra.
 */
public class RecordHistoryActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_history);
        // The same number is used as the screen title and as the filter handed to
        // showRecordHistory.
        String mobile = getIntent().getStringExtra(getString(R.string.mobile_no));
        setTitle(mobile);
        ListView listView = (ListView) findViewById(R.id.listView);
        CallRecorderUtils.showRecordHistory(listView, this, mobile);
    }
}
