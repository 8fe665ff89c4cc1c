/*
 * Checks that recording files named CallRec_<number>_<date time>_<in|out> become database rows,
 * reached three ways: the settings import row with its folder dialog, MainActivity's first start
 * on an empty database, and a direct call to CallRecorderUtils.importRecordings. recording() makes
 * an empty file and registers a 61-second duration for it with the metadata shadow, and its
 * last-modified time sets the import order. rows() and row() read the results back through a new
 * CallRecordDbHelper.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

/** Job 26: importing recording files the app named, from settings and on the first start. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // ImportTask's background work runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A recording file of 61 s, last modified at the given time. */
    private static void recording(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        // 61000 ms is what the imported duration 00:01:01 comes from.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
    }

    private static List<CallRecord> rows() {
        return new CallRecordDbHelper(TestRecords.app()).getAllCallRecords();
    }

    private static CallRecord row(int id) {
        return new CallRecordDbHelper(TestRecords.app()).findCallRecord(id);
    }

    @Test
    public void settingsImportRowImportsTheFolderPickedInItsDialog() throws Exception {
        File root = tmp.newFolder("sd");
        File calls = new File(root, "Calls");
        calls.mkdir();
        // The name holds the number 5551234, the time 10.20.30 whose dots become colons in the
        // row, and _in, which becomes call type 0.
        recording(calls, "CallRec_5551234_16-Dec-2025 10.20.30_in.amr", 1000);
        // Ann's number matches the file's, so the imported row takes her name.
        FakeContacts.install(new String[]{"7", "Ann", "5551234"});
        // The folder dialog opens at importPath, given with a trailing slash.
        PreferenceManager.getDefaultSharedPreferences(TestRecords.app()).edit()
                .putString("importPath", root + "/").commit();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.listViewSettings);
        int pos = 0;
        // Finds the settings row with setting id 16, the import row.
        while (((CloudSettingsItem) list.getAdapter().getItem(pos)).getSettingId() != 16) {
            pos++;
        }
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        TextView dir = (TextView) picker.findViewById(R.id.textViewCurentDir);
        assertEquals(root + "/", dir.getText().toString());
        ((ListView) picker.findViewById(R.id.listViewFolder)).performItemClick(null, 0, 0);
        // Item 0 is the only subfolder, Calls; tapping it moves the dialog into it.
        assertEquals(calls + "/", dir.getText().toString());
        picker.findViewById(R.id.imageButtonSelect).performClick();
        // Select starts the import; idling delivers the result posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows().size());
        CallRecord record = row(1);
        assertEquals("5551234", record.getPhoneNumber());
        assertEquals("Ann", record.getContactName());
        assertEquals("16-Dec-2025 10:20:30", record.getDateTime());
        assertEquals("00:01:01", record.getDuration());
        assertEquals(0, record.getCallType());
        assertEquals(calls + "/CallRec_5551234_16-Dec-2025 10.20.30_in.amr", record.getFilePath());
        // The folder chosen in the dialog is written back to importPath.
        assertEquals(calls + "/", PreferenceManager.getDefaultSharedPreferences(TestRecords.app())
                .getString("importPath", null));
    }

    @Test
    public void firstStartWithEmptyDatabaseListsRecordingsOfDefaultFolder() throws Exception {
        // The folder MainActivity imports from on first start: CallRecorder under external
        // storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "CallRecorder");
        folder.mkdirs();
        recording(folder, "CallRec_5550001_01-Dec-2025 09.00.00_in.amr", 1000);
        recording(folder, "CallRec_5550002_02-Dec-2025 09.00.00_out.amr", 2000);
        TestRecords.grantPermissions();

        // The database is empty, so this start imports both files.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = MainActivity.recordList;
        assertEquals(2, list.getAdapter().getCount());
        // The file modified later, 5550002, is listed first.
        assertEquals("5550002", ((CallRecord) list.getAdapter().getItem(0)).getPhoneNumber());

        // A start with recordings already in the database imports nothing more.
        recording(folder, "CallRec_5550003_03-Dec-2025 09.00.00_in.amr", 3000);
        // Two rows already exist, so the new 5550003 file is not imported and the count stays at
        // 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MainActivity.recordList.getAdapter().getCount());
    }

    @Test
    public void namesTellNumberDateAndDirectionOldestFirstAndReimportAddsNothing()
            throws Exception {
        File dir = tmp.newFolder("rec");
        // An existing row with id 5; the two imported rows are expected as ids 6 and 7.
        TestRecords.insert(5, "5550005", "", 0, 0, "/tmp/old.amr");
        recording(dir, "CallRec_5551234_16-Dec-2025 10.20.30_in.amr", 3000);
        // The part after CallRec_ may instead be Base64 of number_date time_direction, with
        // colons; NO_WRAP keeps the encoding on one line for a file name.
        String hidden = Base64.encodeToString("5559876_17-Dec-2025 11:00:00_out".getBytes(),
                Base64.NO_WRAP);
        // Modified at 1000, before the plain-named file at 3000, so it is imported first and gets
        // id 6.
        recording(dir, "CallRec_" + hidden + ".amr", 1000);
        // Three names that must not import: no CallRec_ prefix on the first two and an unreadable
        // date in the third; the count of 3 below is the old row plus two imports.
        recording(dir, "notes.txt", 2000);
        recording(dir, "voice_memo.amr", 2000);
        recording(dir, "CallRec_5551234_x.amr", 2000);

        CallRecorderUtils.importRecordings(dir + "/", TestRecords.app());
        assertEquals(3, rows().size());
        CallRecord older = row(6);
        assertEquals("5559876", older.getPhoneNumber());
        assertEquals("17-Dec-2025 11:00:00", older.getDateTime());
        assertEquals(1, older.getCallType());
        CallRecord newer = row(7);
        assertEquals("5551234", newer.getPhoneNumber());
        assertEquals(0, newer.getCallType());

        // A second run over the same folder leaves the count at 3.
        CallRecorderUtils.importRecordings(dir + "/", TestRecords.app());
        assertEquals(3, rows().size());
    }
}
