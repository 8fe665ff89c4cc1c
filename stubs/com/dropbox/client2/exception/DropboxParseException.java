package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxParseException: the server's reply could not be read.
 */
public class DropboxParseException extends DropboxException {
}
