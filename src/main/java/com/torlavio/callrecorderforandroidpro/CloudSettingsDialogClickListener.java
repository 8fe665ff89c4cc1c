/*
 * Runs one of three upload methods on CloudSettings when a dialog button is pressed. The option
 * fixed at construction picks the method; which button was pressed does not. An option outside 1
 * to 3 does nothing.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.DialogInterface;

class CloudSettingsDialogClickListener implements DialogInterface.OnClickListener {

	final CloudSettings settings;
	final int option;

	CloudSettingsDialogClickListener(CloudSettings settings, int option) {
		this.settings = settings;
		this.option = option;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(option){
		case 1:
		{
			settings.uploadFirstList();
		}
		break;
		case 2:
		{
			settings. uploadSecondList();
		}
		break;
		case 3:
		{
			settings.uploadThirdList();
		}
		break;

		}

	}
}
