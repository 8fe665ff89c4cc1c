/*
 * Shared test data. It gives the Robolectric application, grants the runtime permissions on its
 * shadow so the app's permission checks pass without prompts, and inserts CallRecord rows directly
 * through CallRecordDbHelper.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** Test data: recordings put straight into the database, and the permissions the app asks for. */
final class TestRecords {

    private TestRecords() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_CONTACTS);
    }

    /** Inserts an unstarred recording; callType 0 incoming, 1 outgoing. */
    static CallRecord insert(int id, String number, String name, int isSaved, int callType,
            String path) {
        // Each call opens a new CallRecordDbHelper on the same application context, so rows
        // accumulate in one database within a test.
        CallRecord record = new CallRecord();
        record.setId(id);
        record.setPhoneNumber(number);
        record.setContactName(name);
        record.setSaved(isSaved);
        record.setCallType(callType);
        record.setFilePath(path);
        // Date and duration are built from the id. For id 3 that is day "03" and duration
        // "00:01:03"; this two-digit form holds only for ids 1 to 9.
        record.setDateTime("0" + id + "-Jan-2026 10:00:00");
        record.setDuration("00:01:0" + id);
        new CallRecordDbHelper(app()).insertCallRecord(record);
        return record;
    }
}
