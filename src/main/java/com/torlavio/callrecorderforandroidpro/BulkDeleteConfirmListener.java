/*
 * Dialog confirm callback that hands its stored cloud type and list of records to
 * CallRecorderUtils.uploadRecords when a button is clicked.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

final class BulkDeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The cloud type is passed through unchanged; this class neither checks nor interprets its
     * value.
     */
    final int cloudType;
    final ArrayList records;
    final Context context;

    BulkDeleteConfirmListener(int cloudType, ArrayList records, Context context) {
        this.cloudType = cloudType;
        this.records = records;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Nothing is deleted here. The records and cloud type are handed to uploadRecords.
        CallRecorderUtils.uploadRecords(cloudType, records, context);
    }
}
