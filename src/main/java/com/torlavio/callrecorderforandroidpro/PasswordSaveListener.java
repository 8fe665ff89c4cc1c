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

    PasswordSaveListener(TextView paramTextView, Context paramContext, SwitchCompat paramSwitchCompat, AlertDialog paramAlertDialog) {
        passwordField = paramTextView;
        context = paramContext;
        switchView = paramSwitchCompat;
        dialog = paramAlertDialog;
    }

    public void onClick(View paramView) {
        this.passwordField.setError(null);
        String str = passwordField.getText().toString();
        TextView localTextView = null;
        boolean flag = false;
        if (TextUtils.isEmpty(str)) {
            this.passwordField.setError(this.context.getString(R.string.error_invalid_password));
            localTextView = passwordField;
            flag = true;
        }
        if (flag) {
            localTextView.requestFocus();
        } else {
            switchView.setChecked(true);
            SharedPreferences.Editor localEditor = SettingsActivity.prefs.edit();
            localEditor.putString(context.getString(R.string.key), LoginActivity.hashPassword(str, ""));
            localEditor.putBoolean(context.getString(R.string.isLoginEnabled), true);
            localEditor.apply();
            dialog.dismiss();
        }
    }
}
