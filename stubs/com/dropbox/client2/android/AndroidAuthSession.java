package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

/**
 * Stand-in for the Dropbox v1 SDK's AndroidAuthSession: sign-in is simulated. Starting the OAuth2
 * flow opens AuthActivity (which just finishes) and counts as a successful authentication;
 * finishAuthentication() then gives the session a token, and the session is linked while it
 * holds a token.
 */
public class AndroidAuthSession {

    private final AppKeyPair appKeyPair;
    private boolean authenticated;
    private String oauth2AccessToken;
    private AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }

    public void startOAuth2Authentication(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class));
        authenticated = true;
    }

    public boolean authenticationSuccessful() {
        return authenticated;
    }

    public void finishAuthentication() throws IllegalStateException {
        if (!authenticated) {
            throw new IllegalStateException("No successful authentication to finish");
        }
        authenticated = false;
        oauth2AccessToken = "standin-" + appKeyPair.key;
    }

    public boolean isLinked() {
        return oauth2AccessToken != null || accessTokenPair != null;
    }

    public void unlink() {
        oauth2AccessToken = null;
        accessTokenPair = null;
    }

    public String getOAuth2AccessToken() {
        return oauth2AccessToken;
    }

    public void setOAuth2AccessToken(String token) {
        oauth2AccessToken = token;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    public void setAccessTokenPair(AccessTokenPair pair) {
        accessTokenPair = pair;
    }
}
