package com.torlavio.callrecorderforandroidpro;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard action on the password field tries the login.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    EditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.attemptLogin();
        return true;
    }
}
