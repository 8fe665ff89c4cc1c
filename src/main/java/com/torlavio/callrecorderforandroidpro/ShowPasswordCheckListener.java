/*
 * Switches the password field between plain and masked text as the show-password box changes.
 */
package com.torlavio.callrecorderforandroidpro;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Shows the password text while the box is checked and masks it otherwise.
 */
final class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TextView passwordView;

    ShowPasswordCheckListener(TextView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // HideReturnsTransformationMethod shows the characters as typed, and
        // PasswordTransformationMethod masks them.
        passwordView.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }
}
