/*
 * Saves the chosen sync network from a radio group into the upload-settings preferences: 0 for
 * Wi-Fi, 1 for mobile only and 2 for both. It then closes the dialog and reads the value back to
 * set the summary of the settings row at the given position. An id other than the three buttons
 * writes nothing, and the summary then shows the value stored before, or Wi-Fi if none was stored.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.RadioGroup;

final class WhenToSyncCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final Context context;
	final AlertDialog dialog;
	final ListView listView;
	/**
	 * Row in listView whose summary is rewritten after a choice.
	 */
	final int position;
	
	WhenToSyncCheckedListener
	(Context context, AlertDialog dialog, ListView listView, int position) {
		this.context = context;
		this.dialog = dialog;
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		CloudSettings.prefs = context.getSharedPreferences(
				context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = CloudSettings.prefs.edit();
		switch (checkedId) {
		case R.id.radioButtonWifi: {
			editor.putInt(context.getString(R.string.WhenToSync), 0);// wifi
		}
		break;
		case R.id.radioButtonMobileOnly: {
			editor.putInt(context.getString(R.string.WhenToSync), 1);// mobile only
		}
		break;
		case R.id.radioButtonWifiMobile: {
			editor.putInt(context.getString(R.string.WhenToSync), 2);// wifi and mobile
		}
		break;
		}
		// apply() updates the in-memory values at once, so the read below already sees the new
		// value.
		editor.apply();
		dialog.dismiss();

		//		update item title
		OptionListAdapter adapter = (OptionListAdapter) listView.getAdapter();
		// The summary comes from the stored value, not from checkedId; choosing
		// radioButtonMobileOnly stores 1, and reading 1 back sets the MobileOnly summary.
		switch(CloudSettings.prefs.getInt(
				context.getString(R.string.WhenToSync), 0)){


		case 0://Wifi only
		{
			adapter.setItemSummary(context.getString(R.string.Wifi), position);
		}
		break;
		case 1://mobile only
		{
			adapter.setItemSummary(context.getString(R.string.MobileOnly), position);
		}
		break;
		case 2://wifi and mobile
		{
			adapter.setItemSummary(context.getString(R.string.WifiMobile), position);
		}
		break;

		}
	}

}
