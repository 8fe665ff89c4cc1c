package com.torlavio.callrecorderforandroidpro;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Uploads one recording to Google Drive: the Drive counterpart of DropboxUploadTask, done as an
 * UploadTask with a list of one.
 */
public class RecordUploadTask extends UploadTask {

    public RecordUploadTask(Context context, CallRecord record, boolean inBackground) {
        super(context, new ArrayList<CallRecord>(Collections.singletonList(record)), inBackground);
    }
}
