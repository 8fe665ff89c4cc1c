package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

/**
 * Ignores the button press and leaves the dialog to close as usual; it holds the CloudSettings it
 * was built with.
 */
class NoOpSettingsDialogClickListener implements DialogInterface.OnClickListener {

	final CloudSettings settings;

	NoOpSettingsDialogClickListener(CloudSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
