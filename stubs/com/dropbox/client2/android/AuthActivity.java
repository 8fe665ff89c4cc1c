package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Dropbox v1 SDK's AuthActivity, the screen the manifest declares for the
 * db-APP_KEY scheme: there is no sign-in page to show, so it just finishes.
 */
public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
