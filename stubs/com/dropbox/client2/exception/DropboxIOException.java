package com.dropbox.client2.exception;

import java.io.IOException;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxIOException: reading or writing the data failed.
 */
public class DropboxIOException extends DropboxException {

    public DropboxIOException(IOException cause) {
        super(cause);
    }
}
