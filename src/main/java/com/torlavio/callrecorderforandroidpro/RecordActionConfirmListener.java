package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm handler that uploads a single record.
 */
final class RecordActionConfirmListener implements DialogInterface.OnClickListener {

    final int position;
    final CallRecord record;
    final Context context;

    RecordActionConfirmListener(int position, CallRecord record, Context context) {
        this.position = position;
        this.record = record;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The position is passed on unchanged together with the record.
        CallRecorderUtils.uploadRecord(position, record, context);
    }
}
