package com.dropbox.client2;

/**
 * Stand-in for the Dropbox v1 SDK's ProgressListener: told how many bytes of a transfer are done.
 */
public abstract class ProgressListener {

    public abstract void onProgress(long bytes, long total);
}
