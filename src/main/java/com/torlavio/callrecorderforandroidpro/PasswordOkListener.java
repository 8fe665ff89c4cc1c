package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Placeholder for the password dialog's Save button. After show(), PasswordSaveListener replaces
 * that button's handler, so this one does nothing.
 */
final class PasswordOkListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
