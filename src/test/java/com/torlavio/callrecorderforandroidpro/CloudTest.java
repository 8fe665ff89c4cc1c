/*
 * Checks the cloud features under Robolectric: choosing an account, signing in and out of Dropbox
 * and Google Drive on the CloudSettings screen, uploading recordings from its menu, from a
 * recording's options or from a multi-selection in the main list, and automatic upload on
 * connectivity change. setUp sets a system property to a temporary server folder, runs AsyncTask
 * work on the calling thread and starts on Wi-Fi, so an upload shows up as a file in that folder
 * once the main looper idles. Helpers write recordings and rows, fill CloudPref as a sign-in
 * leaves it, set the active network, and drive dialogs, menus and list rows. The tests then check
 * each row's cloud path and provider id, toasts, and the server files.
 */
package com.torlavio.callrecorderforandroidpro;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Cloud: choose an account, Dropbox / Google Drive sign-in, uploads, automatic upload. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    /**
     * Dropbox uploads land in this folder under the server's "dropbox" directory, and the same
     * prefix plus the file name is stored as the row's cloud path.
     */
    static final String FOLDER = "/Call Recorder for Android(Auto)/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Dropbox files appear under "dropbox" plus FOLDER, Google Drive files under "drive" plus the
     * row's cloud path.
     */
    File server;
    Context app = TestRecords.app();

    @Before
    public void setUp() throws Exception {
        server = tmp.newFolder("server");
        System.setProperty("cloud.standin.dir", server.getPath());
        // Cleared so a value an earlier test left in this static field does not carry over.
        CloudSettings.resolving = false;
        // Upload tasks run at execute(); their results come with idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Wi-Fi by default, so uploads go ahead without the mobile-data question unless a test
        // changes the network.
        network(TYPE_WIFI);
    }

    /** The device's active network: TYPE_WIFI, TYPE_MOBILE, or -1 for none. */
    void network(int type) {
        // A null NetworkInfo means no active network, which the tests select with -1.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    SharedPreferences pref(int file) {
        // Preference file names are string resources, so they are resolved through key().
        return app.getSharedPreferences(key(file), 0);
    }

    boolean loggedIn() {
        return pref(R.string.CloudPref).getBoolean(key(R.string.isCloudLoggedIn), false);
    }

    String key(int id) {
        return app.getString(id);
    }

    /**
     * Writes "audio <id>" to rec<id>.amr and adds a row with number 555010<id>; isSaved 1 or 0
     * decides which of the saved or unsaved upload menu items picks the row up. The returned file
     * name is also its name on the server.
     */
    String recording(int id, int isSaved) throws Exception {
        File file = new File(tmp.getRoot(), "rec" + id + ".amr");
        Files.write(file.toPath(), ("audio " + id).getBytes());
        TestRecords.insert(id, "555010" + id, "", isSaved, 0, file.getPath());
        return file.getName();
    }

    CallRecord row(int id) {
        return new CallRecordDbHelper(app).findCallRecord(id);
    }

    File onDropbox(String name) {
        return new File(server, "dropbox" + FOLDER + name);
    }

    File onDrive(int id, String name) {
        // Relies on the row's stored cloud path, so it only gives a real location after an upload
        // to Google Drive has set it.
        return new File(server, "drive/" + row(id).getCloudStorePath() + "/" + name);
    }

    /** Signed in as the screens leave it: 1 Dropbox (its token), 2 Google Drive (its account). */
    void signedIn(int cloudType) {
        // Writes the values a finished sign-in leaves: access key, secret built from APP_KEY,
        // account name, logged-in flag and cloud type, where 1 is Dropbox and 2 is Google Drive.
        pref(R.string.CloudPref).edit().putString(key(R.string.ACCESS_KEY), "oauth2:")
                .putString(key(R.string.ACCESS_SECRET), "standin-" + key(R.string.APP_KEY))
                .putString(key(R.string.AccountName), "me@example.com")
                .putBoolean(key(R.string.isCloudLoggedIn), true).putInt(key(R.string.CloudType), cloudType).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void yes() {
        // Clicks positive and idles, so an upload the confirmation starts finishes before the test
        // asserts.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    ActivityController<CloudSettings> cloudSettings(int cloudType) {
        Intent intent = new Intent(app, CloudSettings.class).putExtra(key(R.string.id), cloudType);
        // setup() takes the screen to resumed, and the idle runs anything it posted, such as
        // filling the list.
        ActivityController<CloudSettings> screen = Robolectric.buildActivity(CloudSettings.class, intent).setup();
        idle();
        return screen;
    }

    static void tapRow(int position) {
        // Child views have to exist before performItemClick can click a row.
        shadowOf(CloudSettings.cloudListView).populateItems();
        shadowOf(CloudSettings.cloudListView).performItemClick(position);
        idle();
    }

    static int rowId(int position) {
        // The first row's id shows the sign-in state: 31 and 32 for Dropbox signed out and in, 33
        // and 34 for Google Drive.
        return ((CloudSettingsItem) CloudSettings.cloudListView.getItemAtPosition(position)).getId();
    }

    static void menu(CloudSettings screen, int item) {
        shadowOf(screen).clickMenuItem(item);
        idle();
    }

    MainActivity mainList() {
        TestRecords.grantPermissions();
        // Permissions and an empty contact list let MainActivity start and load the recordings.
        FakeContacts.install();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the main list's row and picks the option with this title; false when not offered. */
    static boolean option(int position, String title) {
        shadowOf(MainActivity.recordList).performItemClick(position);
        ListView options = dialog().findViewById(R.id.listOptions);
        for (int i = 0; i < options.getCount(); i++) {
            // The upload option is no longer offered once the recording has a cloud path, which
            // makes this return false.
            if (((MenuItem2) options.getItemAtPosition(i)).getTitle().equals(title)) {
                options.performItemClick(null, i, 0);
                idle();
                return true;
            }
        }
        return false;
    }

    /** Checks these rows of the main list and picks upload in the selection's action bar. */
    static void uploadSelected(int... positions) {
        for (int position : positions) {
            MainActivity.recordList.setItemChecked(position, true);
        }
        // Read by reflection to reach the menu of the action mode that checking the rows started.
        ActionMode mode = ReflectionHelpers.getField(MainActivity.recordList, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_multi_upload, 0);
        idle();
    }

    @Test
    public void mainMenuCloudOpensAccountChoice() {
        MainActivity main = mainList();
        shadowOf(main).clickMenuItem(R.id.menu_cloud);
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView accounts = cloud.findViewById(R.id.listViewCloud);

        // Row 0 opens CloudSettings with id 1, the Dropbox type.
        shadowOf(accounts).performItemClick(0);
        Intent settings = shadowOf(cloud).getNextStartedActivity();
        assertEquals(CloudSettings.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra(key(R.string.id), 0));

        signedIn(1);
        // With Dropbox signed in, picking the other account starts nothing and shows the
        // already-signed-in message for Dropbox instead.
        shadowOf(accounts).performItemClick(1);
        assertNull(shadowOf(cloud).getNextStartedActivity());
        assertEquals(key(R.string.AlreadyLoggedInMsgDrop), shadowOf(dialog()).getMessage());
    }

    @Test
    public void dropboxLoginStoresTokenAndLogoutClearsIt() {
        ActivityController<CloudSettings> screen = cloudSettings(1);
        assertEquals(31, rowId(0));
        // Tapping the sign-in row starts the Dropbox auth screen and leaves the settings screen
        // open.
        tapRow(0);
        assertFalse(screen.get().isFinishing());
        assertEquals("com.dropbox.client2.android.AuthActivity",
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming stands for coming back from the auth screen; the token is stored at
        // resume and the row turns to 32.
        screen.pause().resume();

        SharedPreferences cloud = pref(R.string.CloudPref);
        assertEquals("oauth2:", cloud.getString(key(R.string.ACCESS_KEY), null));
        assertEquals("standin-" + key(R.string.APP_KEY), cloud.getString(key(R.string.ACCESS_SECRET), null));
        assertTrue(loggedIn());
        assertEquals(1, cloud.getInt(key(R.string.CloudType), 0));
        assertEquals(32, rowId(0));

        cloudSettings(1);
        assertEquals(32, rowId(0));
        tapRow(0);
        // Signing out clears the whole CloudPref file and turns the row back to 31.
        assertTrue(pref(R.string.CloudPref).getAll().isEmpty());
        assertEquals(31, rowId(0));
    }

    @Test
    public void driveConnectStoresAccountAndLogoutClearsIt() {
        cloudSettings(2);
        assertEquals(33, rowId(0));
        tapRow(0);
        // Without a Google account on the device, tapping only shows a dialog, and nothing is
        // stored.
        assertTrue(dialog().isShowing());
        SharedPreferences cloud = pref(R.string.CloudPref);
        assertFalse(loggedIn());
        assertEquals(33, rowId(0));

        // Once a Google account exists, the same tap stores its name, type 2 and the logged-in
        // flag.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        tapRow(0);
        assertEquals("me@example.com", cloud.getString(key(R.string.AccountName), null));
        assertTrue(loggedIn());
        assertEquals(2, cloud.getInt(key(R.string.CloudType), 0));
        assertEquals(34, rowId(0));

        tapRow(0);
        assertEquals("", cloud.getString(key(R.string.AccountName), ""));
        assertFalse(loggedIn());
        assertEquals(33, rowId(0));
    }

    @Test
    public void driveConnectionFailureKeepsTheStoredSignIn() {
        signedIn(2);
        CloudSettings screen = cloudSettings(2).get();
        assertEquals(34, rowId(0));
        // A failed connection only turns the row back to 33; the stored account and flag stay.
        screen.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        assertEquals(33, rowId(0));
        assertTrue(loggedIn());
        assertEquals("me@example.com", pref(R.string.CloudPref).getString(key(R.string.AccountName), ""));
    }

    @Test
    public void menuUploadsSavedRecordingsToDropboxOnce() throws Exception {
        String first = recording(1, 1);
        String second = recording(2, 1);
        recording(3, 0);
        signedIn(1);
        CloudSettings screen = cloudSettings(1).get();

        // This menu item uploads only rows with isSaved 1, so recording 3 keeps a null cloud path.
        menu(screen, R.id.CloudUploadSaveRec1);
        assertTrue(onDropbox(first).isFile());
        assertEquals(FOLDER + first, row(1).getCloudStorePath());
        // Provider id 1 marks an upload to Dropbox.
        assertEquals(1, row(2).getCloudProviderId());
        assertTrue(onDropbox(second).isFile());
        assertNull(row(3).getCloudStorePath());
        assertEquals(key(R.string.File_Successfully_uploaded), toast());

        // Both saved recordings already have a cloud path, so a second run finds nothing to
        // upload.
        menu(screen, R.id.CloudUploadSaveRec1);
        assertEquals(key(R.string.NothingToUpload), toast());
    }

    @Test
    public void menuUploadMessagesAndMobileDataConfirmation() throws Exception {
        String name = recording(1, 0);
        // Not signed in, so the upload stops with a toast before checking the network.
        menu(cloudSettings(2).get(), R.id.CloudUpload1);
        assertEquals(key(R.string.notLoggedIn), toast());

        signedIn(2);
        CloudSettings screen = cloudSettings(2).get();
        network(-1);
        menu(screen, R.id.CloudUploadUnSaveRec1);
        assertEquals(key(R.string.NoInternet), toast());

        // On mobile data the upload waits for a confirmation; until yes, the row has no cloud
        // path.
        network(TYPE_MOBILE);
        menu(screen, R.id.CloudUploadUnSaveRec1);
        assertEquals(key(R.string.MobileWarningMSG), shadowOf(dialog()).getMessage());
        assertNull(row(1).getCloudStorePath());
        yes();
        // Provider id 2 marks an upload to Google Drive.
        assertEquals(2, row(1).getCloudProviderId());
        assertTrue(onDrive(1, name).isFile());
    }

    @Test
    public void uploadOneRecordingFromItsOptions() throws Exception {
        String name = recording(1, 0);
        mainList();
        String upload = key(R.string.UploadToCloud);
        assertTrue(option(0, upload));
        assertEquals(key(R.string.notLoggedIn), toast());

        signedIn(1);
        network(-1);
        // Signed in but offline gives the no-internet toast and uploads nothing.
        assertTrue(option(0, upload));
        assertEquals(key(R.string.NoInternet), toast());

        network(TYPE_MOBILE);
        assertTrue(option(0, upload));
        assertFalse(onDropbox(name).exists());
        yes();
        assertTrue(onDropbox(name).isFile());
        assertEquals(FOLDER + name, row(1).getCloudStorePath());
        assertEquals(key(R.string.File_Successfully_uploaded), toast());
        // The recording now has a cloud path, so its options no longer offer an upload.
        assertFalse(option(0, upload));
    }

    @Test
    public void uploadSelectedSkipsWhatIsAlreadyUploaded() throws Exception {
        recording(1, 0);
        String second = recording(2, 0);
        CallRecord uploaded = row(1);
        // A non-null cloud path marks row 1 as already uploaded, so the selection has to skip it.
        uploaded.setCloudStorePath("earlier");
        new CallRecordDbHelper(app).updateCallRecord(uploaded);
        mainList();
        signedIn(2);
        network(TYPE_MOBILE);

        uploadSelected(0, 1);
        assertEquals(key(R.string.MobileWarningMSG), shadowOf(dialog()).getMessage());
        yes();
        assertTrue(onDrive(2, second).isFile());
        assertEquals("earlier", row(1).getCloudStorePath());
        // Only recording 2 went up, so the drive directory holds one entry.
        assertEquals(1, new File(server, "drive").list().length);
    }

    @Test
    public void cancelInProgressDialogAbortsDropboxUpload() throws Exception {
        // A pipe as the recording keeps the upload running until the test closes it.
        File pipe = new File(tmp.getRoot(), "rec1.amr");
        // Reading from a named pipe blocks until data is written, which keeps the upload running
        // while the test cancels it.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        TestRecords.insert(1, "5550101", "", 0, 0, pipe.getPath());
        mainList();
        signedIn(1);
        // A real background thread, so the upload can block on the pipe while the main thread
        // clicks the dialog.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertTrue(option(0, key(R.string.UploadToCloud)));
        AlertDialog progress = dialog();
        File target = onDropbox(pipe.getName());
        try (FileOutputStream audio = new FileOutputStream(pipe)) {
            audio.write(new byte[100]);
            // Waits up to 500 × 10 ms, 5 s, for the upload to create the target file.
            for (int i = 0; i < 500 && !target.exists(); i++) {
                Thread.sleep(10);
            }
            // The positive button of the progress dialog cancels the upload; the pipe closes only
            // after this.
            progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Waits up to another 5 s for the cancelled upload to remove its partial file.
        for (int i = 0; i < 500 && target.exists(); i++) {
            Thread.sleep(10);
        }
        idle();
        assertFalse(target.exists());
        assertNull(row(1).getCloudStorePath());
        // A cancelled upload shows no toast at all.
        assertNull(toast());
    }

    @Test
    public void uploadSettingsRowsStoreChoicesThatUploadsFollow() throws Exception {
        recording(1, 0);
        recording(2, 0);
        signedIn(2);
        cloudSettings(2);
        // Row 2 sets when to upload; the mobile-only choice stores 1 and becomes the row's
        // summary.
        tapRow(2);
        dialog().findViewById(R.id.radioButtonMobileOnly).performClick();
        idle();
        SharedPreferences upload = pref(R.string.CloudUploadSetting);
        assertEquals(1, upload.getInt(key(R.string.WhenToSync), 0));
        assertEquals(key(R.string.MobileOnly),
                ((CloudSettingsItem) CloudSettings.cloudListView.getItemAtPosition(2)).getSummary());
        // Rows 1 and 3 switch the mobile-data warning and automatic upload from their default of
        // on to off.
        tapRow(1);
        tapRow(3);
        assertFalse(upload.getBoolean(key(R.string.enableMobileDataWarn), true));
        assertFalse(upload.getBoolean(key(R.string.enableAutoSync), true));

        // With the warning off, every upload on mobile data goes without asking.
        network(TYPE_MOBILE);
        mainList();
        // Position 0 of the main list is recording 2 here, as the assertion below shows.
        option(0, key(R.string.UploadToCloud));
        assertEquals(2, row(2).getCloudProviderId());
        uploadSelected(1);
        assertEquals(2, row(1).getCloudProviderId());
        CloudSettings screen = cloudSettings(2).get();
        int id = 3;
        // Each settings menu item gets a fresh recording, saved only for the saved-recordings
        // item, and every one uploads with no dialog.
        for (int item : new int[]{R.id.CloudUpload1, R.id.CloudUploadSaveRec1, R.id.CloudUploadUnSaveRec1}) {
            recording(id, item == R.id.CloudUploadSaveRec1 ? 1 : 0);
            menu(screen, item);
            assertEquals(2, row(id++).getCloudProviderId());
        }
    }

    void connectivityChange() {
        // Sends the connectivity broadcast to the automatic-upload receiver; the idle finishes any
        // upload it starts.
        new AutoUploadFiles().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void connectivityChangeUploadsWhatIsNotYetUploaded() throws Exception {
        String name = recording(1, 0);
        signedIn(1);
        connectivityChange();
        assertTrue(onDropbox(name).isFile());
        assertEquals(FOLDER + name, row(1).getCloudStorePath());
    }

    /** One connectivity change with these settings; true when the recording went up. */
    boolean autoUploads(int whenToSync, int networkType) {
        pref(R.string.CloudUploadSetting).edit().putInt(key(R.string.WhenToSync), whenToSync).commit();
        network(networkType);
        connectivityChange();
        CallRecord record = row(1);
        boolean uploaded = record.getCloudStorePath() != null;
        // Resetting the cloud path lets the next call start again from a recording not yet
        // uploaded.
        record.setCloudStorePath(null);
        new CallRecordDbHelper(app).updateCallRecord(record);
        return uploaded;
    }

    @Test
    public void connectivityChangeFollowsWhenToSyncAndAutoSync() throws Exception {
        recording(1, 0);
        signedIn(2);
        // Observed pairs: 0 on mobile does not upload, 1 uploads on mobile but not on Wi-Fi, and 2
        // uploads on Wi-Fi but not without a network.
        assertFalse(autoUploads(0, TYPE_MOBILE));
        assertTrue(autoUploads(1, TYPE_MOBILE));
        assertFalse(autoUploads(1, TYPE_WIFI));
        assertTrue(autoUploads(2, TYPE_WIFI));
        assertFalse(autoUploads(2, -1));
        // With automatic upload off, even setting 2 uploads nothing on mobile data.
        pref(R.string.CloudUploadSetting).edit().putBoolean(key(R.string.enableAutoSync), false).commit();
        assertFalse(autoUploads(2, TYPE_MOBILE));
    }
}
