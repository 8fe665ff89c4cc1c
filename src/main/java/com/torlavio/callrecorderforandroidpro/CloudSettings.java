/*
 * Lets the user link Dropbox (cloudType 1) or Google Drive (cloudType 2) and upload call
 * recordings to it. onCreate reads cloudType from the launching intent, connects a GoogleApiClient
 * for Drive when an account name is stored, and fills the list with logged-in or logged-out rows.
 * The menu items check the network, may ask before using mobile data, and then call one of the
 * three upload methods, which start DropboxUploadTask2 or UploadTask. Dropbox sign-in completes in
 * onResume, which stores the token and calls setLoggedIn. The static fields loggedIn, cloudType,
 * prefs and cloudListView carry this state between methods and helper listeners.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;

/**
 * Cloud settings class.
 * Provides interface to upload recordings on Google Drive or Dropbox
 */
public class CloudSettings extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Built only in onCreate, for cloudType 2 with a stored account name; otherwise it stays null,
	 * which is why onPause and onResume check it first.
	 */
	GoogleApiClient apiClient;
	/**
	 * Created on demand by the upload methods and logOut through createDropboxSession; onResume
	 * can only complete Dropbox sign-in once this is non-null.
	 */
	DropboxAPI<AndroidAuthSession> dropboxApi;
	/**
	 * Static, so it outlives this instance; it is read from prefs in onCreate and changed by
	 * setLoggedIn and onConnectionFailed, and every upload menu item requires it.
	 */
	private static boolean loggedIn;
	static ListView cloudListView;
	/**
	 * Shared and reassigned: onCreate and setLoggedIn point it at the CloudPref file, while
	 * showSyncDialog points it at the CloudUploadSetting file.
	 */
	static SharedPreferences prefs;
	private OptionListAdapter adapter;
	/**
	 * Taken from the intent extra, default 0; the upload methods act only on 1 (Dropbox) or 2
	 * (Drive) and do nothing for any other value.
	 */
	private static int cloudType;
	
	/**
	 * Set to true in onActivityResult when the user cancels a resolution, and never set back to
	 * false here; while true, onConnectionFailed starts no further resolution.
	 */
	static boolean resolving = false;
	private String accountName;
	
	/**
	 * Show dialog for choosing when to sync.
	 * @param context   Calling activity Context.
	 * @param title     Dialog title.
	 * @param listView  Cloud settings ListView object.
	 * @param position  Position of the when-to-sync row in listView.
	 */
	public static void showSyncDialog(Context context, String title, ListView listView, int position) {
		// show dialog with sync options 
		final CallRecordDbHelper dbHelper;
		// Stored choice: 0 checks Wi-Fi, 1 mobile only, 2 Wi-Fi plus mobile; when nothing is
		// stored it defaults to 0, and any other value leaves no button checked.
		int selected;		
		dbHelper = new CallRecordDbHelper(context);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		final View syncView = inflater.inflate(R.layout.whensync, null);
		dialog.setView(syncView);
		prefs = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
		selected = prefs.getInt(context.getString(R.string.WhenToSync), 0);
		switch (selected) {
		case 0:
			((RadioButton) syncView.findViewById(R.id.radioButtonWifi))
					.setChecked(true);
			break;
		case 1:
			((RadioButton) syncView.findViewById(R.id.radioButtonMobileOnly))
					.setChecked(true);
			break;
		case 2:
			((RadioButton) syncView.findViewById(R.id.radioButtonWifiMobile))
					.setChecked(true);
			break;
		}
		((RadioGroup) syncView.findViewById(R.id.RadioGroupSync))
				.setOnCheckedChangeListener(
						new WhenToSyncCheckedListener(context, dialog, listView, position));
		// The radio-group change is handed to WhenToSyncCheckedListener together with the dialog,
		// list and row position, so that listener, not this method, acts on the new choice.
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
				new NoOpDialogClickListener());
		dialog.show();
	}

	/**
	 * Show confirm dialog
	 * @param context  Calling activity Context.
	 * @param title    Dialog title.
	 * @param msg      Message about Mobile network usage.
	 * @param option   Index of the chosen upload command.
	 */
	private void showConfirmDialog(Context context, String title, String msg, int option) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		// Touching outside cannot dismiss the dialog, so the user must answer Yes or No.
		dialog.setCanceledOnTouchOutside(false);
		// option is 1, 2 or 3, matching the first, saved or unsaved upload menu item that opened
		// this dialog.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes), new CloudSettingsDialogClickListener(this, option));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No), new NoOpSettingsDialogClickListener(this));
		dialog.show();
	}

	/**
	 * Restore Dropbox session.
	 * @param session   DropBox session.
	 */
	private void restoreSession(AndroidAuthSession session) {
		SharedPreferences prefs = getSharedPreferences(getString(R.string.CloudPref), MODE_PRIVATE);
		String key = prefs.getString(getString(R.string.ACCESS_KEY), null);
		String secret = prefs.getString(getString(R.string.ACCESS_SECRET), null);

		// Both values must exist and be non-empty. The key "oauth2:" is the marker storeSession
		// writes for an OAuth2 token kept in the secret slot; any other key is treated as an
		// access token pair.
		if (key != null && secret != null) {
			if (key.length() == 0 || secret.length() == 0)
				return;
			if (key.equals("oauth2:")) {
				session.setOAuth2AccessToken(secret);
			} else {
				session.setAccessTokenPair(new AccessTokenPair(key, secret));
			}
		}
	}

	/**
	 * Show toast with message.
	 * @param msg Message to show.
	 */
	void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Store Dropbox session.
	 * @param session   DropBox session.
	 */
	private void storeSession(AndroidAuthSession session) {
		// An OAuth2 token is preferred and stored under the "oauth2:" marker so restoreSession can
		// tell the two forms apart. The early return keeps the token pair from also being written;
		// if neither exists, nothing is stored.
		String oauth2AccessToken = session.getOAuth2AccessToken();
		if (oauth2AccessToken != null) {
			SharedPreferences prefs = getSharedPreferences(getString(R.string.CloudPref), Context.MODE_PRIVATE);
			Editor edit = prefs.edit();
			edit.putString(getString(R.string.ACCESS_KEY), "oauth2:");
			edit.putString(getString(R.string.ACCESS_SECRET), oauth2AccessToken);
			edit.apply();
			return;
		}	
		AccessTokenPair tokenPair = session.getAccessTokenPair();
		if (tokenPair != null) {
			SharedPreferences prefs = getSharedPreferences(getString(R.string.CloudPref), Context.MODE_PRIVATE);
			Editor edit = prefs.edit();
			edit.putString(getString(R.string.ACCESS_KEY), tokenPair.key);
			edit.putString(getString(R.string.ACCESS_SECRET), tokenPair.secret);
			edit.apply();
		}
	}

	/**
	 * Set logged-in state and refresh the list of cloud commands.
	 * @param isLoggedIn Boolean trigger.
	 * true - store logged-in state and cloud type.
	 * false - clear stored cloud preferences.
	 */
    final void setLoggedIn(boolean isLoggedIn) {	
		
		// The list is rebuilt in both branches so its rows match the new state. True saves
		// isCloudLoggedIn and cloudType. False clears the entire CloudPref file, including tokens
		// and the account name.
		loggedIn = isLoggedIn;
		SharedPreferences.Editor edit;
		if (loggedIn) {			
			adapter = new OptionListAdapter(this, R.layout.settings_layout,
					(ArrayList<CloudSettingsItem>) SettingsItems.getCloudSettingsList(this, cloudType, true));
			cloudListView.setAdapter(adapter);
			
			prefs = getSharedPreferences(getString(R.string.CloudPref), MODE_PRIVATE);
			edit = prefs.edit();
			edit.putBoolean(getString(R.string.isCloudLoggedIn), loggedIn);
			edit.putInt(getString(R.string.CloudType), cloudType);
			edit.apply();
		} else {
			adapter = new OptionListAdapter(this, R.layout.settings_layout,
					(ArrayList<CloudSettingsItem>) SettingsItems.getCloudSettingsList(this, cloudType, false));
			cloudListView.setAdapter(adapter);
			
			edit = getSharedPreferences(getString(R.string.CloudPref), MODE_PRIVATE).edit();
			edit.clear();
			edit.apply();
		}
	}

	/**
	 * Uploads every record without a cloud path; null or an empty list only shows a toast. Dropbox
	 * gets a session restored from prefs if none exists yet and uses DropboxUploadTask2 with true;
	 * Drive uses UploadTask with false.
	 */
	final void uploadFirstList() {
		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);
		if (dbHelper.getCallRecordsWithoutCloudPath() == null) {
			CallRecorderUtils.showToast(getString(R.string.NothingToUpload), this);
		} else if (dbHelper.getCallRecordsWithoutCloudPath().size() == 0) {
			CallRecorderUtils.showToast(getString(R.string.NothingToUpload), this);
		} else {
			if (cloudType == 1) {				
				CallRecordDbHelper dba = new CallRecordDbHelper(this);
				
				if (dropboxApi == null) {
					AndroidAuthSession session = createDropboxSession();
					dropboxApi = new DropboxAPI<AndroidAuthSession>(session);				
				}
				
				new DropboxUploadTask2(this, dropboxApi, true, (ArrayList<CallRecord>) dba.getCallRecordsWithoutCloudPath())
					.execute();				
			} else if (cloudType == 2) {	
				CallRecorderUtils.showToast("Uploading...", this);
				new UploadTask(this, (ArrayList<CallRecord>) dbHelper.getCallRecordsWithoutCloudPath(), false)
					.execute();
			}						
		}
	}

	/**
	 * Same flow as uploadFirstList, but only over saved records without a cloud path.
	 */
	final void uploadSecondList() {
		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);
		if (dbHelper.getSavedCallRecordsWithoutCloudPath() == null) {
			CallRecorderUtils.showToast(getString(R.string.NothingToUpload), this);
		} else if (dbHelper.getSavedCallRecordsWithoutCloudPath().size() == 0) {
			CallRecorderUtils.showToast(getString(R.string.NothingToUpload), this);
		} else {
			if (cloudType == 1) {				
				CallRecordDbHelper dba = new CallRecordDbHelper(this);
				
				if (dropboxApi == null) {
					AndroidAuthSession session = createDropboxSession();
					dropboxApi = new DropboxAPI<AndroidAuthSession>(session);				
				}
				
				new DropboxUploadTask2(this, dropboxApi, true, (ArrayList<CallRecord>) dba.getSavedCallRecordsWithoutCloudPath())
					.execute();				
			} else if (cloudType == 2) {	
				CallRecorderUtils.showToast("Uploading...", this);
				new UploadTask(this, (ArrayList<CallRecord>) dbHelper.getSavedCallRecordsWithoutCloudPath(), false)
					.execute();
			}						
		}
	}

	/**
	 * Same flow as uploadFirstList, but only over unsaved records without a cloud path.
	 */
	final void uploadThirdList() {
		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);
		if (dbHelper.getUnsavedCallRecordsWithoutCloudPath() == null) {
			CallRecorderUtils.showToast(getString(R.string.NothingToUpload), this);
		} else if (dbHelper.getUnsavedCallRecordsWithoutCloudPath().size() == 0) {
			CallRecorderUtils.showToast(getString(R.string.NothingToUpload), this);
		} else {
			if (cloudType == 1) {				
				CallRecordDbHelper dba = new CallRecordDbHelper(this);
				
				if (dropboxApi == null) {
					AndroidAuthSession session = createDropboxSession();
					dropboxApi = new DropboxAPI<AndroidAuthSession>(session);				
				}
				
				new DropboxUploadTask2(this, dropboxApi, true, (ArrayList<CallRecord>) dba.getUnsavedCallRecordsWithoutCloudPath())
					.execute();				
			} else if (cloudType == 2) {	
				CallRecorderUtils.showToast("Uploading...", this);
				new UploadTask(this, (ArrayList<CallRecord>) dbHelper.getUnsavedCallRecordsWithoutCloudPath(), false)
					.execute();
			}						
		}
	}

	final void checkAppKeys() {
		if (getString(R.string.APP_KEY).startsWith("CHANGE") ||
				getString(R.string.APP_SECRET).startsWith("CHANGE")) {
			showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the  ap before trying it.");
			finish();
			return;
		}

		// Check if the app has set up its manifest properly.
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		String scheme = "db-" + getString(R.string.APP_KEY);
		String uri = scheme + "://1/test";
		testIntent.setData(Uri.parse(uri));
		PackageManager pm = getPackageManager();
		// An empty result means no manifest entry declares the scheme, so the Dropbox sign-in
		// redirect could not return to the app.
		if (pm.queryIntentActivities(testIntent, 0).isEmpty()) {
			showToast("URL scheme in your app's " + "manifest is not set up correctly. You should have a "
					+ "com.dropbox.client2.android.AuthActivity with the " + "scheme: " + scheme);
			finish();
		}
	}

	private void clearCloudPrefs() {
		SharedPreferences prefs = this.getSharedPreferences(getString(R.string.CloudPref), Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.clear();
		edit.apply();
	}
	
	/**
	 * A session is built first if needed, so unlink always has one to act on. Stored keys are then
	 * cleared twice in effect: clearCloudPrefs here and setLoggedIn(false) below both clear
	 * CloudPref. This runs the Dropbox unlink whatever cloudType is.
	 */
	final void logOut() {
		if (dropboxApi == null) {
			AndroidAuthSession session = createDropboxSession();
			dropboxApi = new DropboxAPI<AndroidAuthSession>(session);				
		}
		// Clear our stored keys
		dropboxApi.getSession()
				.unlink();
		clearCloudPrefs();
		// Change UI state to display logged out version
		setLoggedIn(false);
	}

	/**
	 * Keys come from string resources, and restoreSession reapplies any saved token so an earlier
	 * link survives a restart.
	 */
	final AndroidAuthSession createDropboxSession() {
		AppKeyPair appKeys = new AppKeyPair(getString(R.string.APP_KEY), getString(R.string.APP_SECRET));
		AndroidAuthSession session = new AndroidAuthSession(appKeys);
		restoreSession(session);
		return session;
	}

	// Google Drive part
	// Google API client connection suspended
	@Override
	public void onConnectionSuspended(int cause) {
		Log.i("Call", "GoogleApiClient connection suspended");
	}

	// Google API client connection failed
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// could not connect: show the signed-out rows, but keep the stored sign-in for the next try
		loggedIn = false;
		// Shows the logged-out rows without touching prefs, so the next onResume connect can still
		// succeed with the stored account.
		cloudListView.setAdapter(new OptionListAdapter(this, R.layout.settings_layout,
				(ArrayList<CloudSettingsItem>) SettingsItems.getCloudSettingsList(this, cloudType, false)));
		Log.i("Call", "GoogleApiClient connection failed: " + result.toString());
		// With no resolution available, only an error dialog is shown, using request code 0, which
		// onActivityResult ignores.
		if (!result.hasResolution()) {
			// Show a localized error dialog.
			GoogleApiAvailability.getInstance().getErrorDialog(this,
					result.getErrorCode(), 0).show();
			return;
		}
		// If the user already cancelled a resolution, do nothing.
		try {
			if (!resolving) {
				// Request code 3 must match the case in onActivityResult, which records a cancel.
				result.startResolutionForResult(this, 3);
			}
		} catch (IntentSender.SendIntentException e) {
			Log.e("Call", "Exception while starting resolution activity", e);
		}
	}

	// Google API client connected
	@Override
	public void onConnected(Bundle bundle) {
		Log.i("Call", "API client connected.");
		try {
			SharedPreferences prefs = this.getSharedPreferences(getString(R.string.CloudPref), Context.MODE_PRIVATE);
			Editor edit = prefs.edit();
			// Any failure reading the account name is caught, so setLoggedIn(true) still runs and
			// the list switches to logged-in rows.
			edit.putString(getString(R.string.AccountName), Plus.AccountApi.getAccountName(apiClient));
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		setLoggedIn(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 3 is handled. A cancel sets resolving; any other result leaves it
		// unchanged.
		switch (requestCode) {
		case 3:
			// resolution was cancelled by the user
			if (resultCode == RESULT_CANCELED) {
				resolving = true;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences(getString(R.string.CloudPref), MODE_PRIVATE);

		setContentView(R.layout.activity_cloud_settings);

		cloudType = getIntent().getIntExtra(getString(R.string.id), 0);

		if (cloudType == 2) {
			accountName = prefs.getString(getString(R.string.AccountName), "");			
			
			// matches("") is true only for an empty string, so no client is built until an account
			// name has been stored.
			if (!accountName.matches("")) {
				// Build and connect the Google API client for the stored account
				apiClient = new GoogleApiClient.Builder(this)
						.addApi(Drive.API)
						.addApi(Plus.API)
						.addScope(Drive.SCOPE_FILE)
						.setAccountName(accountName)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.build();
				apiClient.connect();
			}
		}

		cloudListView = (ListView) findViewById(R.id.listViewCloudSettings);
		// This is the stored state before any Drive connection result; onConnected or
		// onConnectionFailed may later replace the adapter.
		loggedIn = prefs.getBoolean(getString(R.string.isCloudLoggedIn), false);
		
		adapter = new OptionListAdapter(this, R.layout.settings_layout,
				(ArrayList<CloudSettingsItem>) SettingsItems.getCloudSettingsList(this, cloudType, loggedIn));
		
		cloudListView.setAdapter(adapter);

		cloudListView.setOnItemClickListener(new CloudSettingsItemClickListener(this));
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cloudsetting, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		SharedPreferences pref;
		
		int id = item.getItemId();
		// Each upload item follows the same path: it needs loggedIn and a connection. On mobile
		// data with enableMobileDataWarn (default true), it asks first through showConfirmDialog
		// with the matching option; otherwise it uploads at once.
		if (id == R.id.CloudUpload1) {
			if (loggedIn) {
				NetworkChecker networkChecker = new NetworkChecker(this); 
				if (!networkChecker.isOnline()) {
					showToast(getString(R.string.NoInternet));
				} else if (networkChecker.isMobileData())  {
					pref = getSharedPreferences(getString(R.string.CloudUploadSetting), MODE_PRIVATE);
					if (pref.getBoolean(getString(R.string.enableMobileDataWarn), true)) {
						showConfirmDialog(this, getString(R.string.Warning),
								getString(R.string.MobileWarningMSG), 1);
					} else {
						uploadFirstList();
					}							
				} else {
					uploadFirstList();
				}
			} else {
				showToast(getString(R.string.notLoggedIn));		
			}
		} else if (id == R.id.CloudUploadSaveRec1) {
			if (loggedIn) {
				NetworkChecker networkChecker = new NetworkChecker(this); 
				if (!networkChecker.isOnline()) {
					showToast(getString(R.string.NoInternet));
				} else if (networkChecker.isMobileData()) {						
					pref = getSharedPreferences(getString(R.string.CloudUploadSetting), MODE_PRIVATE);
					if (pref.getBoolean(getString(R.string.enableMobileDataWarn), true)) {
						showConfirmDialog(this, getString(R.string.Warning),
								getString(R.string.MobileWarningMSG), 2);
					} else {
						uploadSecondList();
					}							
				} else {
					uploadSecondList();
				}
			} else {	
				showToast(getString(R.string.notLoggedIn));	
			}	
		} else if (id == R.id.CloudUploadUnSaveRec1) {
			if (loggedIn) {
				NetworkChecker networkChecker = new NetworkChecker(this); 
				if (!networkChecker.isOnline()) {
					showToast(getString(R.string.NoInternet));
				} else if (networkChecker.isMobileData()) {						
					pref = getSharedPreferences(getString(R.string.CloudUploadSetting), MODE_PRIVATE);
					if (pref.getBoolean(getString(R.string.enableMobileDataWarn), true)) {
						showConfirmDialog(this, getString(R.string.Warning),
								getString(R.string.MobileWarningMSG), 3);
					} else {
						uploadThirdList();
					}							
				} else {
					uploadThirdList();
				}
			} else {	
				showToast(getString(R.string.notLoggedIn));	
			}
		} else {
			// Any other menu item is left to the superclass, and its result is returned.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}	
	
    @Override
    protected void onPause() {
        // Disconnecting here and connecting in onResume means onConnected or onConnectionFailed
        // runs again on each return to the screen.
        if (apiClient != null) apiClient.disconnect();
        super.onPause();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// authenticationSuccessful is true after returning from Dropbox sign-in.
		// finishAuthentication must come before storeSession so the token exists to save; an
		// IllegalStateException is reported and the list is left unchanged.
		if (dropboxApi != null) {
			AndroidAuthSession session = dropboxApi
					.getSession();

			if (session.authenticationSuccessful()) {
				try {
					session.finishAuthentication();
	
					// Store it locally in our app for later use
					storeSession(session);
					setLoggedIn(true);
				} catch (IllegalStateException e) {
					showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
					Log.i("Call", "Error authenticating", e);
				}
			}
		}
        if (apiClient != null) apiClient.connect();
	}
	
 }
