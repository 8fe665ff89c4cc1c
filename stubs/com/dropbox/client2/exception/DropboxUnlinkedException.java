package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxUnlinkedException: the session holds no token.
 */
public class DropboxUnlinkedException extends DropboxException {
}
