package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Dialog click callback with an empty body, for a button that needs a listener but no action.
 */
final class EmptyDialogClickListener5 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // No action on click
    }
}
