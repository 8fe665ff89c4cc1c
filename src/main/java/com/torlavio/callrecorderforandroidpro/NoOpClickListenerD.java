/*
 * Supplies an empty click handler for a dialog button, so pressing it runs nothing from this
 * class.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/***********************************************************************************************************************
 * Dialog button listener that does nothing
 **********************************************************************************************************************/
final class NoOpClickListenerD implements DialogInterface.OnClickListener
{
    /**
     * Both parameters are unused; the method returns without any effect.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
