package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Click handler for the main dialog. Every button only lets the dialog close.
 */
class MainDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    MainDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Closing the dialog is all that is needed.
    }
}
