package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxException, the base of every Dropbox failure.
 */
public class DropboxException extends Exception {

    public DropboxException() {
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
