/*
 * Does nothing on a button press, which leaves the dialog to close as its buttons normally do.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
