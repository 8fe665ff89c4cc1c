/*
 * Opens the settings screen the way a user does, through MainActivity's menu, and checks its rows
 * against the default SharedPreferences. open() rebuilds the screen and stores its ListView in the
 * list field, which position(), row(), tap() and choose() all read. open() must therefore run
 * first, and again whenever a newly built screen is needed. Rows are found by their
 * CloudSettingsItem id rather than by position. The language test changes the JVM-wide default
 * Locale, and restoreLocale() puts it back after each test.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The settings screen as reached from the main menu: its switches, option dialogs and password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The app's default preferences, read directly to check what each setting stored.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(TestRecords.app());
    /**
     * Captured when the test instance is built, before the test runs, so that restoreLocale() can
     * undo a change made during the test.
     */
    private final Locale locale = Locale.getDefault();
    private ListView list;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private void open() {
        // Permissions are granted and "first" is set to false before MainActivity is built. The
        // settings screen is then built from the intent that the settings menu item started, and
        // list is replaced on every call.
        TestRecords.grantPermissions();
        prefs.edit().putBoolean("first", false).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        list = Robolectric.buildActivity(SettingsActivity.class, next).setup().get()
                .findViewById(R.id.listViewSettings);
    }

    private int position(int id) {
        // Linear search by item id, because ids are not positions: 19 rows carry ids up to 20.
        // When no row has the id, it throws an AssertionError naming it.
        for (int i = 0; i < list.getCount(); i++) {
            if (((CloudSettingsItem) list.getItemAtPosition(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private View row(int id) {
        // Builds a new row view on each call, so reading it after a tap shows what the adapter now
        // reports.
        return list.getAdapter().getView(position(id), null, list);
    }

    private String text(int id, int view) {
        return ((TextView) row(id).findViewById(view)).getText().toString();
    }

    private boolean switchOn(View row) {
        SwitchCompat switchView = row.findViewById(R.id.checkBoxSettings);
        // Checks that the switch is visible first, so a row without a switch fails rather than
        // reading as off.
        assertEquals(View.VISIBLE, switchView.getVisibility());
        return switchView.isChecked();
    }

    private View tap(int id) {
        View row = row(id);
        // The row's id is passed as the click id. Idling lets the click's work, such as showing a
        // dialog or saving, finish. The row view built before the click is returned.
        list.performItemClick(row, position(id), id);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private void choose(int rowId, int radio) {
        tap(rowId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(radio)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchRowsShowTheirDefaultAndATapFlipsAndStoresIt() {
        open();
        // The screen has 19 rows, each with a title, and row 3 has no switch.
        assertEquals(19, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            CloudSettingsItem item = (CloudSettingsItem) list.getItemAtPosition(i);
            assertFalse(text(item.getId(), R.id.textViewSettingTitle).isEmpty());
            // Row 14 shows the version the login form stores; nothing stored it yet.
            assertEquals(item.getId() == 14, text(item.getId(), R.id.textViewSettingSummary).isEmpty());
        }
        assertEquals(View.GONE, row(3).findViewById(R.id.checkBoxSettings).getVisibility());

        int[] ids = {2, 11, 12, 13, 15, 20};
        String[] keys = {"enableNotification", "notifyCallNotRecording", "isUseExternalPlayer",
                "notificationWithSound", "EnableRecordedFileName", "IncreaseVolumePref"};
        boolean[] defaults = {true, true, false, true, true, true};
        // For each switch row, the default shows first, and a tap flips that same row view. The
        // new value is then stored; because the fallback is the default, only a stored value
        // passes. A newly built row shows it too. For example, isUseExternalPlayer starts false
        // and reads true after one tap.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], defaults[i], switchOn(row(ids[i])));
            assertEquals(keys[i], !defaults[i], switchOn(tap(ids[i])));
            assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
            assertEquals(keys[i], !defaults[i], switchOn(row(ids[i])));
        }
    }

    @Test
    public void passwordRowSetsAPasswordRefusingAnEmptyOneAndTurnsItOff() {
        open();
        // The password switch is off at first, and the dialog's field uses
        // HideReturnsTransformationMethod.
        assertFalse(switchOn(row(1)));
        View row = tap(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView password = dialog.findViewById(R.id.setPassword);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // An empty password sets an error on the field, keeps the dialog open and leaves login
        // disabled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Enter the password", password.getError().toString());
        assertTrue(dialog.isShowing());
        assertFalse(prefs.getBoolean("isLoginEnabled", false));

        password.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The stored "key" differs from the plain text. Even so, LoginActivity starts nothing
        // until "1234" is entered, and then it starts MainActivity.
        String stored = prefs.getString("key", "");
        assertNotEquals("1234", stored);
        assertTrue(prefs.getBoolean("isLoginEnabled", false));
        assertTrue(switchOn(row));
        assertTrue(switchOn(row(1)));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.password)).setText("1234");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Tapping again turns login off but leaves the stored key unchanged. The fallback of true
        // shows that false was actually written.
        assertFalse(switchOn(tap(1)));
        assertFalse(prefs.getBoolean("isLoginEnabled", true));
        assertEquals(stored, prefs.getString("key", ""));
    }

    @Test
    public void optionDialogsStoreTheChoiceAndTheRowSummaryShowsIt() {
        open();
        int[] rows = {3, 4, 5, 6, 17, 18};
        int[] radios = {R.id.radioButtonMic, R.id.radioButtonMP4, R.id.radioButtonfifty,
                R.id.radioButtonUnknownNumber, R.id.radioButtonFive, R.id.radioButtonTen};
        String[] keys = {"recorderSource", "fileExtention", "Record_Count", "RecordingMode",
                "incRecDelay", "outRecDelay"};
        // Parallel arrays of row id, radio button, key, stored int and shown summary. For example,
        // row 5 with radioButtonfifty stores 50 under "Record_Count" and shows "50".
        int[] values = {1, 1, 50, 3, 5, 10};
        String[] summaries = {"Microphone", "MP4", "50", "Record only unknown numbers",
                "Start recording after 5 seconds", "Start recording after 10 seconds"};
        for (int i = 0; i < rows.length; i++) {
            choose(rows[i], radios[i]);
            // The fallback of -1 means a match proves the value was stored.
            assertEquals(keys[i], values[i], prefs.getInt(keys[i], -1));
            assertEquals(summaries[i], text(rows[i], R.id.textViewSettingSummary));
        }
        // A newly built screen shows the same summaries and opens each dialog with the stored
        // radio already checked.
        open();
        for (int i = 0; i < rows.length; i++) {
            assertEquals(summaries[i], text(rows[i], R.id.textViewSettingSummary));
            tap(rows[i]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(summaries[i], ((RadioButton) dialog.findViewById(radios[i])).isChecked());
            dialog.dismiss();
        }
    }

    /** Starts the app again from the launcher and reads a title of the main screen's menu. */
    private String restartTitle(int item) {
        // Relies on LoginActivity starting the next screen at once, and builds MainActivity from
        // that intent. The menu is filled into a RoboMenu by calling onCreateOptionsMenu directly.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(item).getTitle().toString();
    }

    @Test
    public void languageIsStoredNamedInTheSummaryAndShownFromTheNextStart() {
        open();
        // Choosing French stores "fr" and shows a toast, while the current screen stays in English
        // with the summary "French". After a restart, the menu title is in French, and both the
        // default Locale and the app's configuration locale are "fr".
        choose(10, R.id.radioButtonFr);
        assertEquals("fr", prefs.getString("AppLangPref", ""));
        assertEquals("The language is applied when the app starts again.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("French", text(10, R.id.textViewSettingSummary));
        assertEquals("Paramètres", restartTitle(R.id.menu_settings));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", TestRecords.app().getResources().getConfiguration().locale.getLanguage());
        // Reopening settings shows the row title in French. The system choice brings the English
        // menu title back on the next start.
        open();
        assertEquals("Langue de l'application", text(10, R.id.textViewSettingTitle));
        choose(10, R.id.radioButtonSys);
        assertEquals("Settings", restartTitle(R.id.menu_settings));
        open();

        // After that, choosing Japanese or Dutch shows the summary in English.
        choose(10, R.id.radioButtonJa);
        assertEquals("Japanese", text(10, R.id.textViewSettingSummary));
        choose(10, R.id.radioButtonNl);
        assertEquals("Dutch", text(10, R.id.textViewSettingSummary));
    }
}
