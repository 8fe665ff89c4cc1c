/*
 * Closes the dialog it was built with when its view is clicked, with no other effect.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
