/*
 * Dispatches taps on the cloud settings list by item id. 31 starts Dropbox OAuth2, 32 calls
 * logOut, 33 builds and connects a Google API client for Drive and Plus, and 34 disconnects that
 * client. 35 and 37 flip a boolean preference together with the row's switch, and 36 opens the
 * sync-time dialog. The listener writes the static CloudSettings.prefs and resolving fields and
 * the activity's dropboxApi and apiClient, which other CloudSettings code reads.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;

class CloudSettingsItemClickListener implements AdapterView.OnItemClickListener {

	final CloudSettings settings;

	CloudSettingsItemClickListener(CloudSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		final CloudSettingsItem item = (CloudSettingsItem) parent.getItemAtPosition(position);

		if (item.getId() == 31) {// dropbox login

			settings.showToast(settings.getString(R.string.Connecting));

			AndroidAuthSession session = settings.createDropboxSession();
			// Create DropboxAPI objects
			settings.dropboxApi = new DropboxAPI<AndroidAuthSession>(
					session);
			// Runs after the API object exists and before authentication starts, in that order.
			settings.checkAppKeys(); 
			// Start the remote authentication
			settings.dropboxApi.getSession().startOAuth2Authentication(settings);
			// Takes the session's linked state as it is just after authentication has been
			// started.
			settings.setLoggedIn(settings.dropboxApi.getSession()
					.isLinked());

		} else if (item.getId() == 32) {// logout

			settings.logOut();

		} else if(item.getId() == 33){// drive login

			settings.showToast(settings.getString(R.string.Connecting));

			CloudSettings.resolving = false;
			// The activity is both the connection and the failure callback, so the result of
			// connect() comes back to it asynchronously.
			settings.apiClient = new GoogleApiClient.Builder(settings)
			.addApi(Drive.API)
			.addApi(Plus.API)
			.addScope(Drive.SCOPE_FILE)
			.addConnectionCallbacks(settings)
			.addOnConnectionFailedListener(settings)
			.build();

			// Connect the client.
			settings.apiClient.connect();

		} else if(item.getId() == 34){// disconnect

			// With no client built, or one not connected, the tap does nothing.
			if (settings.apiClient != null) {
				if (settings.apiClient.isConnected()) {

					CloudSettings.resolving = false;
					// clear the default account in order to allow the user to potentially choose a different account from the
					// account chooser
					Plus.AccountApi.clearDefaultAccount(settings.apiClient);
					settings.apiClient.disconnect();

					CloudSettings.prefs = settings.getSharedPreferences(
							settings.getString(R.string.CloudPref), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = CloudSettings.prefs.edit();
					// The account name is set to an empty string rather than removed.
					editor.putString(settings.getString(R.string.AccountName), "");
					editor.apply();
					// The state is read back from the client after disconnect(), so the screen follows the
					// client.
					settings.setLoggedIn(settings.apiClient.isConnected());
				}
			}	 

		}else if(item.getId() == 35){// auto sync on mobile data warning


			// The switch is found inside the tapped row, so that row's layout must contain
			// R.id.checkBoxSettings.
			SwitchCompat mobileDataWarnSwitch = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);

			// These switches use the upload-settings file, not the cloud account file used above,
			// but both go through the same static prefs field.
			CloudSettings.prefs = settings.getSharedPreferences(
					settings.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = CloudSettings.prefs.edit();

			// Stores the opposite of the switch's current state and then flips the switch, so the
			// saved value matches the new state; an unchecked switch saves true and becomes
			// checked.
			editor.putBoolean(settings.getString(R.string.enableMobileDataWarn), !mobileDataWarnSwitch.isChecked());
			editor.apply();
			mobileDataWarnSwitch.setChecked(!mobileDataWarnSwitch.isChecked());

		}else if(item.getId() == 37){//enable auto sync

			SwitchCompat autoSyncSwitch = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);


			CloudSettings.prefs = settings.getSharedPreferences(settings.getString(R.string.CloudUploadSetting),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = CloudSettings.prefs.edit();

			// Same store-then-flip as the mobile data switch, for the auto-sync key.
			editor.putBoolean(settings.getString(R.string
					.enableAutoSync), !autoSyncSwitch.isChecked());
			editor.apply();
			autoSyncSwitch.setChecked(!autoSyncSwitch.isChecked());

		}else if(item.getId() == 36){	//when to auto sync			


			//create choose when to sync dialog
			CloudSettings.showSyncDialog(settings, settings.getString(R.string.Choose_When_Sync), CloudSettings.cloudListView, position);

		}
	}
}
