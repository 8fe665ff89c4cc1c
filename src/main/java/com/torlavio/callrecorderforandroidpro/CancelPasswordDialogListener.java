package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Clears SettingsActivity.selectedFlag when the dialog button is pressed
 */
final class CancelPasswordDialogListener
        implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
        SettingsActivity.selectedFlag = false;
    }
}
