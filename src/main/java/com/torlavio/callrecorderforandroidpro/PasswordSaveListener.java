/*
 * Handles the save button of a password dialog. An empty entry marks the field with an error and
 * moves focus back to it. A non-empty entry is hashed and stored, login is flagged on, the
 * settings switch is checked and the dialog is closed.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Saves the entered password's hash and enables login, or shows an error if it is empty
 */
final class PasswordSaveListener implements View.OnClickListener {
    final TextView passwordField;
    final Context context;
    final SwitchCompat switchView;
    final AlertDialog dialog;

    PasswordSaveListener(TextView passwordField, Context context, SwitchCompat switchView, AlertDialog dialog) {
        this.passwordField = passwordField;
        this.context = context;
        this.switchView = switchView;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Removes an error left by a previous empty attempt before checking again.
        this.passwordField.setError(null);
        String password = passwordField.getText().toString();
        TextView focusView = null;
        boolean flag = false;
        if (TextUtils.isEmpty(password)) {
            this.passwordField.setError(this.context.getString(R.string.error_invalid_password));
            focusView = passwordField;
            flag = true;
        }
        if (flag) {
            focusView.requestFocus();
        } else {
            switchView.setChecked(true);
            // Relies on SettingsActivity.prefs having been assigned beforehand, since this class
            // never sets it.
            SharedPreferences.Editor editor = SettingsActivity.prefs.edit();
            // Only the value returned by LoginActivity.hashPassword is stored under the key
            // preference, never the typed text.
            editor.putString(context.getString(R.string.key), LoginActivity.hashPassword(password, ""));
            editor.putBoolean(context.getString(R.string.isLoginEnabled), true);
            editor.apply();
            dialog.dismiss();
        }
    }
}
