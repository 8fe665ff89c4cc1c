/*
 * Tapping a call-record row opens the record options dialog for that row's CallRecord.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final Context context;
    final ListView listView;

    RecordItemClickListener(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CallRecord record = (CallRecord) adapterView.getItemAtPosition(position);
        // The title is the Options text, a colon and the record's display name; the message is
        // empty, and the remaining arguments are fixed at false, 3 and true.
        CallRecorderUtils.showRecordOptions(
                context,
                context.getString(R.string.Options) + ": " + record.getDisplayName(),
                "",
                false,
                record,
                listView,
                3,
                true
        );
    }
}
