/*
 * Exercises what a user can do to recordings: the options dialog opened by tapping a row, the
 * action-mode menu of a multi-selection, and the bulk buttons of StorageActivity, checking results
 * through the db field, toasts, list counts and started intents. TestRecords.insert takes id,
 * number, name, isSaved, call type (0 incoming, 1 outgoing) and file path, as the saved-list and
 * storage tests show. The recording lists put the highest id first, so row 0 is the last inserted
 * recording. option() opens the dialog through options() and clicks a title, select() builds a
 * multi-selection, and confirm() answers the delete dialog.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 17-22 from a recording's options dialog, the lists' multi-select menus and the storage
 * screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One helper per test, used only to read back what the screens wrote.
     */
    private final CallRecordDbHelper db = new CallRecordDbHelper(TestRecords.app());

    @Before
    public void grant() {
        TestRecords.grantPermissions();
    }

    private static Uri uri(String path) {
        return Uri.fromFile(new File(path));
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void tap(ListView list, int position) {
        // Passes a freshly inflated row as the clicked view, as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a row and returns the entries of its options dialog. */
    private static List<String> options(ListView list, int position) {
        tap(list, position);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < options.getCount(); i++) {
            titles.add(((MenuItem2) options.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    private static void option(ListView list, int position, String title) {
        // indexOf gives -1 for a missing title, and the assertion then names that title.
        int i = options(list, position).indexOf(title);
        assertTrue(title, i >= 0);
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions))
                .performItemClick(null, i, i);
    }

    /** Long-presses the first row, taps the others, and returns the multi-select menu. */
    private static ActionMode select(ListView list, int... rows) {
        // Checking the first row opens the selection; after that, taps toggle further rows into
        // it, as the multi-save test relies on.
        list.setItemChecked(rows[0], true);
        for (int i = 1; i < rows.length; i++) {
            tap(list, rows[i]);
        }
        // The open action mode lives in a private ListView field, read by reflection.
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    private static Intent started(Activity screen, String action) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** The intent offered in the chooser the screen started last. */
    private static Intent chosen(Activity screen, String action) {
        // The chooser wraps the real intent in EXTRA_INTENT, which is unwrapped and checked.
        Intent chosen = started(screen, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, chosen.getAction());
        return chosen;
    }

    private static void confirm(boolean deleteFile) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxDelete)).setChecked(deleteFile);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the storage screen's button the user finds under this caption. */
    private static void press(Activity storage, int id, String caption) {
        Button button = storage.findViewById(id);
        // Checking the caption ties each button id to the text the user sees.
        assertEquals(caption, button.getText().toString());
        button.performClick();
    }

    private static List<Uri> shared(Activity storage, int id, String caption) {
        press(storage, id, caption);
        return chosen(storage, Intent.ACTION_SEND_MULTIPLE).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private List<Integer> saved() {
        List<Integer> ids = new ArrayList<>();
        // Ids come back in the order getSavedCallRecords gives, which the storage tests expect as
        // highest id first.
        for (Object r : db.getSavedCallRecords()) {
            ids.add(((CallRecord) r).getId());
        }
        return ids;
    }

    @Test
    public void saveFromOptionsMovesRecordingToSavedList() {
        // Id 2 is newer and so sits at row 0; saving row 0 saves id 2.
        TestRecords.insert(1, "5550101", "Ann", 0, 0, "/tmp/a.amr");
        TestRecords.insert(2, "5550102", "Bob", 0, 1, "/tmp/b.amr");
        open(MainActivity.class);

        option(MainActivity.recordList, 0, "Save");

        assertEquals(1, db.findCallRecord(2).getIsSaved());
        // The main list drops the saved recording, leaving only id 1.
        assertEquals(1, MainActivity.recordList.getCount());
        assertEquals("Recording saved", ShadowToast.getTextOfLatestToast());
        SaveActivity saved = (SaveActivity) open(SaveActivity.class);
        assertEquals(2, ((CallRecord) saved.listView.getItemAtPosition(0)).getId());
        assertEquals(1, saved.listView.getCount());
    }

    @Test
    public void multiSelectSavesTheCheckedRecordings() {
        for (int id = 1; id <= 3; id++) {
            // Rows 0, 1 and 2 show ids 3, 2 and 1, so selecting rows 0 and 2 saves ids 3 and 1 and
            // leaves id 2.
            TestRecords.insert(id, "555010" + id, "", 0, 0, "/tmp/" + id + ".amr");
        }
        open(MainActivity.class);

        select(MainActivity.recordList, 0, 2).getMenu().performIdentifierAction(R.id.action_multi_save, 0);

        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(db.findCallRecord(2).getIsSaved(),
                db.findCallRecord(1).getIsSaved(), db.findCallRecord(3).getIsSaved()));
        assertEquals(1, MainActivity.recordList.getCount());
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFromOptionsRemovesRowAndFileOnlyWhenBoxChecked() throws Exception {
        // Real files, so it shows whether deleting a row also removed its file.
        File kept = tmp.newFile("a.amr"), gone = tmp.newFile("b.amr");
        TestRecords.insert(1, "5550101", "", 0, 0, kept.getPath());
        TestRecords.insert(2, "5550102", "", 0, 0, gone.getPath());
        open(MainActivity.class);
        ListView list = MainActivity.recordList;

        // Row 0 is id 2, whose file is b.amr; the checked box deletes it.
        option(list, 0, "Delete");
        confirm(true);
        assertNull(db.findCallRecord(2));
        assertFalse(gone.exists());
        assertEquals(1, list.getCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

        option(list, 0, "Delete");
        // With the box clear the row of id 1 goes but a.amr stays.
        confirm(false);
        assertNull(db.findCallRecord(1));
        assertTrue(kept.exists());
        assertEquals(0, list.getCount());
    }

    @Test
    public void savedListOffersNoSaveAndDeletesSelection() throws Exception {
        File a = tmp.newFile("a.amr"), b = tmp.newFile("b.amr");
        // Ids 1 and 2 are saved and id 3 is not, so the saved list shows only the first two.
        TestRecords.insert(1, "5550101", "", 1, 0, a.getPath());
        TestRecords.insert(2, "5550102", "", 1, 1, b.getPath());
        TestRecords.insert(3, "5550103", "", 0, 0, "/tmp/c.amr");
        ListView list = ((SaveActivity) open(SaveActivity.class)).listView;

        List<String> titles = options(list, 0);
        assertTrue(titles.contains("Delete"));
        assertFalse(titles.contains("Save"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ActionMode mode = select(list, 0, 1);
        // The saved list's selection menu has no save item.
        assertNull(mode.getMenu().findItem(R.id.action_multi_save));
        mode.getMenu().performIdentifierAction(R.id.action_multi_delete, 0);
        confirm(true);

        // Only unsaved id 3 remains, and both saved files are gone.
        assertEquals(1, db.getAllCallRecords().size());
        assertFalse(a.exists() || b.exists());
        assertEquals(0, list.getCount());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheRecordingOrTheSelection() {
        TestRecords.insert(1, "5550101", "", 0, 0, "/tmp/a.amr");
        TestRecords.insert(2, "5550102", "", 0, 1, "/tmp/b.amr");
        Activity main = open(MainActivity.class);

        // Row 1 is id 1, so a single share sends /tmp/a.amr.
        option(MainActivity.recordList, 1, "Share");
        Intent send = chosen(main, Intent.ACTION_SEND);
        assertEquals(uri("/tmp/a.amr"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        select(MainActivity.recordList, 0, 1).getMenu().performIdentifierAction(R.id.action_multi_share, 0);
        send = chosen(main, Intent.ACTION_SEND_MULTIPLE);
        // Rows 0 and 1 are ids 2 and 1, so the stream list is b then a.
        assertEquals(Arrays.asList(uri("/tmp/b.amr"), uri("/tmp/a.amr")),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void storageSaveButtonsSaveTheSetTheyName() {
        Activity storage = open(StorageActivity.class);
        press(storage, R.id.buttonSaveAllIncRec, "Save incoming recordings");
        // On an empty database the button only reports that there is nothing to save.
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast());
        TestRecords.insert(1, "5550101", "", 0, 0, "/tmp/in1.amr");
        TestRecords.insert(2, "5550102", "", 0, 1, "/tmp/out2.amr");

        press(storage, R.id.buttonSaveAllIncRec, "Save incoming recordings");
        // Incoming means call type 0, so only id 1 is saved; the outgoing button then adds id 2.
        assertEquals(Arrays.asList(1), saved());
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        press(storage, R.id.buttonSaveAllOutRec, "Save outgoing recordings");
        assertEquals(Arrays.asList(2, 1), saved());

        TestRecords.insert(3, "5550103", "", 0, 0, "/tmp/in3.amr");
        TestRecords.insert(4, "5550104", "", 0, 1, "/tmp/out4.amr");
        // Save all also takes the newly added ids 3 and 4, of both types.
        press(storage, R.id.buttonSaveAllRec, "Save all recordings");
        assertEquals(Arrays.asList(4, 3, 2, 1), saved());
    }

    @Test
    public void storageShareButtonsShareTheSetTheyName() {
        Activity storage = open(StorageActivity.class);
        press(storage, R.id.buttonShareAllRec, "Share all recordings");
        assertEquals("Nothing to share", ShadowToast.getTextOfLatestToast());
        // Id 1 is saved, yet the incoming share below still includes it: in3 then in1, newest
        // first.
        TestRecords.insert(1, "5550101", "", 1, 0, "/tmp/in1.amr");
        TestRecords.insert(2, "5550102", "", 0, 1, "/tmp/out2.amr");
        TestRecords.insert(3, "5550103", "", 0, 0, "/tmp/in3.amr");

        assertEquals(Arrays.asList(uri("/tmp/in3.amr"), uri("/tmp/in1.amr")),
                shared(storage, R.id.buttonShareAllIncRec, "Share incoming recordings"));
        assertEquals(Arrays.asList(uri("/tmp/out2.amr")),
                shared(storage, R.id.buttonShareAllOutRec, "Share outgoing recordings"));
        assertEquals(3, shared(storage, R.id.buttonShareAllRec, "Share all recordings").size());
    }

    @Test
    public void storageDeleteButtonsDeleteTheirSetAfterConfirming() throws Exception {
        Activity storage = open(StorageActivity.class);
        press(storage, R.id.buttonDeleteAll, "Delete all recordings");
        assertEquals("Nothing to delete", ShadowToast.getTextOfLatestToast());
        File saved = tmp.newFile("s.amr"), unsaved = tmp.newFile("u.amr");
        TestRecords.insert(1, "5550101", "", 1, 0, saved.getPath());
        TestRecords.insert(2, "5550102", "", 0, 1, unsaved.getPath());
        TestRecords.insert(3, "5550103", "", 0, 0, "/tmp/none.amr");

        // Removes unsaved ids 2 and 3; id 3's file does not exist, and the delete still succeeds.
        press(storage, R.id.buttonDeleteRec, "Delete unsaved recordings");
        confirm(true);
        assertEquals(Arrays.asList(1), saved());
        assertEquals(1, db.getAllCallRecords().size());
        assertFalse(unsaved.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());

        press(storage, R.id.buttonDeleteRecSaved, "Delete saved recordings");
        // The saved row goes but, with the box clear, s.amr is left on disk.
        confirm(false);
        assertEquals(0, db.getAllCallRecords().size());
        assertTrue(saved.exists());

        // A saved outgoing row whose file is missing; delete all with the box checked still
        // empties the table.
        TestRecords.insert(4, "5550104", "", 1, 1, "/tmp/none.amr");
        press(storage, R.id.buttonDeleteAll, "Delete all recordings");
        confirm(true);
        assertEquals(0, db.getAllCallRecords().size());
    }

    private static int icon(ImageButton star) {
        // The drawable resource the button's image was created from, which tells the two star
        // icons apart.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starButtonFlipsTheStarInBothRowKinds() {
        TestRecords.insert(1, "5550101", "", 0, 0, "/tmp/a.amr");
        open(MainActivity.class);
        ListView list = MainActivity.recordList;
        // The same inflated view is clicked twice, so its icon must change in place with each
        // click.
        ImageButton star = list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonStarred);

        star.performClick();
        assertEquals(1, db.findCallRecord(1).getStarred());
        assertEquals(R.drawable.ic_starred, icon(star));
        // The starred screen lists the recording while its flag is 1.
        assertEquals(1, ((StarredActivity) open(StarredActivity.class)).listView.getCount());
        star.performClick();
        assertEquals(0, db.findCallRecord(1).getStarred());
        assertEquals(R.drawable.ic_rate, icon(star));

        // Giving id 1 remarks puts it on the remarks screen, whose rows use their own star button
        // id.
        CallRecorderUtils.saveRemarks(1, TestRecords.app(), "Call boss");
        ListView remarks = ((RemarksActivity) open(RemarksActivity.class)).recordList;
        star = remarks.getAdapter().getView(0, null, remarks).findViewById(R.id.imageButtonStarredrem);
        star.performClick();
        assertEquals(1, db.findCallRecord(1).getStarred());
        assertEquals(R.drawable.ic_starred, icon(star));
    }

    @Test
    public void remarksOptionEditsTheRemarksAndListsTheRecording() {
        TestRecords.insert(1, "5550101", "", 0, 0, "/tmp/a.amr");
        // The editor must show these existing remarks.
        CallRecorderUtils.saveRemarks(1, TestRecords.app(), "old");
        Activity main = open(MainActivity.class);

        option(MainActivity.recordList, 0, "Add or edit remarks");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddRemarksActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, the editor knows which recording to edit.
        AddRemarksActivity editor = Robolectric.buildActivity(AddRemarksActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.editTextRemarks);
        assertEquals("old", text.getText().toString());
        text.setText("Call boss");
        editor.findViewById(R.id.buttonSave).performClick();

        assertEquals("Call boss", db.findCallRecord(1).getRemarks());
        // Saving writes the remarks and closes the editor.
        assertTrue(editor.isFinishing());
        ListView remarks = ((RemarksActivity) open(RemarksActivity.class)).recordList;
        assertEquals(1, remarks.getCount());
    }

    @Test
    public void callOptionCallsBackOrAsksForThePermission() {
        TestRecords.insert(1, "5550101", "", 0, 0, "/tmp/a.amr");
        Activity main = open(MainActivity.class);

        option(MainActivity.recordList, 0, "Call");
        // With CALL_PHONE granted the option dials the row's number directly.
        assertEquals(Uri.parse("tel:5550101"), started(main, Intent.ACTION_CALL).getData());

        // Once the permission is denied the same option asks for it instead of calling.
        shadowOf(TestRecords.app()).denyPermissions(Manifest.permission.CALL_PHONE);
        option(MainActivity.recordList, 0, "Call");
        started(main, "android.content.pm.action.REQUEST_PERMISSIONS");
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void contactOptionsOpenEditOrAddTheContact() {
        // FakeContacts gives contact 7 the lookup key lookup7, which makes up the expected contact
        // URI.
        FakeContacts.install(new String[]{"7", "Ann", "5550101"});
        TestRecords.insert(1, "5550101", "Ann", 0, 0, "/tmp/a.amr");
        TestRecords.insert(2, "5550102", "", 0, 0, "/tmp/b.amr");
        Activity main = open(MainActivity.class);
        ListView list = MainActivity.recordList;
        Uri contact = Uri.parse("content://com.android.contacts/contacts/lookup/lookup7/7");

        // Row 1 is id 1, a known contact, so it offers opening and editing; row 0, id 2, has no
        // contact and offers adding its number.
        option(list, 1, "Open contact");
        assertEquals(contact, started(main, Intent.ACTION_VIEW).getData());

        option(list, 1, "Edit contact");
        assertEquals(contact, started(main, Intent.ACTION_EDIT).getData());

        option(list, 0, "Add to contacts");
        assertEquals("5550102", started(main, Intent.ACTION_INSERT).getStringExtra("phone"));
    }
}
