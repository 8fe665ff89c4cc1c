package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Cancel in the recording delay dialog: the dialog just closes.
 */
final class RecDelayCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
