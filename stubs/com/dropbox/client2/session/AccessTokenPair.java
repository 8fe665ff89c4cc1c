package com.dropbox.client2.session;

/**
 * Stand-in for the Dropbox v1 SDK's AccessTokenPair: an OAuth1 user token and its secret.
 */
public class AccessTokenPair {

    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
