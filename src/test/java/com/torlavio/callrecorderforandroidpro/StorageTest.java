/*
 * Tests the storage screen against a temporary folder whose path is written to the "storePath"
 * preference before each test. Helpers click the screen's browse button and the browser's add
 * button, and take the newest AlertDialog from the shadow to reach the folder browser and the
 * naming dialog. The checks cover the path, file count and size shown, moving up and into folders,
 * creating folders, and where the call receiver writes a recording after a folder is selected.
 * They also cover the reset to the default folder under external storage.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** Job 25: the storage screen, its folder dialog, and where recordings go afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Folder "Rec" inside a fresh "sd" folder, recreated for each test by the TemporaryFolder
     * rule.
     */
    private File rec;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        rec = new File(tmp.newFolder("sd"), "Rec");
        rec.mkdir();
        prefs = PreferenceManager.getDefaultSharedPreferences(TestRecords.app());
        // The path is stored with a trailing slash, and screen texts are compared with rec + "/".
        // commit() writes synchronously, so the activity built next reads the new value.
        prefs.edit().putString("storePath", rec + "/").commit();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * After the click, the newest AlertDialog is the folder browser the screen opened.
     */
    private static AlertDialog browse(StorageActivity screen) {
        screen.findViewById(R.id.imageButtonBrowse).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the naming dialog, not the browser, so callers can read its field error and see
     * whether it stayed open.
     */
    private static AlertDialog newFolder(AlertDialog browser, String name) {
        browser.findViewById(R.id.imageButtonAdd).performClick();
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) named.findViewById(R.id.editTextNewFolder)).setText(name);
        named.findViewById(R.id.buttonSave).performClick();
        return named;
    }

    @Test
    public void newFolderSelectedInBrowserTakesNewRecordingsAndResetRestoresDefault()
            throws Exception {
        // setLength makes files of exactly 1 MiB and 2 MiB without writing data. 1,048,576 +
        // 2,097,152 bytes is 3 × 1,048,576, shown as "Total file size: 3 MB".
        try (RandomAccessFile a = new RandomAccessFile(new File(rec, "a.amr"), "rw");
                RandomAccessFile b = new RandomAccessFile(new File(rec, "b.amr"), "rw")) {
            a.setLength(1024 * 1024);
            b.setLength(2 * 1024 * 1024);
        }
        StorageActivity screen = Robolectric.buildActivity(StorageActivity.class).setup().get();
        assertEquals(rec + "/", text(screen.findViewById(R.id.textViewStoragePath)));
        assertEquals("Number of files: 2", text(screen.findViewById(R.id.textViewNoOfFile)));
        assertEquals("Total file size: 3 MB", text(screen.findViewById(R.id.textViewTotalSize)));
        // Free space depends on the host disk, so only the format is checked.
        assertTrue(text(screen.findViewById(R.id.textViewFreeSpace)).matches("Available space: \\d+ [KMG]B"));

        AlertDialog browser = browse(screen);
        newFolder(browser, "Work");
        assertTrue(new File(rec, "Work").isDirectory());
        // Creating a folder also moves the browser into it, so the current directory now ends in
        // "/Work/".
        assertEquals(rec + "/Work/", text(browser.findViewById(R.id.textViewCurentDir)));
        browser.findViewById(R.id.imageButtonSelect).performClick();
        assertEquals(rec + "/Work/", prefs.getString("storePath", null));
        assertTrue(screen.isFinishing());
        // Selecting finishes the screen and starts a new StorageActivity. That intent is kept to
        // rebuild the screen for the reset step below.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), again.getComponent().getClassName());

        // A call answered now is recorded into the chosen folder.
        TestRecords.grantPermissions();
        // These static fields keep their values across tests, so they are cleared before the
        // OFFHOOK broadcast and again afterwards.
        CallRecordingService.phoneNumber = "";
        CallRecordingService.recordStartDate = "";
        CallRecordingService.isRecording = false;
        new CallRecordingService$CallRecorder().onReceive(TestRecords.app(),
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
                        .putExtra("android.intent.extra.PHONE_NUMBER", "5550123"));
        CallRecordingService.isRecording = false;
        CallRecordingService.phoneNumber = "";
        // Exactly one file whose name starts with "CallRec_" and the dialled number shows the
        // recording went to the newly chosen folder.
        assertEquals(1, new File(rec, "Work").list((d, n) -> n.startsWith("CallRec_5550123_")).length);

        screen = Robolectric.buildActivity(StorageActivity.class, again).setup().get();
        screen.findViewById(R.id.imageButtonReset).performClick();
        // Reset writes this default to the preference and shows it on the screen, with the same
        // trailing slash.
        String def = Environment.getExternalStorageDirectory() + "/CallRecorder/";
        assertEquals(def, prefs.getString("storePath", null));
        assertEquals(def, text(screen.findViewById(R.id.textViewStoragePath)));
    }

    @Test
    public void browserGoesUpAndIntoFoldersAndRefusesEmptyOrExistingNames() {
        new File(rec, "Old").mkdir();
        AlertDialog browser = browse(Robolectric.buildActivity(StorageActivity.class).setup().get());
        ListView folders = (ListView) browser.findViewById(R.id.listViewFolder);
        // Rec holds only the folder "Old", so the browser lists one row.
        assertEquals(1, folders.getAdapter().getCount());

        // Going up shows "sd", whose only child is Rec, so row 0 is Rec and clicking it enters Rec
        // again.
        browser.findViewById(R.id.imageButtonUp).performClick();
        assertEquals(rec.getParent() + "/", text(browser.findViewById(R.id.textViewCurentDir)));
        assertEquals("Rec", text(folders.getAdapter().getView(0, null, folders)
                .findViewById(R.id.textViewFolder)));
        folders.performItemClick(null, 0, 0);
        assertEquals(rec + "/", text(browser.findViewById(R.id.textViewCurentDir)));

        // A name of only spaces is refused: the field gets an error, the naming dialog stays open,
        // and the browser stays in Rec.
        AlertDialog named = newFolder(browser, "  ");
        assertEquals("Enter a folder name",
                ((EditText) named.findViewById(R.id.editTextNewFolder)).getError().toString());
        assertTrue(named.isShowing());
        assertEquals(rec + "/", text(browser.findViewById(R.id.textViewCurentDir)));

        // An existing name only raises a toast, yet the browser still moves into that folder.
        newFolder(browser, "Old");
        assertEquals("The folder already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(rec + "/Old/", text(browser.findViewById(R.id.textViewCurentDir)));
    }

    @Test
    public void pathThatIsNoReadableFolderShowsNoFilesAndAnEmptyBrowser() throws Exception {
        // The stored path points at a file, not a folder. The screen counts no files and the
        // browser lists no folders.
        File notFolder = new File(rec, "a.amr");
        notFolder.createNewFile();
        prefs.edit().putString("storePath", notFolder + "/").commit();
        StorageActivity screen = Robolectric.buildActivity(StorageActivity.class).setup().get();
        assertEquals("Number of files: 0", text(screen.findViewById(R.id.textViewNoOfFile)));
        AlertDialog browser = browse(screen);
        assertEquals(0, ((ListView) browser.findViewById(R.id.listViewFolder)).getAdapter().getCount());
    }
}
