/*
 * Robolectric tests that cover the home-screen widget's counts and taps, the password form of
 * LoginActivity and the permission prompt of MainActivity. Each test seeds state through
 * TestRecords or the default shared preferences, drives the real activities and components, and
 * reads outcomes from shadows: the next started activity, the latest dialog and the latest toast.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Start, the password form, the permission prompt and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    /**
     * These are the same default preferences the app reads, so values put here are seen by the
     * activities under test.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(TestRecords.app());

    /**
     * Returns the class name of the next started activity, or null if none was started. Each call
     * takes one intent off the shadow's queue.
     */
    private static String started(ShadowActivity screen) {
        Intent next = screen.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void widgetShowsCountsAndItsTapsOpenMainAndSavedListsThroughLogin() {
        // Two records have fourth argument 0 and one has 1, and the widget is expected to show 2
        // unsaved and 1 saved.
        TestRecords.insert(1, "5550101", "Ann", 0, 0, "/tmp/a.amr");
        TestRecords.insert(2, "5550102", "", 0, 1, "/tmp/b.amr");
        TestRecords.insert(3, "5550103", "Bo", 1, 0, "/tmp/c.amr");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestRecords.app()));
        int id = widgets.createWidget(CallRecordAppWidget.class, R.layout.call_record_app_widget);
        // The update broadcast is sent straight to the provider so that it fills the widget views
        // created above.
        new CallRecordAppWidget().onReceive(TestRecords.app(),
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        View widget = widgets.getViewFor(id);
        assertEquals("Unsaved\n 2", ((TextView) widget.findViewById(R.id.textView2)).getText());
        assertEquals("Saved\n 1", ((TextView) widget.findViewById(R.id.textView3)).getText());

        // The views pair up with the lists by index: imageView2 and textView2 open MainActivity,
        // and textView3 opens SaveActivity.
        int[] views = {R.id.imageView2, R.id.textView2, R.id.textView3};
        String[] lists = {MainActivity.class.getName(), MainActivity.class.getName(),
                SaveActivity.class.getName()};
        for (int i = 0; i < views.length; i++) {
            widget.findViewById(views[i]).performClick();
            // Every tap first reaches LoginActivity. With no password enabled in this test, it
            // starts the target list at once and finishes.
            Intent tap = shadowOf(TestRecords.app()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
            assertEquals(lists[i], started(shadowOf(login)));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void passwordFormRefusesEmptyAndWrongEntriesAndOpensTheListOnTheRightOne() {
        // Enables the password form with the stored value 1234.
        prefs.edit().putBoolean("isLoginEnabled", true).putString("key", "1234").apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With login enabled, the screen stays open and starts nothing until a password is
        // accepted.
        assertFalse(login.isFinishing());
        assertNull(started(shadowOf(login)));
        assertEquals("Version: 1.0",
                ((TextView) login.findViewById(R.id.textViewAppVersion)).getText().toString());
        EditText password = login.findViewById(R.id.password);
        View button = login.findViewById(R.id.email_sign_in_button);

        // An empty field is refused with an error before any comparison is made.
        button.performClick();
        assertEquals("Enter the password", password.getError().toString());
        password.setText("1111");
        button.performClick();
        assertEquals("Wrong password", password.getError().toString());
        assertNull(started(shadowOf(login)));

        password.setText("1234");
        // The keyboard's done action takes the same path as the sign-in button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(password.getError());
        assertEquals(MainActivity.class.getName(), started(shadowOf(login)));
        // After a successful login, the value under key no longer equals the typed password.
        assertNotEquals("1234", prefs.getString("key", ""));
        // A second click after success starts MainActivity again.
        button.performClick();
        assertEquals(MainActivity.class.getName(), started(shadowOf(login)));
    }

    @Test
    public void missingPermissionsPromptRequestsThemAndANeverAskRefusalIsExplainedNextTime() {
        prefs.edit().putBoolean("first", false).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so that the permission request actually happens.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request uses code 1 and asks for four permissions in this order.
        assertEquals(1, request.requestCode);
        String[] asked = {Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_CONTACTS};
        assertArrayEquals(asked, request.requestedPermissions);
        assertFalse(main.isFinishing());

        int[] refused = {PackageManager.PERMISSION_DENIED};
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        // While the rationale flag is true, a refusal is treated as ordinary and
        // NeverAskAgainPermission stays false.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(mic[0], true);
        main.onRequestPermissionsResult(1, mic, refused);
        assertFalse(prefs.getBoolean("NeverAskAgainPermission", false));
        // With the rationale flag false, the same refusal sets NeverAskAgainPermission.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(mic[0], false);
        main.onRequestPermissionsResult(1, mic, refused);
        assertTrue(prefs.getBoolean("NeverAskAgainPermission", false));

        // On the next launch, the prompt's positive button shows the settings toast and finishes
        // the activity instead of requesting again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Grant the permissions in the system app settings.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
