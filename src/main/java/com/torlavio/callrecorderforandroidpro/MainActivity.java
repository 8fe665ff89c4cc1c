/*
 * Opens on the list of unsaved recordings and drives the app's entry flow. onCreate wires the list
 * and search field, starts the recording service, and then either runs the first-run import or
 * shows the permission dialog. onRequestPermissionsResult records refusals marked never-ask-again
 * and runs the import once all four permissions hold. onResume refills the list every time the
 * screen returns, and the options menu toggles the iscallRecordingOn preference and starts the
 * other screens.
 */
package com.torlavio.callrecorderforandroidpro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * Main screen: the unsaved recordings with a search field, the "Record calls" switch and the way
 * to every other screen. It starts CallRecordingService, asks for the permissions the call
 * receivers need and runs the first-run import once they are granted.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Static because MainSearchListener reads it without an activity reference.
     */
    static ListView recordList;

    /**
     * The four permissions the call receivers check before recording.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CONTACTS
    };

    /**
     * True only when all four PERMISSIONS are granted; the first missing one returns false at
     * once.
     */
    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reassigned on each onCreate, so the static field points at the newest activity's list.
        recordList = (ListView) findViewById(R.id.recordList);
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new MainSearchListener(this));

        // The receivers' foreground notifications need the running service instance.
        startService(new Intent(this, CallRecordingService.class));

        // Without all four permissions, the import waits for onRequestPermissionsResult, which
        // runs it once they are granted.
        if (hasPermissions()) {
            CallRecorderUtils.importRecordsOnFirstRun(this, recordList, true);
        } else {
            CallRecorderUtils.showConfirmDialog(this, getString(R.string.PermissionRequiredTitle),
                    getString(R.string.PermissionRequiredNotifyMSG));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every return, since calls recorded meanwhile add rows.
        CallRecorderUtils.showInboxWithListeners(recordList, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Read once here and reused for every refused permission in the loop.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // permissions and grantResults are matched by index; an empty result, as after an
        // interrupted request, skips the loop.
        for (int i = 0; i < permissions.length; i++) {
            // A refusal without a rationale to show means "never ask again" was chosen, so the next
            // prompt only explains and closes (RequestPermissionsClickListener).
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                // The flag is only ever set to true here; nothing in this class clears it.
                prefs.edit().putBoolean(getString(R.string.NeverAskAgainPermission), true).apply();
            }
        }
        // Checks the live permission state rather than grantResults, so the import also runs when
        // an earlier grant and this answer together complete the set.
        if (hasPermissions()) {
            CallRecorderUtils.importRecordsOnFirstRun(this, recordList, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so recording counts as on until the user turns it off.
        menu.findItem(R.id.menu_record_calls).setChecked(
                prefs.getBoolean(getString(R.string.iscallRecordingOn), true));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_record_calls:
                // Android does not flip a checkable menu item on its own, so the new state is the
                // inverse of the current check and is set by hand.
                boolean recordCalls = !item.isChecked();
                item.setChecked(recordCalls);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                prefs.edit().putBoolean(getString(R.string.iscallRecordingOn), recordCalls).apply();
                // Only switching recording off shows a dialog; switching it on just saves the
                // preference.
                if (!recordCalls) {
                    // Tells that calls are no longer recorded; the button only closes.
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle(getString(R.string.app_name));
                    dialog.setMessage(getString(R.string.NotRecording));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                            new MainDialogListener(this));
                    dialog.show();
                }
                // Returning true marks the selection as handled, as every case below does too.
                return true;
            case R.id.menu_saved:
                // Each screen is started with a plain Intent that carries no extras.
                startActivity(new Intent(this, SaveActivity.class));
                return true;
            case R.id.menu_starred:
                startActivity(new Intent(this, StarredActivity.class));
                return true;
            case R.id.menu_remarks:
                startActivity(new Intent(this, RemarksActivity.class));
                return true;
            case R.id.menu_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.menu_todo:
                startActivity(new Intent(this, TODOActivity.class));
                return true;
            case R.id.menu_storage:
                startActivity(new Intent(this, StorageActivity.class));
                return true;
            case R.id.menu_cloud:
                startActivity(new Intent(this, CloudActivity.class));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_inbox:
                startActivity(new Intent(this, InboxActivity.class));
                return true;
            default:
                // Any other id is left to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
