/*
 * Drives call recording under Robolectric by sending phone-state and outgoing-call broadcasts to
 * the receivers of CallRecordingService, then checking the database rows, files, MediaRecorder
 * shadow state, notifications and call volume that result. setUp resets the service's static call
 * state, installs two fake contacts, points storage at a temporary folder and starts one service
 * instance, so each test begins with no recording and an empty call table. The helpers send
 * broadcasts in the order a real call produces them: ringing or dial, then offhook, then idle. The
 * two shadow classes at the end make MediaRecorder.start fail, so the fallback and failure paths
 * can be checked.
 */
package com.torlavio.callrecorderforandroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

/** Jobs 4-8, 41, 42, 45: calls recorded through the receivers the phone drives. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

    /**
     * Gives each test a fresh root directory that is deleted afterwards; the storage folder and
     * the older recording files live under it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = TestRecords.app();
    /**
     * Uses the same application context as the service, so rows the service writes are visible
     * through this helper.
     */
    private final CallRecordDbHelper db = new CallRecordDbHelper(app);
    private SharedPreferences prefs;
    /**
     * The instance started in setUp; its shadow reports the last foreground notification and
     * whether the service stopped itself.
     */
    private CallRecordingService service;
    /**
     * Only the path is set here; the first test shows the service creates this folder, together
     * with a .nomedia file, when it records.
     */
    private File folder;
    /**
     * Captured when the test object is built, before any test changes the default locale, so the
     * Arabic test can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        TestRecords.grantPermissions();
        FakeContacts.install(new String[]{"42", "Ann", "5551234"}, new String[]{"43", "Bob", "5552222"});
        // The service keeps its call state in static fields that outlive an instance, so each one
        // is reset here; otherwise a recording flag, number or delay from the previous test would
        // leak into this one.
        CallRecordingService.isRecording = false;
        CallRecordingService.recorder = null;
        CallRecordingService.phoneNumber = "";
        CallRecordingService.recordStartDate = "";
        CallRecordingService.contactName = "";
        CallRecordingService.callDirection = 0;
        CallRecordingService.delaySeconds = 0;
        CallRecordingService.audioManager = null;
        folder = new File(tmp.getRoot(), "rec");
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the storage path is in place before the service below
        // reads it.
        prefs.edit().putString("storePath", folder.getPath()).commit();
        // Flags 0 and start id 1; the started service is what foreground() and the stopped-by-self
        // checks look at.
        service = Robolectric.buildService(CallRecordingService.class).create().startCommand(0, 1).get();
    }

    private void phone(String state, String number) {
        // The number travels under "incoming_number"; the tests pass null for offhook and idle, so
        // the receiver has to keep the number it got while ringing.
        new CallRecordingService$CallRecorder().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", number));
    }

    private void dial(String number) {
        // Announces an outgoing call the way the system does before the line goes offhook; the
        // tests then send offhook and idle through phone().
        new CallRecordingService.OutGoingNumDetector().onReceive(app,
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
    }

    private Notification foreground() {
        // Reads the notification the service last passed to startForeground, which is the
        // "Recording" or "Not recording" notice during a call.
        return shadowOf(service).getLastForegroundNotification();
    }

    private static String text(Notification n) {
        // Appending "" turns a missing text into "null", so a wrong notification fails its
        // assertion instead of throwing.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT) + "";
    }

    /** Taps the notification's only action the way the phone delivers it. */
    private void tap(Notification n) {
        // The intent saved in the action's PendingIntent is handed straight to the receiver
        // instead of firing the PendingIntent.
        new CallRecordingService.Record_call_method().onReceive(app,
                shadowOf(n.actions[0].actionIntent).getSavedIntent());
    }

    private Notification posted(int id) {
        // Null when nothing was posted under this id; the tests use id 1 for the
        // unsaved-recordings count and the first-ring notice, and id 130 for the permission
        // notice.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static void fill(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // 2048 zero bytes make the recording non-empty; a call ended without this is treated
            // as empty, and its row and file are removed.
            out.write(new byte[2048]);
        }
    }

    @Test
    public void incomingCallIsRecordedAndGetsItsDurationAtIdle() throws Exception {
        // The number arrives with ringing; offhook then starts the recorder under the number kept
        // from ringing.
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        CallRecord row = db.findCallRecord(1);
        assertEquals("5551234", row.getPhoneNumber());
        assertEquals("Ann", row.getContactName());
        // Call type 0 marks an incoming call; the outgoing test expects 1.
        assertEquals(0, row.getCallType());
        assertEquals(0, row.getIsSaved());
        // With default settings the name is readable: CallRec_, number, the row's date, and the
        // direction _in, with the .amr extension.
        assertEquals(new File(folder, "CallRec_5551234_" + row.getDate() + "_in.amr").getPath(), row.getFilePath());
        assertTrue(new File(row.getFilePath()).exists() && new File(folder, ".nomedia").exists());
        // The shadow is kept here because the test still checks it after idle, when the service is
        // done with this recorder.
        ShadowMediaRecorder recorder = shadowOf(CallRecordingService.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
        assertEquals("Recording", text(foreground()));
        assertEquals("Stop", foreground().actions[0].title.toString());

        fill(row.getFilePath());
        // Moving the start back 61000 ms makes the duration computed at idle 61 s, which is 0 h, 1
        // min and 1 s, written as 00:01:01.
        CallRecordingService.startMillis -= 61000; // the call lasted 61 s
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        assertEquals("00:01:01", db.findCallRecord(1).getDuration());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The service posts the count of unsaved recordings under id 1 when the call ends.
        assertEquals("1 unsaved recordings", text(posted(1)));
    }

    @Test
    public void outgoingCallOfAnAutoSavedContactTakesTheNamingSettings() throws Exception {
        // The saved-contact entry refers to contact id "42", the first fake contact, so calls to
        // 5551234 get isSaved 1.
        SearchRecord save = new SearchRecord();
        save.setCallId(1);
        save.setNumber("42");
        db.insertSaveContact(save);
        // fileExtention 1 selects MPEG_4 output with .mp4, EnableRecordedFileName false hides the
        // readable name, and enableNotification false suppresses the count notice at idle.
        prefs.edit().putInt("fileExtention", 1).putBoolean("EnableRecordedFileName", false)
                .putBoolean("enableNotification", false).commit();

        dial("5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        CallRecord row = db.findCallRecord(1);
        assertEquals(1, row.getCallType());
        assertEquals(1, row.getIsSaved());
        // The hidden name is the Base64 of the readable name without the CallRec_ prefix and
        // extension; NO_WRAP keeps a line break out of the file name.
        String name = Base64.encodeToString(("5551234_" + row.getDate() + "_out").getBytes(), Base64.NO_WRAP);
        assertEquals(new File(folder, "CallRec_" + name + ".mp4").getPath(), row.getFilePath());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadowOf(CallRecordingService.recorder).getOutputFormat());

        fill(row.getFilePath());
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(posted(1));
    }

    @Test
    public void callLeavingAnEmptyFileLeavesNoRowNorFile() {
        // No fill() in this test, so the recording ends with a zero-length file.
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        String path = db.findCallRecord(1).getFilePath();
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        assertNull(db.findCallRecord(1));
        assertFalse(new File(path).exists());
        assertNull(posted(1));
        // After an empty recording the service leaves the foreground and stops itself.
        assertTrue(shadowOf(service).isForegroundStopped() && shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withNotificationsOffTheRecordingNotificationGoesWhenTheCallEnds() throws Exception {
        // Only the count notice is turned off; the foreground notice still exists while the call
        // lasts and goes only when the call ends.
        prefs.edit().putBoolean("enableNotification", false).commit();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5552222");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        fill(db.findCallRecord(1).getFilePath());
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        assertTrue(shadowOf(service).isForegroundStopped() && shadowOf(service).isStoppedBySelf());
        assertNull(posted(1));
    }

    @Test
    public void callsAreRecordedWhenNoScreenStartedTheService() throws Exception {
        // Clearing the static instance makes the receiver behave as if no screen had started the
        // service, so ringing has to ask the system to start it.
        ReflectionHelpers.setStaticField(CallRecordingService.class, "instance", null);
        // Two calls in a row check that the second still records after the first one's idle
        // stopped the service.
        for (String number : new String[]{"5550901", "5550902"}) {
            phone(TelephonyManager.EXTRA_STATE_RINGING, number);
            // The system creates the service that the receiver asked for.
            Intent start = shadowOf(TestRecords.app()).getNextStartedService();
            assertEquals(CallRecordingService.class.getName(), start.getComponent().getClassName());
            // Builds the service from the very intent the receiver sent, as the system would.
            Robolectric.buildService(CallRecordingService.class, start).create().startCommand(0, 1);
            phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
            // The last id is used because ids keep growing across the two calls.
            CallRecord row = db.findCallRecord(db.getLastCallRecordId());
            assertEquals(number, row.getPhoneNumber());
            // Captured before idle, because the test checks that this recorder, not whatever the
            // static field holds afterwards, was released.
            MediaRecorder recorder = CallRecordingService.recorder;
            fill(row.getFilePath());
            phone(TelephonyManager.EXTRA_STATE_IDLE, null);

            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
            assertFalse(CallRecordingService.isRecording);
        }
    }

    @Test
    public void missingPermissionGivesNotification130AndNoRow() {
        // Without RECORD_AUDIO, offhook posts the notice under id 130 and writes no row; a last id
        // of 0 means the table is empty.
        shadowOf(TestRecords.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        assertEquals("Permission required", posted(130).extras.getCharSequence(Notification.EXTRA_TITLE) + "");
        assertEquals(0, db.getLastCallRecordId());
    }

    @Test
    public void switchedOffAsksAndYesRecordsThisCallNoDoesNot() {
        // With recording switched off, ringing shows "Not recording" with a Start action. The
        // overlay permission lets the service show its prompt over other apps.
        prefs.edit().putBoolean("iscallRecordingOn", false).commit();
        ShadowSettings.setCanDrawOverlays(true);

        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertEquals("Not recording", text(foreground()));
        assertEquals("Start", foreground().actions[0].title.toString());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This call is not being recorded.", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the prompt, and this call is not recorded at all.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal and anything else the click posted to the main thread before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(0, db.getLastCallRecordId());

        phone(TelephonyManager.EXTRA_STATE_RINGING, "5552222");
        // The positive button records the second call; it gets id 1 because the declined call left
        // no row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals("5552222", db.findCallRecord(1).getPhoneNumber());
        assertEquals(1, db.getLastCallRecordId());
        assertTrue(CallRecordingService.isRecording);
        assertEquals("Recording", text(foreground()));
    }

    @Test
    public void firstRingWithRecordingOffShowsTheNoticeAndThePromptBeforeTheServiceStarts() {
        // Clears the static instance, so the receiver itself must post the notice under id 1 and
        // show the prompt during the first ring.
        ReflectionHelpers.setStaticField(CallRecordingService.class, "instance", null);
        prefs.edit().putBoolean("iscallRecordingOn", false).commit();
        ShadowSettings.setCanDrawOverlays(true);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5557701");

        assertEquals("Not recording", text(posted(1)));
        assertEquals("Start", posted(1).actions[0].title.toString());
        assertEquals("This call is not being recorded.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void stopAndStartFromTheNotification() throws Exception {
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        MediaRecorder first = CallRecordingService.recorder;
        // Moving the start back 5000 ms makes Stop record a duration of 5 s, written as 00:00:05.
        CallRecordingService.startMillis -= 5000;

        // The first tap acts as Stop: the recorder is released and the notice switches to Start.
        tap(foreground());
        assertEquals("00:00:05", db.findCallRecord(1).getDuration());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertEquals("Not recording", text(foreground()));

        // Without the pause, two recordings started within the same second would get the same path
        // and the inequality check below could fail.
        Thread.sleep(1000); // file names carry the second
        tap(foreground());
        CallRecord second = db.findCallRecord(2);
        assertEquals("5551234", second.getPhoneNumber());
        assertFalse(second.getFilePath().equals(db.findCallRecord(1).getFilePath()));
        assertTrue(new File(second.getFilePath()).exists());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(CallRecordingService.recorder).getState());
    }

    @Test
    public void startFromTheNotificationWorksBeforeAnyPhoneStateBroadcast() {
        // Clears the preferences the service keeps in a static field, as before the first
        // phone-state broadcast, to show the start action loads what it needs on its own.
        CallRecordingService.prefs = null;
        new CallRecordingService.Record_call_method().onReceive(app,
                new Intent(app.getString(R.string.com_torlavio_record_call_start_method)));

        assertTrue(new File(db.findCallRecord(1).getFilePath()).exists());
        assertTrue(CallRecordingService.isRecording);
    }

    @Test
    public void delayedStartBeginsAfterTheDelayAndNotForACallEndedFirst() {
        // Delays are in seconds: 5 before recording an incoming call and 10 before recording an
        // outgoing call.
        prefs.edit().putInt("incRecDelay", 5).putInt("outRecDelay", 10).commit();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // At 4 s the delay has not run out, so there is no row yet; one more second reaches the 5
        // s and recording starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(db.findCallRecord(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(CallRecordingService.isRecording);
        assertEquals("5551234", db.findCallRecord(1).getPhoneNumber());
        // The delayed recording got no data, so at idle its row is deleted; that is why the last
        // id is 0 at the end.
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        dial("5552222");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The outgoing call ended before its 10 s delay, and idling 20 s shows that the pending
        // start does not fire afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(CallRecordingService.isRecording);
        assertEquals(0, db.getLastCallRecordId());
    }

    @Test
    public void recordingModeFollowsItsLabel() {
        // The record list refers to contact id "42" and the ignore list to contact id "43",
        // matching the two fake contacts.
        PhoneNumberCount record = new PhoneNumberCount();
        record.setCount(1);
        record.setNumber("42");
        db.insertRecordContact(record);
        ContactRecordSetting ignore = new ContactRecordSetting();
        ignore.setId(1);
        ignore.setNumber("43");
        db.insertIgnoreContact(ignore);
        // Ann is to record, Bob to ignore, 5559999 unknown; per mode, which of them are recorded.
        String[] expected = {"Ann Bob 5559999 ", "Ann 5559999 ", "Ann ", "5559999 ", "Ann Bob "};
        // Examples from the expected table: mode 1 records all but the ignored contact, mode 3
        // only the unknown number, and mode 4 only the two contacts.
        for (int mode = 0; mode < 5; mode++) {
            prefs.edit().putInt("RecordingMode", mode).commit();
            String recorded = "";
            for (String number : new String[]{"5551234", "5552222", "5559999"}) {
                phone(TelephonyManager.EXTRA_STATE_RINGING, number);
                phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
                if (CallRecordingService.isRecording) {
                    CallRecord row = db.findCallRecord(db.getLastCallRecordId());
                    // A row with a contact name adds that name, otherwise its number, so the
                    // expected strings mix names and numbers.
                    recorded += (row.getContactName().isEmpty() ? row.getPhoneNumber() : row.getContactName()) + " ";
                } else {
                    assertEquals("Not recording", text(foreground()));
                }
                phone(TelephonyManager.EXTRA_STATE_IDLE, null);
            }
            assertEquals("mode " + mode, expected[mode], recorded);
        }
    }

    @Test
    public void recordCountLimitDropsTheOldestUnstarredRecordingWithItsFile() throws Exception {
        // Record_Count 50 caps unsaved recordings at 50; 50 rows already exist, so the new call
        // pushes the count to 51 and one row has to go.
        prefs.edit().putInt("Record_Count", 50).commit();
        for (int id = 1; id <= 50; id++) {
            File file = tmp.newFile("old" + id + ".amr");
            TestRecords.insert(id, "555", "", 0, 0, file.getPath());
        }
        // Row 1 is the oldest but starred, so the row dropped is row 2, the oldest unstarred one,
        // and its file goes with it.
        CallRecord starred = db.findCallRecord(1);
        starred.setIsStarred(1);
        db.updateCallRecord(starred);

        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        assertEquals(50, db.countUnsavedCallRecords());
        assertEquals("5551234", db.findCallRecord(51).getPhoneNumber());
        assertTrue(db.findCallRecord(1) != null && new File(tmp.getRoot(), "old1.amr").exists());
        assertNull(db.findCallRecord(2));
        assertFalse(new File(tmp.getRoot(), "old2.amr").exists());
    }

    @Test
    public void recordCountLimitAfterTheUpgradeFromVersion3DropsTheOldestRecording() throws Exception {
        prefs.edit().putInt("Record_Count", 50).commit();
        for (int id = 1; id <= 50; id++) {
            TestRecords.insert(id, "555", "", 0, 0, tmp.newFile("old" + id + ".amr").getPath());
        }
        // The upgrade adds isStarred, so the rows recorded before it hold NULL there.
        db.getWritableDatabase().execSQL("update CallRecordInbox set isStarred = null");

        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        assertEquals("5551234", db.findCallRecord(51).getPhoneNumber());
        assertNull(db.findCallRecord(1));
        assertFalse(new File(tmp.getRoot(), "old1.amr").exists());
    }

    @Test
    public void hiddenNameInArabicIsAFileOfTheStorageFolderThatImportReadsBack() throws Exception {
        // Arabic as the app language combined with the hidden file name checks that the file still
        // lands in the storage folder and can be read back.
        prefs.edit().putString("AppLangPref", "ar").putBoolean("EnableRecordedFileName", false).commit();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        Locale.setDefault(locale); // the app language had set it for the whole process

        File file = new File(db.findCallRecord(1).getFilePath());
        assertTrue(file.exists());
        assertEquals(folder, file.getParentFile());
        // Deleting the row leaves only the file, so the row found afterwards can only have come
        // from the import.
        db.deleteCallRecord(db.findCallRecord(1));
        // The import reads the duration from file metadata; 61000 ms is provided for this path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        // The folder is passed with a trailing slash; the import recovers the number from the
        // hidden file name.
        CallRecorderUtils.importRecordings(folder + "/", app);
        assertEquals("5551234", db.findCallRecord(1).getPhoneNumber());
    }

    @Test
    public void storageFolderThatCannotBeMadeGivesNoRowAndNoRecorder() {
        // The service fails to create this storage folder, so offhook writes no row and creates no
        // recorder.
        prefs.edit().putString("storePath", new File(tmp.getRoot(), "card/rec").getPath()).commit();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        assertEquals(0, db.getLastCallRecordId());
        assertNull(CallRecordingService.recorder);
    }

    /** A recorder whose start() fails for the in-call sources, as on phones that refuse them. */
    @Implements(MediaRecorder.class)
    public static class RefusingRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Only the two in-call sources are refused; any other source reaches the normal shadow
            // start.
            if (getAudioSource() == MediaRecorder.AudioSource.VOICE_CALL
                    || getAudioSource() == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
                throw new IllegalStateException("refused");
            }
            super.start();
        }
    }

    @Test
    @Config(shadows = RefusingRecorder.class)
    public void refusedSourceFallsBackToMicAndTheVolumeGoesBackToTheUsersLevel() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 2 stands for the user's own level, so the test can see it raised during the call
        // and restored after.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // After both in-call sources are refused, recording goes on from the microphone.
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(CallRecordingService.recorder).getAudioSource());
        assertTrue(CallRecordingService.isRecording);
        // The fallback is remembered as 1 under recorderSource.
        assertEquals(1, prefs.getInt("recorderSource", 0));
        // The call volume is at its maximum while recording from the microphone.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        // At idle the volume returns to the level held before the call, 2.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    /** A recorder whose start() fails for every source, as while another app holds the microphone. */
    @Implements(MediaRecorder.class)
    public static class BusyRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Every source fails, so no recording can start at all.
            throw new IllegalStateException("busy");
        }
    }

    @Test
    @Config(shadows = BusyRecorder.class)
    public void noSourceStartingShowsNotRecordingAndPutsTheVolumeBack() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);

        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertFalse(CallRecordingService.isRecording);
        assertEquals("Not recording", text(foreground()));
        // The volume is back at 2 right after the failed start, without waiting for the call to
        // end.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }
}
