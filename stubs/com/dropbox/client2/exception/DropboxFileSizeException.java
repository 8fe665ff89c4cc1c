package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxFileSizeException: the file is too large.
 */
public class DropboxFileSizeException extends DropboxException {
}
