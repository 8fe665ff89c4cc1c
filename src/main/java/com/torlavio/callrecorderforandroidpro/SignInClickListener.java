/*
 * Forwards a sign-in button click to LoginActivity.attemptLogin.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;

/**
 * The sign-in button tries the login.
 */
final class SignInClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attemptLogin();
    }
}
