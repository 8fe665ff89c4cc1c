package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * No in the "call recording is off" dialog: the dialog just closes.
 */
final class DialogNoListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
