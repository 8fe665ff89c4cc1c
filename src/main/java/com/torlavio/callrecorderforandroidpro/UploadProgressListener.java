package com.torlavio.callrecorderforandroidpro;

import com.dropbox.client2.ProgressListener;

/**
 * Passes the byte count of a running Dropbox upload on to its DropboxUploadTask, which shows it as
 * a percentage in its progress dialog.
 */
final class UploadProgressListener extends ProgressListener {

    final DropboxUploadTask task;

    UploadProgressListener(DropboxUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long bytes, long total) {
        task.reportProgress(bytes);
    }
}
