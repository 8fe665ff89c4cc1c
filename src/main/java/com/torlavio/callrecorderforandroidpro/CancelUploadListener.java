package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Cancel button of the Dropbox upload progress dialog: aborts the upload once it is running (the
 * record then stays as it was) and cancels the task, so no result toast follows.
 */
final class CancelUploadListener implements DialogInterface.OnClickListener {

    final DropboxUploadTask task;

    CancelUploadListener(DropboxUploadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (task.uploadRequest != null) {
            task.uploadRequest.abort();
        }
        task.cancel(false);
    }
}
