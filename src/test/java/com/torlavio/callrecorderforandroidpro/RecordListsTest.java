/*
 * Drives the app's recording screens under Robolectric. Records are inserted through TestRecords
 * and CallRecordDbHelper, and the tests then read back list rows, dialog entries and started
 * intents. Static helpers seed records, open screens and walk view trees, and each UI step is
 * followed by idle() so queued main-looper work such as action modes has run before any assertion.
 * A screen is reached either directly with open() or through next(), which takes the intent an
 * earlier screen started. The tap() and choose() pair shares the titles and options fields, so
 * choose() acts on the dialog opened by the latest tap().
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torlavio.callrecorderforandroidpro.TestRecords.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The recording lists, their search fields, multi-select, and a recording's options. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    /**
     * Runs every task queued on the main looper so that posted UI work has happened before the
     * next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The number and path come from the id: id 3 gives "5550103" and "/tmp/3.amr", which later
     * tests rely on when they match numbers and media sources. The fifth argument is always 0
     * here, and tests that need another value call TestRecords.insert directly.
     */
    static CallRecord rec(int id, String name, int saved) {
        return TestRecords.insert(id, "555010" + id, name, saved, 0, "/tmp/" + id + ".amr");
    }

    /**
     * The change is written back through a new helper so that screens opened afterwards read it
     * from the database. The same record is returned so that calls chain, as in star(remark(...)).
     */
    static CallRecord remark(CallRecord record, String remarks) {
        record.setRemarks(remarks);
        new CallRecordDbHelper(app()).updateCallRecord(record);
        return record;
    }

    static CallRecord star(CallRecord record) {
        record.setStarred(1);
        new CallRecordDbHelper(app()).updateCallRecord(record);
        return record;
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards lets
     * work posted during those steps finish. A null intent gives the activity's default launch.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Takes the next intent the source activity started, checks that it targets the expected
     * class, and builds that screen from the same intent so its extras arrive unchanged.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static MainActivity main() {
        return open(MainActivity.class, null);
    }

    /**
     * Presses the positive button of the most recently shown alert dialog, so it must follow the
     * action that opened the dialog.
     */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Selects the list's first row and deletes the selection from the action bar. */
    static void deleteFirst(Activity screen, ListView list) {
        find(select(screen, list, 0), ActionMenuView.class).getMenu()
                .performIdentifierAction(R.id.action_multi_delete, 0);
        confirm();
    }

    /**
     * Reads numbers from the adapter rather than from laid-out rows, so it reflects filtering
     * before any layout. An empty adapter gives "".
     */
    static String numbers(ListView list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((CallRecord) list.getAdapter().getItem(i)).getNumber());
        }
        return String.join(",", numbers);
    }

    /** Expects these numbers in the list once its filter (run on its own thread) published. */
    static void expect(String numbers, ListView list) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, for about two seconds in all, because the filter
        // publishes from another thread. Idling after each sleep delivers the result to the main
        // thread.
        for (int i = 0; i < 200 && !numbers.equals(numbers(list)); i++) {
            Thread.sleep(10);
            idle();
        }
        // If polling ran out, these assertions report the mismatch. The count check confirms that
        // the ListView itself has taken the adapter's new size.
        assertEquals(numbers, numbers(list));
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    static String text(ListView list, int row, int id) {
        // Builds a fresh row with no recycled view and reads one TextView from it. Prefixing ""
        // turns the CharSequence into a String.
        return "" + ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first: returns root itself when it matches, else the first match among its
        // children in order, else null. The loop condition stops descending once root matches or
        // is not a ViewGroup.
        for (int i = 0; !type.isInstance(root) && root instanceof ViewGroup
                && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(root) ? type.cast(root) : null;
    }

    static ActionBarContextView select(Activity screen, ListView list, int... rows) {
        for (int row : rows) {
            // Checking rows starts the list's multi-choice action mode. After idling, the
            // contextual bar is looked up from the decor view, and null is returned if none is
            // showing.
            list.setItemChecked(row, true);
        }
        idle();
        return find(screen.getWindow().getDecorView(), ActionBarContextView.class);
    }

    @Test
    public void mainScreenShowsUnsavedNewestFirstAndSearchMatchesNumberOrNameIgnoringCase()
            throws Exception {
        rec(1, "Ann", 0);
        remark(TestRecords.insert(2, "5550102", "", 0, 1, "/tmp/b.amr"), "Call Boss");
        // Record 3 is saved, so the main list omits it. Record 2 has no name and shows as "Unknown
        // number".
        rec(3, "Cid", 1);
        MainActivity main = main();
        ListView list = MainActivity.recordList;
        assertEquals("5550102,5550101", numbers(list));
        assertEquals("Unknown number", text(list, 0, R.id.textView4));
        assertEquals("Ann", text(list, 1, R.id.textView4));
        assertEquals("00:01:01   01-Jan-2026 10:00:00", text(list, 1, R.id.textDuration));

        SearchView search = (SearchView) main.findViewById(R.id.searchView);
        // The cases show that search matches the name ignoring case and part of the number, but
        // not remark text: "boss" finds nothing although record 2's remark is "Call Boss". An
        // empty query restores the full list.
        String[][] cases = {{"aNN", "5550101"}, {"0102", "5550102"}, {"boss", ""}, {"xyz", ""},
                {"", "5550102,5550101"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            expect(c[1], MainActivity.recordList);
        }
    }

    @Test
    public void widgetSavedCountOpensSavedListWithItsSearch() throws Exception {
        rec(1, "Ann", 1);
        rec(2, "Bob", 0);
        rec(3, "", 1);
        // The widget extra on LoginActivity leads to SaveActivity, which lists only the saved
        // records 3 and 1. Record 2 is unsaved, so a search for its exact number later finds
        // nothing.
        Intent widget = new Intent(app(), LoginActivity.class).putExtra("saveActWidget", 1);
        SaveActivity save = next(open(LoginActivity.class, widget), SaveActivity.class);
        assertEquals("5550103,5550101", numbers(save.listView));

        // The search item sits in the toolbar's menu and is expanded before its SearchView is
        // used.
        Menu menu = find(save.getWindow().getDecorView(), Toolbar.class).getMenu();
        menu.findItem(R.id.action_search_Save).expandActionView();
        SearchView search = (SearchView) menu.findItem(R.id.action_search_Save).getActionView();
        search.setQuery("ann", false);
        expect("5550101", save.listView);
        search.setQuery("5550102", false);
        expect("", save.listView);
    }

    @Test
    public void starredAndRemarksListsFromTheMainMenu() throws Exception {
        star(rec(1, "Ann", 0));
        remark(rec(2, "Bob", 1), "Call boss");
        star(remark(rec(3, "", 1), "Lunch"));
        MainActivity main = main();

        // The starred list expects records 3 and 1, both starred, whatever their saved flag. The
        // remarks list expects records 3 and 2, the ones with remarks.
        shadowOf(main).clickMenuItem(R.id.menu_starred);
        StarredActivity stars = next(main, StarredActivity.class);
        assertEquals("5550103,5550101", numbers(stars.listView));
        ((SearchView) stars.findViewById(R.id.searchView)).setQuery("ann", false);
        expect("5550101", stars.listView);

        shadowOf(main).clickMenuItem(R.id.menu_remarks);
        RemarksActivity remarks = next(main, RemarksActivity.class);
        assertEquals("5550103,5550102", numbers(remarks.recordList));
        // Record 3 has no name, so its row shows the number. Remark rows prefix the text with
        // "Remarks: ".
        assertEquals("5550103", text(remarks.recordList, 0, R.id.textView6));
        assertEquals("Remarks: Call boss", text(remarks.recordList, 1, R.id.textView8));
        SearchView search = (SearchView) remarks.findViewById(R.id.searchView);
        // The remarks search matches remark text ignoring case, while "Bob", the name of record 2,
        // finds nothing.
        String[][] cases = {{"BOSS", "5550102"}, {"Bob", ""}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            expect(c[1], remarks.recordList);
        }
    }

    @Test
    public void inboxScreenListsTheUnsavedRecordings() {
        rec(1, "Ann", 0);
        rec(2, "Bob", 1);
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_inbox);
        InboxActivity inbox = next(main, InboxActivity.class);
        // Only the unsaved record 1 is expected in the inbox.
        assertEquals("5550101", numbers((ListView) inbox.findViewById(R.id.listView)));
    }

    @Test
    public void searchScreenTakesSystemQueryAndItsOwnFieldWithSavedChoice() throws Exception {
        rec(1, "Ann", 0);
        rec(2, "Bob", 0);
        rec(3, "Annie", 1);
        rec(4, "Dan", 1);
        // A system search intent feeds its query straight in: "bob" gives the unsaved record 2.
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bob");
        SearchActivity system = open(SearchActivity.class, query);
        expect("5550102", (ListView) system.findViewById(R.id.listView4));

        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        SearchActivity search = next(main, SearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.listView4);
        ((EditText) search.findViewById(R.id.editText)).setText("ann");
        expect("5550101", list);
        search.findViewById(R.id.radioButton2).performClick();
        expect("5550103", list);
    }

    @Test
    public void multiSelectShowsCountAndTheListsMenu() {
        rec(1, "Ann", 0);
        rec(2, "Bob", 0);
        // Both unsaved rows are checked. The bar's title counts them, and the second entry of its
        // menu is the save action.
        ActionBarContextView bar = select(main(), MainActivity.recordList, 0, 1);
        assertEquals("2 selected", bar.getTitle().toString());
        assertEquals(R.id.action_multi_save,
                find(bar, ActionMenuView.class).getMenu().getItem(1).getItemId());
    }

    /** Searches the screen's list down to one row, selects it and deletes the selection. */
    static void deleteFound(Activity screen, String query, CallRecord found) throws Exception {
        // Uses the first EditText and the first ListView found depth-first in the window. The
        // query must narrow the list to exactly found's number before row 0 is selected. The
        // record's absence from the database then proves the action took the row shown, not the
        // row at that position in the unfiltered list. The query serves as the assertion message.
        View decor = screen.getWindow().getDecorView();
        find(decor, EditText.class).setText(query);
        ListView list = find(decor, ListView.class);
        expect(found.getNumber(), list);
        deleteFirst(screen, list);
        assertEquals(query, null, new CallRecordDbHelper(app()).findCallRecord(found.getId()));
    }

    @Test
    public void multiSelectAfterSearchTakesTheRowsShown() throws Exception {
        // Records 4 and 8 are never deleted and serve only as other rows the searches have to
        // filter out.
        CallRecord amy = rec(1, "Amy", 0);
        CallRecord bo = rec(2, "Bo", 0);
        CallRecord cy = rec(3, "Cy", 1);
        rec(4, "Di", 1);
        CallRecord ed = star(rec(5, "Ed", 1));
        CallRecord flo = star(rec(6, "Flo", 1));
        CallRecord gus = remark(rec(7, "", 1), "gus");
        remark(rec(8, "", 1), "hal");
        CallRecord ivy = rec(9, "Ivy", 0);
        deleteFound(main(), "amy", amy);
        deleteFound(open(StarredActivity.class, null), "ed", ed);
        deleteFound(open(RemarksActivity.class, null), "gus", gus);
        // On SearchActivity, "bo" finds the unsaved record 2. On a second instance, radioButton2
        // moves to saved records for Flo, and radioButton moves back to unsaved records for Ivy.
        deleteFound(open(SearchActivity.class, null), "bo", bo);
        SearchActivity search = open(SearchActivity.class, null);
        search.findViewById(R.id.radioButton2).performClick();
        deleteFound(search, "flo", flo);
        search.findViewById(R.id.radioButton).performClick();
        deleteFound(search, "ivy", ivy);
        SaveActivity save = open(SaveActivity.class, null);
        // SaveActivity's search item is expanded first, so that its field exists in the tree for
        // deleteFound to type into.
        find(save.getWindow().getDecorView(), Toolbar.class).getMenu()
                .findItem(R.id.action_search_Save).expandActionView();
        deleteFound(save, "cy", cy);
    }

    /**
     * Shared by tap() and choose(): titles holds the entries of the latest options dialog, and
     * options is that dialog's list.
     */
    private final List<String> titles = new ArrayList<>();
    private ListView options;

    /** Taps a row and returns the entries of the options dialog it opens. */
    private String tap(ListView list, int row) {
        // performItemClick with a freshly built row fires the list's click listener as a tap
        // would. The latest AlertDialog's custom view then holds the options list of MenuItem2
        // entries.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
                .findViewById(R.id.listOptions);
        titles.clear();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            titles.add(((MenuItem2) options.getAdapter().getItem(i)).getTitle());
        }
        return String.join(", ", titles);
    }

    private void choose(String title) {
        // The title must be one returned by the latest tap(); otherwise indexOf gives -1 and
        // getView fails. Idling lets the work that follows the choice, such as starting a screen,
        // run.
        int i = titles.indexOf(title);
        options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
        idle();
    }

    @Test
    public void optionsDependOnSavedContactAndUpload() {
        FakeContacts.install(new String[]{"7", "Bob", "5550102"}, new String[]{"8", "Dan", "5550104"});
        rec(1, "", 0);
        CallRecord uploaded = rec(2, "Bob", 0);
        uploaded.setCloudStorePath("/CallRecorder/2.amr");
        new CallRecordDbHelper(app()).updateCallRecord(uploaded);
        rec(3, "", 1);
        rec(4, "Dan", 1);
        MainActivity main = main();
        // Only 5550102 and 5550104 are contacts. Row 0 of the main list is record 2, Bob, whose
        // cloud path is set, so it lacks "Upload to cloud" and gets the contact options. Record 1
        // is neither a contact nor uploaded, so it gets the upload and "Add to contacts" entries.
        String common = "Call, Share, Delete, Add or edit remarks, ";

        assertEquals("Play, Save, Recordings of this number, " + common
                + "Don't record this contact, Open contact, Edit contact", tap(MainActivity.recordList, 0));
        assertEquals("Options: Bob", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Play, Save, Recordings of this number, " + common
                + "Upload to cloud, Add to contacts", tap(MainActivity.recordList, 1));

        // The saved list never offers "Save". Record 4, Dan, is a contact with no cloud path, so
        // it gets both the upload and the contact options.
        shadowOf(main).clickMenuItem(R.id.menu_saved);
        SaveActivity save = next(main, SaveActivity.class);
        assertEquals("Play, Recordings of this number, " + common
                + "Don't record this contact, Upload to cloud, Open contact, Edit contact", tap(save.listView, 0));
        assertEquals("Play, Recordings of this number, " + common
                + "Upload to cloud, Add to contacts", tap(save.listView, 1));
    }

    @Test
    public void historyListsEveryRecordingOfTheNumberAndDeletesTheSelected() {
        rec(1, "Ann", 0);
        TestRecords.insert(2, "5550199", "Bob", 0, 0, "/tmp/b.amr");
        TestRecords.insert(3, "5550101", "Ann", 1, 1, "/tmp/c.amr");
        MainActivity main = main();
        // Records 1 and 3 share 5550101, and record 2 has another number. Row 1 of the main list
        // is record 1, and its history lists both recordings with record 3 first, since deleting
        // row 0 removes record 3.
        tap(MainActivity.recordList, 1);
        choose("Recordings of this number");
        RecordHistoryActivity history = next(main, RecordHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.listView);
        assertEquals("5550101,5550101", numbers(list));
        assertEquals("Play, Save, Call, Share, Delete, Add or edit remarks, Upload to cloud, "
                + "Add to contacts", tap(list, 1));

        deleteFirst(history, list);
        assertEquals("5550101", numbers(list));
        assertNull(new CallRecordDbHelper(app()).findCallRecord(3));
    }

    @Test
    public void remarksListSavesAndDeletesFromItsOptions() {
        remark(rec(1, "Ann", 0), "Call boss");
        remark(rec(2, "Bob", 0), "Lunch");
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_remarks);
        RemarksActivity remarks = next(main, RemarksActivity.class);
        CallRecordDbHelper db = new CallRecordDbHelper(app());

        // Row 1 of the remarks list is record 1 and row 0 is record 2. Save sets record 1's saved
        // flag, while Delete asks for confirmation before it removes record 2 from both the
        // database and the list.
        tap(remarks.recordList, 1);
        choose("Save");
        assertEquals(1, db.findCallRecord(1).getIsSaved());
        tap(remarks.recordList, 0);
        choose("Delete");
        confirm();
        assertNull(db.findCallRecord(2));
        assertFalse(numbers(remarks.recordList).contains("5550102"));
    }

    @Test
    public void playUsesBuiltInPlayerReleasedByBackOrAnExternalViewer() {
        rec(1, "Ann", 0);
        // Registers media info with a duration of 61000 ms for record 1's path, which the shadow
        // player needs for that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/tmp/1.amr"),
                new ShadowMediaPlayer.MediaInfo(61000, 0));
        MainActivity main = main();
        tap(MainActivity.recordList, 0);
        choose("Play");
        MediaActivity media = next(main, MediaActivity.class);
        assertTrue(MediaActivity.mediaPlayer.isPlaying());
        assertTrue(MediaActivity.mediaController.isShowing());
        // Back on the controller stops playback: the static player becomes null and MediaActivity
        // finishes.
        MediaActivity.mediaController.dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(MediaActivity.mediaPlayer);
        assertTrue(media.isFinishing());

        // commit() writes synchronously, so the next Play reads the preference. With it set, Play
        // starts a chooser that wraps a VIEW intent for the file URI with an audio type, instead
        // of starting MediaActivity.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean("isUseExternalPlayer", true).commit();
        tap(MainActivity.recordList, 0);
        choose("Play");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:///tmp/1.amr", view.getData().toString());
        assertEquals("audio/*", view.getType());
    }
}
