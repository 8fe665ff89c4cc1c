package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxPartialFileException: a transfer was stopped (aborted)
 * before all its bytes were sent.
 */
public class DropboxPartialFileException extends DropboxException {
}
