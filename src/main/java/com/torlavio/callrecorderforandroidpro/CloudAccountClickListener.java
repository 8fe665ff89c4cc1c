/*
 * Handles taps on the list of cloud account types. The account type stored in the cloud
 * preferences decides what a tap does: with none stored (0), or with the tapped id equal to the
 * stored type, CloudSettings opens for the tapped id. Otherwise a dialog says another account is
 * already logged in.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CloudAccountClickListener implements AdapterView.OnItemClickListener {

	final CloudActivity activity;

	CloudAccountClickListener(CloudActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
			int position, long id) {

		MenuItem2 item = (MenuItem2) parent.getItemAtPosition(position);

		// The loaded preferences are written into the activity's prefs field, so the activity sees
		// the same object afterwards.
		activity.prefs = activity.getSharedPreferences(
				activity.getString(R.string.CloudPref), Context.MODE_PRIVATE);

		//      get logged cloud account type
		int accountType = activity.prefs.getInt(activity.getString(R.string.CloudType), 0);

		if(accountType != 0){ //an account is already logged in

			// Item ids and stored types share one numbering; stored 2 and a tapped id of 2 opens
			// settings.
			if(accountType == item.getId()){
				Intent intent = new Intent(activity,CloudSettings.class);
				intent.putExtra(activity.getString(R.string.id), item.getId());
				activity.startActivity(intent);
			}
			else{
				// A stored type other than 1 or 2 that differs from the tapped id falls through
				// with no action.
				if(accountType == 1){ 
					CallRecorderUtils.showOkDialog(activity, activity.getString(R.string.AlreadyLoggedIn), 
							activity.getString(R.string.AlreadyLoggedInMsgDrop));
				}
				else if(accountType == 2){
					CallRecorderUtils.showOkDialog(activity, activity.getString(R.string.AlreadyLoggedIn),
							activity.getString(R.string.AlreadyLoggedInMsgDrive));
				}
			}
		}
		else{
			Intent intent = new Intent(activity,CloudSettings.class);
			intent.putExtra(activity.getString(R.string.id), item.getId());
			activity.startActivity(intent);
		}
	}
}
