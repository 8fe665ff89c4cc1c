/*
 * Lists the cloud options built by MenuItemFactory.buildCloudMenu through a MenuItemAdapter, and
 * hands each tap to a CloudAccountClickListener that receives this activity.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class CloudActivity extends android.support.v7.app.AppCompatActivity {

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        ListView listView = (ListView) findViewById(R.id.listViewCloud);
        // The cast needs buildCloudMenu to return an ArrayList at run time.
        MenuItemAdapter adapter = new MenuItemAdapter(CloudActivity.this, R.layout.optiondetlayout,
                (ArrayList) MenuItemFactory.buildCloudMenu(this));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CloudAccountClickListener(this));
    }
}
