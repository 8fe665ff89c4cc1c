/*
 * Checks that the login screen, built with no other setup, starts MainActivity straight away. It
 * also checks that the main list then shows both recordings put into the database. The intent the
 * login screen started is passed to MainActivity unchanged, and the list is read through
 * MainActivity's static recordList field.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutPasswordLoginOpensMainListOfRecordings() {
        TestRecords.grantPermissions();
        TestRecords.insert(1, "5550101", "Ann", 0, 0, "/tmp/a.amr");
        TestRecords.insert(2, "5550102", "", 0, 1, "/tmp/b.amr");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        // recordList is static, so it holds the list of the activity built just above.
        ListView list = MainActivity.recordList;
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the recording inserted second (id 2, outgoing, empty contact name), so the
        // newer row comes first. Its textContact shows the number, not a name.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("5550102", ((TextView) newest.findViewById(R.id.textContact)).getText());
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("Ann", ((TextView) older.findViewById(R.id.textView4)).getText().toString());
    }
}
