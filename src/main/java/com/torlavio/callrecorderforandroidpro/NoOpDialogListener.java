/*
 * A dialog button listener that does nothing, so pressing the button only closes the dialog.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
