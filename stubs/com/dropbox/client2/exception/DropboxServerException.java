package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxServerException: the server answered with an HTTP error
 * code and an error body.
 */
public class DropboxServerException extends DropboxException {

    public int error;
    public Error body;

    /** The error body: a message for the user and one for the developer. */
    public static class Error {
        public String userError;
        public String error;
    }
}
