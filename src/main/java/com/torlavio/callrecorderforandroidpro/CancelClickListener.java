package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * No in the delete-contact confirm dialog: the dialog just closes and the list stays as it is.
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{
    CancelClickListener(AddContactActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
