package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' Plus entry point: Plus.API for the client builder, and
 * AccountApi, which reads or clears the account a GoogleApiClient signed in with.
 */
public final class Plus {

    public static final Api API = new Api();

    public static final class AccountApi {

        public static String getAccountName(GoogleApiClient client) {
            return client.getAccountName();
        }

        public static void clearDefaultAccount(GoogleApiClient client) {
            client.clearAccountName();
        }
    }
}
