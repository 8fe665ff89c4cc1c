/*
 * Holds the call recording state in static fields, shared by three receivers for phone state,
 * outgoing calls and notification actions, which all work through these static helpers. A
 * recording is made by creating its file, inserting a CallRecord row under the next id, and then
 * starting a MediaRecorder that falls back through several audio sources until one starts.
 * Stopping takes the duration from startMillis, updates the row by id, releases the recorder and
 * restores the call volume. The service instance carries the foreground notification: a sticky
 * notification keeps it in the foreground, and a non-sticky one takes it out and stops it.
 */
package com.torlavio.callrecorderforandroidpro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallRecordingService extends Service {
    /**
     * Set only in onStartCommand. cancelNotification dereferences it, so the service must have
     * been started before that helper runs; until then showForegroundNotification posts through
     * the NotificationManager.
     */
    private static CallRecordingService instance;
    private final IBinder binder = new ServiceBinder(this);
    /**
     * The recorderSource preference is an index into this array: 0 is VOICE_CALL, 1 MIC, 3
     * VOICE_COMMUNICATION. The fallback code writes 3 and 1 back to that preference, so the order
     * must not change.
     */
    static int[] audioSources = new int[]{MediaRecorder.AudioSource.VOICE_CALL,
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            MediaRecorder.AudioSource.VOICE_DOWNLINK,
            MediaRecorder.AudioSource.VOICE_UPLINK};

    /**
     * Indexed by the fileExtention preference, the same index that picks container and encoder in
     * startMediaRecorder, so .amr, .mp4 and .3gp stay paired with their formats.
     */
    static String[] fileExtensions = new String[]{".amr", ".mp4", ".3gp"};
    static MediaRecorder recorder;
    /**
     * True only after MediaRecorder.start succeeded. Start, stop, reset and the IDLE handling all
     * branch on it.
     */
    static boolean isRecording = false;
    static int receiveCount = 0;
    /**
     * Empty between calls. It is set at RINGING or by OutGoingNumDetector and cleared when a call
     * ends idle.
     */
    static String phoneNumber = "";
    /**
     * An empty value means this call has not been stamped yet, which startRecordingForCall treats
     * as an incoming call.
     */
    static String recordStartDate = "";
    static String contactName = "";
    static String durationText = "00:00:00";
    static long elapsedMillis;
    static long startMillis;
    /**
     * 0 is incoming and 1 is outgoing. It picks the in or out suffix of the file name and is
     * stored as the record's call type.
     */
    static int callDirection;
    /**
     * The id of the row for the running recording. It is used to read the row back for its
     * duration, and is 0 after a reset.
     */
    static int currentRecordId;
    static CallRecord currentRecord;
    static SharedPreferences prefs;
    static boolean busy = false;
    /**
     * Seconds to wait after OFFHOOK before recording, taken from outRecDelay or incRecDelay and
     * set to 0 once a delayed start is posted.
     */
    static int delaySeconds = 0;
    /**
     * Holds delayed starts. Every phone-state broadcast clears it with
     * removeCallbacksAndMessages(null).
     */
    static Handler delayHandler = new Handler();
    /**
     * One id shared by the Recording, Not recording and inbox notifications, so each replaces the
     * one before.
     */
    static int notificationId = 1;
    /**
     * audioManager stays null until raiseVolume has run with its preference on. Until then
     * restoreVolume does nothing.
     */
    static AudioManager audioManager = null;
    /**
     * The in-call volume saved by raiseVolume, which restoreVolume sets back.
     */
    static int savedVolume = 0;

    public CallRecordingService() {
    }

    /**
     * Sets the voice-call stream back to savedVolume without a sound or vibration. Errors are only
     * logged.
     */
    public static void restoreVolume() {
        try {
            if (audioManager != null)
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With IncreaseVolumePref on (the default), saves the current voice-call volume and then sets
     * the stream to its maximum. startMediaRecorder calls it before prepare.
     */
    public static void raiseVolume(Context context) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.getBoolean(context.getString(R.string.IncreaseVolumePref), true)) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the running service out of the foreground, which removes its notification, cancels
     * the notification with this id and stops the service, as a non-sticky notification does.
     */
    static void cancelNotification(Context context, int notifyId) {
        instance.stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
        instance.stopSelf();
    }

    /**
     * Queries PhoneLookup for the number and sets contactName to the display name of the first
     * match. An empty number or no match leaves contactName unchanged, and a query error is shown
     * as a toast and logged.
     */
    static void lookupContactName(Context context, String number) {
        try {
            if (number != null && !number.isEmpty()) {
                Cursor contactLookup = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{ContactsContract.Contacts._ID, ContactsContract.Data.LOOKUP_KEY, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                if (contactLookup != null) {
                    if (contactLookup.moveToFirst()) {
                        contactName = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    }
                    contactLookup.close();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Builds HH:MM:SS from milliseconds and also stores the result in durationText. Worked
     * example: 3723000 ms gives 3723 s, so seconds 3, minutes 62 % 60 = 2 and hours 1, giving
     * 01:02:03. Hours are also taken modulo 60.
     */
    static String formatDuration(float useMillis) {
        long minute = (long) (useMillis / 1000 / 60);
        long hours = (long) (useMillis / 1000 / 60 / 60);
        long second = (long) (useMillis / 1000) % 60;

        String strsecond = String.valueOf(second);
        String mseconds = String.valueOf(useMillis);

        // 0 becomes 00 and 1 to 9 get a leading zero, while 10 and above are kept as they are. The
        // same padding follows for minutes and hours.
        if (strsecond.compareTo("0") == 0) {
            strsecond = "00";
        } else if ((second < 10) && (second > 0)) {
            strsecond = "0" + strsecond;
        }
        minute = (minute % 60);
        String strminute = String.valueOf(minute);
        if (strminute.compareTo("0") == 0) {
            strminute = "00";
        } else if ((minute < 10) && (minute > 0)) {
            strminute = "0" + strminute;
        }
        hours = (hours % 60);
        String hour = String.valueOf(hours);
        if (hour.compareTo("0") == 0) {
            hour = "00";
        } else if ((hours < 10) && (hours > 0)) {
            hour = "0" + hour;
        }
        if (mseconds.length() == 2) {
            mseconds = "0" + mseconds;
        }
        if (mseconds.length() <= 1) {
            mseconds = "00";
        }
        mseconds.substring(mseconds.length() - 3, mseconds.length() - 2);

        Log.v("time", "time is " + hour + ":" + strminute + ":" + strsecond);
        String durationStr = hour + ":" + strminute + ":" + strsecond;
        durationText = durationStr;
        return durationStr;
    }

    /**
     * Does nothing unless isRecording is true. stop() can throw when little or no audio was
     * captured; that is logged, and reset and release still run so the recorder is freed. Unlike
     * stopCallRecording, this also clears phoneNumber and callDirection.
     */
    public static void resetRecordingState() {
        if (isRecording) {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            isRecording = false;
            phoneNumber = "";
            recordStartDate = "";
            contactName = "";
            durationText = "00:00:00";
            elapsedMillis = 0L;
            startMillis = 0L;
            callDirection = 0;
            currentRecord = null;
            currentRecordId = 0;
            restoreVolume();
        }
    }

    /**
     * Needs currentRecord to be set, because its file path is the output. It tries the preferred
     * source, then VOICE_COMMUNICATION, then MIC, then DEFAULT. After each reset the source,
     * format, encoder, output file and prepare are set again in that order, as MediaRecorder
     * requires. isRecording becomes true only after a successful start, and a call while already
     * recording does nothing.
     */
    public static void startMediaRecorder(Context context) {
        if (!isRecording) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            recorder = new MediaRecorder();
            int selectedsourcepref = prefs.getInt(context.getString(R.string.recorderSource), 0);
            // Index 0, the default, selects VOICE_CALL.
            recorder.setAudioSource(audioSources[selectedsourcepref]);

            int prefExtension = prefs.getInt(context.getString(R.string.fileExtention), 0);
            // Extension index 0 gives AMR_NB with the AMR_NB encoder, 1 gives MPEG_4 with AAC, and
            // 2 gives THREE_GPP with AMR_NB, matching fileExtensions.
            switch (prefExtension) {
                case 0: {
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    break;
                }
                case 1: {
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    break;
                }
                case 2: {
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    break;
                }
            }

            // The volume is raised before prepare and restored by stopCallRecording,
            // resetRecordingState or a final failure to start.
            raiseVolume(context);

            // Prepare errors are only logged. The start that follows then throws and leads into
            // the fallback chain.
            try {
                recorder.setOutputFile(currentRecord.getFilePath());
                recorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                recorder.start();
                isRecording = true;
            } catch (Exception ex) {
                //Fall back to another audio source and remember it
                recorder.reset();
                SharedPreferences.Editor editor = prefs.edit();
                // 3 is the index of VOICE_COMMUNICATION in audioSources, so later recordings begin
                // with that source.
                editor.putInt(context.getString(R.string.recorderSource), 3);
                editor.apply();

                // The source must be set again after reset, because reset returns the recorder to
                // its initial state.
                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);

                switch (prefExtension) {
                    case 0: {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        break;
                    }
                    case 1: {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        break;
                    }
                    case 2: {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        break;
                    }
                }

                recorder.setOutputFile(currentRecord.getFilePath());
                try {
                    recorder.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    recorder.start();
                    isRecording = true;
                } catch (Exception exc) {
                    exc.printStackTrace();

                    recorder.reset();
                    SharedPreferences.Editor micSourceEditor = prefs.edit();
                    // 1 is the index of MIC in audioSources, and it replaces the 3 saved one step
                    // earlier.
                    micSourceEditor.putInt(context.getString(R.string.recorderSource), 1);
                    micSourceEditor.apply();

                    recorder.setAudioSource(audioSources[1]);

                    switch (prefExtension) {
                        case 0: {
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                            break;
                        }
                        case 1: {
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            break;
                        }
                        case 2: {
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                            break;
                        }
                    }
                    recorder.setOutputFile(currentRecord.getFilePath());
                    try {
                        recorder.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        recorder.start();

                        isRecording = true;
                    } catch (Exception exx) {
                        exx.printStackTrace();

                        recorder.reset();
                        // DEFAULT is not saved to the preference, so MIC stays stored for the next
                        // recording.
                        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                        switch (prefExtension) {
                            case 0: {
                                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                                break;
                            }
                            case 1: {
                                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                                break;
                            }
                            case 2: {
                                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                                break;
                            }
                        }
                        recorder.setOutputFile(currentRecord.getFilePath());
                        try {
                            recorder.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            recorder.start();
                            isRecording = true;
                        } catch (Exception exc2) {
                            exc2.printStackTrace();
                            // No source started: free the recorder and put the volume back, as
                            // stopCallRecording does.
                            recorder.release();
                            recorder = null;
                            // Matches the raiseVolume done before the first attempt, leaving
                            // isRecording false with no recorder.
                            restoreVolume();
                        }
                    }
                }
            }
        }
    }

    /**
     * When phoneNumber is non-null, posts the sticky Not recording notification with a Start
     * action. On API 23 and later it needs the overlay permission to show a system alert dialog;
     * without it, a toast asks the user to enable it. The dialog appears only when recording is
     * off and notifyCallNotRecording (default on) is set.
     */
    static void showNotRecordingDialog(Context context, String title, String message) {
        if (phoneNumber != null) {
            showForegroundNotification(context, context.getString(R.string.app_name), context.getString(R.string.NotRecording), notificationId, false, true, false);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(context))) {
                Toast.makeText(context, context.getString(R.string.app_name) + ":" + context.getString(R.string.EnableOverlay), Toast.LENGTH_LONG).show();
            } else {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                boolean iscallrecording = prefs.getBoolean(context.getString(R.string.iscallRecordingOn), true);
                boolean notifyusr = prefs.getBoolean(context.getString(R.string.notifyCallNotRecording), true);

                if ((!iscallrecording) && (notifyusr)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    // TYPE_SYSTEM_ALERT puts the dialog in a window over other apps, which a
                    // dialog built from a receiver context needs because it has no activity
                    // window.
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    alertDialog.setTitle(title);
                    alertDialog.setMessage(message);
                    // Yes goes to DialogYesListener and No to DialogNoListener.
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes), new DialogYesListener(context));

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No), new DialogNoListener());
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Manual stop from the notification. Unlike resetRecordingState it keeps phoneNumber and
     * callDirection, so a manual start can record the same call again. The later IDLE sees
     * isRecording false and clears them. Does nothing when not recording.
     */
    public static void stopCallRecording(Context context) {
        if (isRecording) {
            // The sticky Not recording notification keeps the service in the foreground and swaps
            // Stop for Start.
            showForegroundNotification(context, context.getString(R.string.app_name), context.getString(R.string.NotRecording), notificationId, false, true, false);

            elapsedMillis = (System.currentTimeMillis() - startMillis);
            durationText = formatDuration(elapsedMillis);
            CallRecordDbHelper callRecordDbHelper = new CallRecordDbHelper(context);
            // The row is read back by id so the new duration is written to the stored record.
            currentRecord = callRecordDbHelper.findCallRecord(currentRecordId);
            currentRecord.setDuration(durationText);
            callRecordDbHelper.updateCallRecord(currentRecord);

            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            isRecording = false;
            recordStartDate = "";
            contactName = "";
            durationText = "00:00:00";
            elapsedMillis = 0L;
            startMillis = 0L;
            currentRecordId = 0;

            restoreVolume();
        }
    }

    /**
     * Posts a plain notification without actions that opens LoginActivity when tapped. Unlike
     * showForegroundNotification, it never changes the service's foreground state.
     */
    static void showNotification(Context context, String title, String message, int notifyId, boolean autoCancel, boolean isSticky, boolean recording) {
        Intent intent = new Intent(context, LoginActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.smallappicon);
            builder.setColor(Color.rgb(247, 67, 110));
        } else {
            builder.setSmallIcon(R.drawable.appicon);
        }

        // A time of 0 with DEFAULT_SOUND and the highest priority.
        builder.setWhen(0L).setContentTitle(title).setContentText(message).setDefaults(NotificationCompat.DEFAULT_SOUND).setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(pIntent);

        builder.setAutoCancel(autoCancel);
        builder.setOngoing(isSticky);

        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * Sticky notifications keep the service in the foreground and carry a Stop action when
     * recording is true, or a Start action otherwise. Non-sticky ones take the service
     * out of the foreground, post an ordinary notification under the same id and stop the service.
     * Before the service has started, the notification is only posted.
     */
    static void showForegroundNotification(Context context, String title, String message, int notifyId, boolean autoCancel, boolean isSticky, boolean recording) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each notification reuse one PendingIntent
        // to LoginActivity, with its extras updated in place.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.smallappicon);
            builder.setColor(Color.rgb(247, 67, 110));
        } else {
            builder.setSmallIcon(R.drawable.appicon);
        }

        builder.setWhen(0L).setContentTitle(title).setContentText(message).setDefaults(NotificationCompat.DEFAULT_SOUND).setPriority(NotificationCompat.PRIORITY_MAX);

        if (isSticky) {
            // Start and Stop both target Record_call_method with request code 0. Their action
            // strings differ, so each gets its own PendingIntent.
            if (!recording)
                builder.addAction(R.drawable.ic_record_call_white, context.getString(R.string.Start), PendingIntent.getBroadcast(context, 0, new Intent(context, Record_call_method.class).setAction(context.getString(R.string.com_torlavio_record_call_start_method)), PendingIntent.FLAG_UPDATE_CURRENT));
            else
                builder.addAction(R.drawable.ic_dont_record_white, context.getString(R.string.Stop), PendingIntent.getBroadcast(context, 0, new Intent(context, Record_call_method.class).setAction(context.getString(R.string.com_torlavio_record_call_stop_method)), PendingIntent.FLAG_UPDATE_CURRENT));
        }

        builder.setContentIntent(pIntent);

        builder.setAutoCancel(autoCancel);
        builder.setOngoing(isSticky);

        if (instance == null) {
            notificationManager.notify(notifyId, builder.build());
        } else if (isSticky) {
            instance.startForeground(notifyId, builder.build());
        } else {
            instance.stopForeground(true);
            notificationManager.notify(notifyId, builder.build());
            instance.stopSelf();
        }
    }

    /**
     * Manual start from the notification action. It uses the phoneNumber and callDirection kept
     * from the current call and skips the RecordingMode filters of the automatic path.
     */
    static void startCallRecording(Context context) {
        // Only a null number returns here. An empty number, as after IDLE, still records, and the
        // file name then begins with the CallRec string followed by "__" and the date.
        if (phoneNumber != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // Makes the storage folder and the file named by R.string.nomedia when missing, as
                // the phone-state receiver does. Failure is only logged.
                File recordDirectory = new File(prefs.getString(context.getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name1)));
                if (!recordDirectory.exists()) {
                    recordDirectory.mkdir();
                }
                File nomediafile = new File(prefs.getString(context.getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name1) + "/"), context.getString(R.string.nomedia));
                if (!nomediafile.exists()) {
                    nomediafile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A manual start always stamps a new date, so each manual recording in one call gets
            // its own file name.
            recordStartDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
            startMillis = System.currentTimeMillis();
            String storagepath = prefs.getString(context.getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name1));
            File recordDirectory = new File(storagepath);

            String baseName;
            if (callDirection == 0) {
                baseName = fileNamePart(phoneNumber) + "_" + recordStartDate + "_" + context.getString(R.string.in);
            } else {
                baseName = fileNamePart(phoneNumber) + "_" + recordStartDate + "_" + context.getString(R.string.out);
            }

            String fileName;
            if (prefs.getBoolean(context.getString(R.string.EnableRecordedFileName), true)) {
                fileName = context.getString(R.string.CallRec) + "_" + baseName + "" + fileExtensions[prefs.getInt(context.getString(R.string.fileExtention), 0)];
            } else {
                // With readable names off, the number, date and direction are Base64-encoded on
                // one line (NO_WRAP) instead of shown as plain text. Base64's '/' is written as '-'
                // so the name points into no subfolder.
                fileName = context.getString(R.string.CallRec) + "_" + Base64.encodeToString((baseName).getBytes(), Base64.NO_WRAP).replace('/', '-') + "" + fileExtensions[prefs.getInt(context.getString(R.string.fileExtention), 0)];
            }

            // An existing file with the same name is deleted before the new one is created.
            File record = new File(storagepath + "/", fileName);
            if (!recordDirectory.exists()) {
                recordDirectory.mkdir();
            }
            if (record.exists()) {
                record.delete();
            }
            try {
                if (!record.createNewFile()) {
                    return;
                }
            } catch (Exception wxex) {
                // Any exception, not only IOException, leads to a single retry with every ':'
                // changed to '.'. An error during the retry is shown as a toast and ends the
                // start.
                try {
                    wxex.printStackTrace();
                    String dottedFileName = fileName.replace(":", ".");
                    record = new File(storagepath + "/", dottedFileName);
                    if (!recordDirectory.exists()) {
                        recordDirectory.mkdir();
                    }
                    if (record.exists()) {
                        record.delete();
                    }
                    try {
                        if (!record.createNewFile()) {
                            return;
                        }
                    } catch (IOException iex) {
                        iex.printStackTrace();
                        return;
                    }

                } catch (Exception wx) {
                    wx.printStackTrace();
                    CallRecorderUtils.showToast(wx.getMessage(), context);
                    return;
                }
            }
            try {
                // Everything from the contact lookup to the notification is in one try. An
                // exception is logged and toasted, and the steps after it are skipped.
                lookupContactName(context, phoneNumber);

                CallRecordDbHelper callRecordDbHelper = new CallRecordDbHelper(context);
                // Next id after the highest stored one. stopCallRecording reads the row back by
                // this id.
                currentRecordId = callRecordDbHelper.getLastCallRecordId() + 1;

                currentRecord = new CallRecord();
                currentRecord.setId(currentRecordId);
                currentRecord.setPhoneNumber(phoneNumber);
                currentRecord.setDate(recordStartDate);
                currentRecord.setNote("");
                currentRecord.setFilePath(record.getAbsolutePath());


                String contactId = CallRecorderUtils.getContactIdForNumber(context, phoneNumber);
                CallRecordContact callRecordContact = callRecordDbHelper.findSaveContact(contactId);

                if (callRecordContact == null) {
                    currentRecord.setSaved(0);
                } else {
                    currentRecord.setSaved(1);
                }

                currentRecord.setContactName(contactName);
                currentRecord.setCallType(callDirection);
                currentRecord.setDuration(durationText);
                currentRecord.setComment("");
                //save entry to database
                callRecordDbHelper.insertCallRecordAndPrune(currentRecord);
                // The row is stored before the recorder starts, because the recorder takes its
                // output path from currentRecord.
                startMediaRecorder(context);
                // Whether the start succeeded decides whether the sticky notification shows
                // Recording with Stop or Not recording with Start.
                showForegroundNotification(context, context.getString(R.string.app_name), context.getString(isRecording ? R.string.Recording : R.string.NotRecording), notificationId, false, true, isRecording);

                busy = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                CallRecorderUtils.showToast(ex.getMessage(), context);
            }
        }
    }

    /**
     * Same separator replacement as the phone-state receiver: '/' and '\' become '_'.
     */
    private static String fileNamePart(String value) {
        return value.replace('/', '_').replace('\\', '_');
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Call", "On Service Create");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // instance is set here and not in onCreate. Until a start command arrives,
        // showForegroundNotification has no service to move into the foreground.
        instance = this;
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again and sets instance.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            Log.d("Call", "OnDestroy");
        } catch (Exception e) {
        }
    }

    /**
     * Outgoing calls are announced before OFFHOOK. This receiver sets the outgoing delay, stamps
     * recordStartDate, sets callDirection to 1 and stores the dialled number, so the phone-state
     * receiver finds them at OFFHOOK and keeps the outgoing direction. The delay is read before
     * the permission check.
     */
    public static class OutGoingNumDetector extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("call", "onReceive: out");

            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The phone-state receiver replaces this with incRecDelay only when phoneNumber is
            // still empty, so the outgoing delay survives until OFFHOOK.
            delaySeconds = prefs.getInt(context.getString(R.string.outRecDelay), 0);

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                showNotification(context, context.getString(R.string.PermissionRequiredTitle), context.getString(R.string.PermissionRequiredNotifyMSG), 130, true, false, false);
            } else {
                // A call begins: the notifications of OFFHOOK and IDLE need the running service.
                context.startService(new Intent(context, CallRecordingService.class));
                // A non-empty date tells startRecordingForCall not to restamp the call or reset
                // its direction to incoming.
                recordStartDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
                callDirection = 1;
                // Replaces any earlier number, so the number just dialled is the one recorded.
                phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                lookupContactName(context, phoneNumber);
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                boolean iscallrecording = prefs.getBoolean(context.getString(R.string.iscallRecordingOn), true);
                // With recording off, the user is told and may be offered the dialog to record
                // this call.
                if (!iscallrecording) {
                    showNotRecordingDialog(context, context.getString(R.string.app_name), context.getString(R.string.CallRecordNotification));
                }
            }
        }
    }

    /**
     * Handles the Start and Stop actions on the foreground notification. A null intent or an empty
     * action is ignored, and both actions need the same four permissions as the phone-state
     * receiver.
     */
    public static class Record_call_method extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String intentAction = intent.getAction();
            if ((intentAction == null) || (intentAction.isEmpty())) return;

            Log.d("calll", "hp");

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                showNotification(context, context.getString(R.string.PermissionRequiredTitle), context.getString(R.string.PermissionRequiredNotifyMSG), 130, true, false, false);
            } else {
                // matches tests the whole action against the resource string read as a pattern.
                // Each action string is tested on its own, so stop and start are checked one after
                // the other.
                if (intentAction.matches(context.getString(R.string.com_torlavio_record_call_stop_method)))
                    stopCallRecording(context);

                if (intentAction.matches(context.getString(R.string.com_torlavio_record_call_start_method)))
                    startCallRecording(context);
            }
        }
    }
}
