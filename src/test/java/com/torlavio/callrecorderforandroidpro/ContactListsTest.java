/*
 * Drives the settings, contact-list and main screens under Robolectric and checks the record,
 * ignore and save contact tables by reading them straight from the app database. setUp grants
 * permissions and installs one contact (id 42, Bob, 5551234), so every pick and every number
 * lookup resolves to that contact. openList taps a settings row by its setting id and builds
 * AddContactActivity from the intent that tap started; pick then answers that screen's picker. The
 * checks read the static AddContactActivity.listView and MainActivity.recordList, which point at
 * whichever screen was built last.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactListsTest {

    /**
     * Table names; numbers() also uses each as the prefix of its column, so RECORD gives the query
     * SELECT RecordContactMobileNumber FROM RecordContact.
     */
    private static final String RECORD = "RecordContact";
    private static final String IGNORE = "IgnoreContact";
    private static final String SAVE = "SaveContact";

    /**
     * Gives the auto-save test a writable folder to use as the recording store path.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        TestRecords.grantPermissions();
        // Rows are {id, name, number}; picking id 42 returns the data URI ending in 42, which
        // FakeContacts matches by id.
        FakeContacts.install(new String[]{"42", "Bob", "5551234"});
    }

    @Test
    public void settingsRowsOpenTheListsAndAPickedContactJoinsIt() {
        // Each pair joins a settings row id to the table its screen fills; the table is expected
        // to hold the contact id 42, not Bob's phone number.
        String[][] rows = {{"7", RECORD}, {"8", IGNORE}, {"9", SAVE}};
        for (String[] row : rows) {
            AddContactActivity screen = openList(Integer.parseInt(row[0]));
            pick(screen, "42");
            // The table name is the assertion message, so a failure shows which list broke.
            assertEquals(row[1], list("42"), numbers(row[1]));
            // A static field holding the list of the AddContactActivity built last, which is the
            // screen just picked into.
            ListView list = AddContactActivity.listView;
            assertEquals(1, list.getAdapter().getCount());
            // A null convertView makes the adapter inflate a fresh row whose text views can be
            // read.
            View item = list.getAdapter().getView(0, null, list);
            assertEquals("Bob", text(item, R.id.textViewContactName));
            assertEquals("5551234", text(item, R.id.textViewContactNumber));
        }
    }

    @Test
    public void addingToTheRecordOrIgnoreListTakesTheContactOffTheOther() {
        // Ignore first, then record: the contact must end up only in the table added to last, and
        // moving it back must empty the record table again.
        pick(openList(8), "42");
        pick(openList(7), "42");
        assertEquals(list("42"), numbers(RECORD));
        assertEquals(list(), numbers(IGNORE));
        pick(openList(8), "42");
        assertEquals(list("42"), numbers(IGNORE));
        assertEquals(list(), numbers(RECORD));
    }

    @Test
    public void tappingAContactAsksAndOnlyYesRemovesIt() {
        for (String[] row : new String[][]{{"7", RECORD}, {"8", IGNORE}, {"9", SAVE}}) {
            pick(openList(Integer.parseInt(row[0])), "42");
            // The negative button must leave the contact in place; idling the main looper runs any
            // work the dialog posted before the table is read.
            tapFirstContact().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[1], list("42"), numbers(row[1]));

            // Only the positive button removes the row, from the table and from the on-screen
            // list.
            tapFirstContact().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[1], list(), numbers(row[1]));
            assertEquals(0, AddContactActivity.listView.getAdapter().getCount());
        }
    }

    @Test
    public void recordingOptionsMoveTheCallerBetweenIgnoreAndRecordLists() {
        // A recording from Bob's number; the number lookup in FakeContacts ties it to contact 42.
        TestRecords.insert(1, "5551234", "Bob", 0, 0, "/tmp/bob.amr");
        // Building MainActivity fills the static recordList that chooseOption taps.
        Robolectric.buildActivity(MainActivity.class).setup();
        String dontRecord = TestRecords.app().getString(R.string.Dont_Record_this_contact);
        String record = TestRecords.app().getString(R.string.Record_this_contact);

        // Don't-record puts contact 42 on the ignore list, after which the dialog offers Record
        // instead.
        chooseOption(dontRecord, record);
        assertEquals(list("42"), numbers(IGNORE));

        // Record takes the contact off the ignore list and onto the record list; the next step
        // checks the move back.
        chooseOption(record, dontRecord);
        assertEquals(list(), numbers(IGNORE));
        assertEquals(list("42"), numbers(RECORD));
        chooseOption(dontRecord, record);
        assertEquals(list(), numbers(RECORD));
        assertEquals(list("42"), numbers(IGNORE));
    }

    @Test
    public void aCallFromAnAutoSaveContactGoesStraightToTheSavedList() {
        PreferenceManager.getDefaultSharedPreferences(TestRecords.app()).edit()
                .putString(TestRecords.app().getString(R.string.storePath),
                        folder.getRoot().getAbsolutePath()).commit();
        // These service fields are static and outlive single tests, so they are reset to no
        // recording, no number and no start date before the calls.
        CallRecordingService.isRecording = false;
        CallRecordingService.phoneNumber = "";
        CallRecordingService.recordStartDate = "";
        CallRecordingService.delaySeconds = 0;
        // Contact 42 goes on the auto-save list, so only calls from 5551234 should be marked
        // saved.
        pick(openList(9), "42");

        // 5551234 belongs to contact 42 and yields isSaved 1; 5559999 matches no installed contact
        // and yields 0.
        assertEquals("1", call("5551234"));
        assertEquals("0", call("5559999"));
    }

    /** Taps the Settings row with this id and opens the screen it starts. */
    private static AddContactActivity openList(int settingId) {
        // Every row whose setting id matches is clicked; the row's click is what starts the
        // contact-list screen.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = settings.listView;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((CloudSettingsItem) rows.getAdapter().getItem(i)).getSettingId() == settingId) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        // The started intent is reused to build the screen, so whatever it carries reaches
        // AddContactActivity and decides which list it shows.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddContactActivity.class, next).setup().get();
    }

    /** Chooses Add and answers the contact picker with this contact. */
    private static void pick(AddContactActivity screen, String contactId) {
        // clickMenuItem returns true only if the Add item was found and handled.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.AddMenu));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(FakeContacts.picked(contactId)));
    }

    private static AlertDialog tapFirstContact() {
        ListView list = AddContactActivity.listView;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the first recording's options, chooses one, and checks what they offer next. */
    private static void chooseOption(String title, String offeredNext) {
        ListView records = MainActivity.recordList;
        // Taps the first recording twice: once to choose the option, then again to reopen the
        // options and check they now offer the opposite choice and no longer the one just taken.
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions);
        int at = position(options, title);
        options.performItemClick(options.getAdapter().getView(at, null, options), at, at);

        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions);
        assertTrue(offeredNext, position(options, offeredNext) >= 0);
        assertEquals(-1, position(options, title));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    /**
     * Index of the option with this title, or -1 when the dialog has none.
     */
    private static int position(ListView options, String title) {
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (((MenuItem2) options.getAdapter().getItem(i)).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** Rings and answers a call from this number; returns the new recording's isSaved. */
    private static String call(String number) {
        CallRecordingService$CallRecorder receiver = new CallRecordingService$CallRecorder();
        // Ringing carries the caller's number; the off-hook broadcast then answers the call.
        receiver.onReceive(TestRecords.app(), new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        receiver.onReceive(TestRecords.app(), new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // isSaved is read after answering and before the idle broadcast ends the call.
        List<String> saved = column("SELECT isSaved FROM CallRecordInbox WHERE Moile_No=?", number);
        receiver.onReceive(TestRecords.app(), new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // Exactly one recording per number is expected, so a second row for the same number fails
        // here.
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    private static List<String> numbers(String table) {
        return column("SELECT " + table + "MobileNumber FROM " + table);
    }

    /**
     * Opens a new helper per query and returns the first column of every row, in cursor order, as
     * strings; the cursor and database are closed before returning.
     */
    private static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        CallRecordDbHelper db = new CallRecordDbHelper(TestRecords.app());
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return values;
    }

    /**
     * Builds an ArrayList so assertEquals compares it with column()'s result by elements and
     * order.
     */
    private static List<String> list(String... values) {
        List<String> result = new ArrayList<>();
        for (String value : values) {
            result.add(value);
        }
        return result;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
