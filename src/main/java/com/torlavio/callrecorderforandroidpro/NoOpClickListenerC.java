/*
 * Dialog click listener whose handler has no body, for a button whose press needs no action from
 * this code.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/***********************************************************************************************************************
 * Dialog button listener that does nothing
 **********************************************************************************************************************/
final class NoOpClickListenerC implements DialogInterface.OnClickListener
{
    /**
     * Neither the dialog nor the button index is read.
     */
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
