package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

/**
 * Imports the recordings of one folder in the background. When a list is given, it is shown again
 * afterwards: the unsaved list when isCallRecordList is true, the saved list otherwise.
 */
public class ImportTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String dir;
    private final ListView list;
    private final Boolean isCallRecordList;

    public ImportTask(Context context, String dir, ListView list, Boolean isCallRecordList) {
        this.context = context;
        this.dir = dir;
        this.list = list;
        this.isCallRecordList = isCallRecordList;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CallRecorderUtils.importRecordings(dir, context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (list != null) {
            if (isCallRecordList) {
                CallRecorderUtils.showInboxWithListeners(list, context);
            } else {
                CallRecorderUtils.showInboxByContact(list, context);
            }
        }
    }
}
