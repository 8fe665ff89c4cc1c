/*
 * Dialog confirm callback that passes its stored cloud type, one call record and the context to
 * CallRecorderUtils.uploadRecord when clicked.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;

final class RecordActionConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Passed on as given; this class does not check its value.
     */
    final int cloudType;
    final CallRecord record;
    final Context context;

    RecordActionConfirmListener(int cloudType, CallRecord record, Context context) {
        this.cloudType = cloudType;
        this.record = record;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallRecorderUtils.uploadRecord(cloudType, record, context);
    }
}
