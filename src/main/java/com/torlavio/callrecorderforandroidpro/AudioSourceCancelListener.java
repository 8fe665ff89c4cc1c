package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Cancel in the audio source dialog: the dialog just closes.
 */
final class AudioSourceCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
