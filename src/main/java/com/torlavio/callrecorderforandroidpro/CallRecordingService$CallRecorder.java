/*
 * Turns phone-state broadcasts into recordings by reading and writing the static fields of
 * CallRecordingService, which the outgoing-call receiver and the notification actions share.
 * RINGING starts the service and keeps the incoming number. OFFHOOK starts recording, either at
 * once or after a delay from the preferences. IDLE writes the call's duration, deletes a
 * near-empty recording together with its row, and clears the shared call state.
 * startRecordingForCall applies the recording-mode filters, creates the output file, inserts a
 * CallRecord row and only then starts the MediaRecorder. Nothing past the permission check runs
 * until the contacts, phone, audio and storage permissions are all granted.
 */
package com.torlavio.callrecorderforandroidpro;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallRecordingService$CallRecorder extends BroadcastReceiver {
    /**
     * Replaces both path separators with '_', so a number such as "12/34" becomes "12_34" and the
     * file name cannot point into a subfolder of the storage directory.
     */
    private static String fileNamePart(String value) {
        return value.replace('/', '_').replace('\\', '_');
    }

    /**
     * Needs a non-empty phoneNumber and otherwise does nothing. For an outgoing call it relies on
     * recordStartDate and callDirection already set by OutGoingNumDetector. It returns early,
     * inserting no record, when recording is off, when a filter rejects the number or when the
     * file cannot be created. The row is inserted before startMediaRecorder runs, because the
     * recorder writes to currentRecord's file path.
     */
    final void startRecordingForCall(Context context) {
        if ((CallRecordingService.phoneNumber != null) && (!CallRecordingService.phoneNumber.isEmpty())) {

            CallRecordingService.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to true, so recording stays on until the user turns it off in the settings.
            boolean iscallrecording = CallRecordingService.prefs.getBoolean(context.getString(R.string.iscallRecordingOn), true);
            if (!iscallrecording) {
                // A sticky notification keeps the service in the foreground and offers the Start
                // action, so the user can still record this call by hand.
                CallRecordingService.showForegroundNotification(context, context.getString(R.string.app_name), context.getString(R.string.NotRecording), CallRecordingService.notificationId, false, true, false);
            } else {
                // matches("") is true only for an empty string. An outgoing call already has a
                // date from OutGoingNumDetector and keeps direction 1. An empty date means no
                // outgoing call was seen, so the call is stamped now and marked incoming (0).
                if (CallRecordingService.recordStartDate.matches("")) {
                    CallRecordingService.recordStartDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
                    CallRecordingService.callDirection = 0;
                }

                CallRecordDbHelper callRecordDbHelper = new CallRecordDbHelper(context);
                // Modes 1 to 4 select a filter; 0 and any other value record every call. Mode 1
                // uses the ignore table, 2 the record-contact table, and 3 and 4 check the
                // phone book.
                if (CallRecordingService.prefs.getInt(context.getString(R.string.RecordingMode), 0) == 1) {//Do not record numbers in ignore list
                    // Looks up the number's contact id from getContactIdForNumber in the ignore
                    // table. A match means the call is skipped, with the Not recording
                    // notification left showing.
                    CallRecordContact recordContact = callRecordDbHelper.findIgnoreContact(CallRecorderUtils.getContactIdForNumber(context, CallRecordingService.phoneNumber));
                    if (recordContact != null) {
                        CallRecordingService.showForegroundNotification(context, context.getString(R.string.app_name), context.getString(R.string.NotRecording), CallRecordingService.notificationId, false, true, false);
                        return;
                    }
                } else if (CallRecordingService.prefs.getInt(context.getString(R.string.RecordingMode), 0) == 2) {//Record only numbers in record list
                    // The reverse of mode 1: a contact id missing from the record table means the
                    // call is skipped.
                    CallRecordContact recordContact = callRecordDbHelper.findRecordContact(CallRecorderUtils.getContactIdForNumber(context, CallRecordingService.phoneNumber));
                    if (recordContact == null) {
                        CallRecordingService.showForegroundNotification(context, context.getString(R.string.app_name), context.getString(R.string.NotRecording), CallRecordingService.notificationId, false, true, false);
                        return;
                    }
                } else if (CallRecordingService.prefs.getInt(context.getString(R.string.RecordingMode), 0) == 3) {//Do not record phone book contacts
                    // Checked against the phone book itself, not the app's tables.
                    boolean contactexists = CallRecorderUtils.hasContact(context, CallRecordingService.phoneNumber);
                    if (contactexists) {
                        CallRecordingService.showForegroundNotification(context, context.getString(R.string.app_name), context.getString(R.string.NotRecording), CallRecordingService.notificationId, false, true, false);
                        return;
                    }
                } else if (CallRecordingService.prefs.getInt(context.getString(R.string.RecordingMode), 0) == 4) {//Record only phone book contacts
                    boolean contactexists = CallRecorderUtils.hasContact(context, CallRecordingService.phoneNumber);
                    if (!contactexists) {
                        CallRecordingService.showForegroundNotification(context, context.getString(R.string.app_name), context.getString(R.string.NotRecording), CallRecordingService.notificationId, false, true, false);
                        return;
                    }
                }

                // The start time for the duration, which IDLE or stopCallRecording later takes as
                // the current time minus startMillis.
                CallRecordingService.startMillis = System.currentTimeMillis();
                // A stored path wins. Without one, the folder is the external storage root plus
                // the app_name1 string.
                String storagepath = CallRecordingService.prefs.getString(context.getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name1));
                File recordDirectory = new File(storagepath);
                String baseName;
                // Direction 0 gives the in suffix and any other value the out suffix, so the base
                // name reads number_date_in or number_date_out, for example 5550100_<start
                // date>_in.
                if (CallRecordingService.callDirection == 0) {
                    baseName = fileNamePart(CallRecordingService.phoneNumber) + "_" + CallRecordingService.recordStartDate + "_" + context.getString(R.string.in);
                } else {
                    baseName = fileNamePart(CallRecordingService.phoneNumber) + "_" + CallRecordingService.recordStartDate + "_" + context.getString(R.string.out);
                }
                String fileName;
                // With readable names on (the default), the name is the CallRec string, '_', the
                // base name and the extension chosen by the same index that startMediaRecorder
                // uses for the output format.
                if (CallRecordingService.prefs.getBoolean(context.getString(R.string.EnableRecordedFileName), true)) {
                    fileName = context.getString(R.string.CallRec) + "_" + baseName + "" + CallRecordingService.fileExtensions[CallRecordingService.prefs.getInt(context.getString(R.string.fileExtention), 0)];
                } else {
                    fileName = context.getString(R.string.CallRec) + "_" + Base64.encodeToString((baseName).getBytes(), Base64.NO_WRAP).replace('/', '-') + "" + CallRecordingService.fileExtensions[CallRecordingService.prefs.getInt(context.getString(R.string.fileExtention), 0)];
                }

                // An existing file with the same name is deleted first. A second recording of the
                // same number and direction started within the same second therefore replaces the
                // first file.
                File record = new File(storagepath + "/", fileName);
                if (!recordDirectory.exists()) {
                    recordDirectory.mkdir();
                }
                if (record.exists()) {
                    record.delete();
                }
                try {
                    // When createNewFile returns false, the method leaves without a record or any
                    // notification change.
                    if (!record.createNewFile()) {
                        return;
                    }
                } catch (IOException ioex) {
                    // The first failure is retried once with every ':' of the time changed to '.',
                    // since some file systems reject colons in names. A second failure is logged
                    // and ends the attempt.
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
                }

                // Fills CallRecordingService.contactName from the phone book. When the number is
                // not found it keeps its earlier value, which is empty after a reset.
                CallRecordingService.lookupContactName(context, CallRecordingService.phoneNumber);

                // The new id is the highest stored id plus one. IDLE and stopCallRecording later
                // read the row back by this id to write its duration.
                CallRecordingService.currentRecordId = callRecordDbHelper.getLastCallRecordId() + 1;

                CallRecordingService.currentRecord = new CallRecord();
                CallRecordingService.currentRecord.setId(CallRecordingService.currentRecordId);
                CallRecordingService.currentRecord.setPhoneNumber(CallRecordingService.phoneNumber);
                CallRecordingService.currentRecord.setDate(CallRecordingService.recordStartDate);
                CallRecordingService.currentRecord.setNote("");
                CallRecordingService.currentRecord.setFilePath(record.getAbsolutePath());

                // Saved is 1 when the number's contact id is in the save table and 0 otherwise.
                String contactId = CallRecorderUtils.getContactIdForNumber(context, CallRecordingService.phoneNumber);
                CallRecordContact callRecordContact = callRecordDbHelper.findSaveContact(contactId);

                if (callRecordContact == null) {
                    CallRecordingService.currentRecord.setSaved(0);
                } else {
                    CallRecordingService.currentRecord.setSaved(1);
                }
                CallRecordingService.currentRecord.setContactName(CallRecordingService.contactName);
                CallRecordingService.currentRecord.setCallType(CallRecordingService.callDirection);
                // Here durationText is normally the reset value "00:00:00". The real length is
                // written into the row when the call ends.
                CallRecordingService.currentRecord.setDuration(CallRecordingService.durationText);
                CallRecordingService.currentRecord.setComment("");
                //save entry to database
                callRecordDbHelper.insertCallRecordAndPrune(CallRecordingService.currentRecord);
                // The recorder starts after the row is stored, and isRecording shows whether any
                // audio source could be started.
                CallRecordingService.startMediaRecorder(context);
                // The value of isRecording after the start decides both the text and whether the
                // sticky notification offers Stop or Start.
                CallRecordingService.showForegroundNotification(context, context.getString(R.string.app_name), context.getString(CallRecordingService.isRecording ? R.string.Recording : R.string.NotRecording), CallRecordingService.notificationId, false, true, CallRecordingService.isRecording);

                CallRecordingService.busy = false;
            }
        }
    }

    /**
     * Runs on every phone-state change. Any exception anywhere in the handler is swallowed, which
     * leaves the shared fields as they were when it was thrown.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Cancels a pending delayed start first. A state change before the delay runs out,
            // such as a hang-up during the delay, then prevents a late start.
            if (CallRecordingService.delayHandler != null) {
                CallRecordingService.delayHandler.removeCallbacksAndMessages(null);
            }
            CallRecordingService.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // The storage folder and the file named by R.string.nomedia are made on every
                // broadcast when missing. An I/O failure here is only logged and does not stop
                // call handling.
                File recordDirectory = new File(CallRecordingService.prefs.getString(context.getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name1)));
                if (!recordDirectory.exists()) {
                    recordDirectory.mkdir();
                }
                File nomediafile = new File(CallRecordingService.prefs.getString(context.getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name1) + "/"), context.getString(R.string.nomedia));
                if (!nomediafile.exists()) {
                    nomediafile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A one-element array, so that setAppLanguage can write a flag back through it.
            boolean[] isChanged = new boolean[1];
            isChanged[0] = true;
            String defLang = context.getString(R.string.SysDefault);
            String selectedLang = CallRecordingService.prefs.getString(context.getString(R.string.AppLangPref), defLang);
            CallRecorderUtils.setAppLanguage(context, selectedLang, isChanged);

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // The warning goes out under its own id 130 and does not move the service into the
                // foreground, so it cannot replace the recording notification.
                CallRecordingService.showNotification(context, context.getString(R.string.PermissionRequiredTitle), context.getString(R.string.PermissionRequiredNotifyMSG), 130, true, false, false);
            } else {

                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.d("Call", "onReceive: " + state);
                Log.d("mob", "onReceive: " + CallRecordingService.phoneNumber);

                // An empty number means no outgoing call set one, so the incoming delay is used.
                // OutGoingNumDetector has already set outRecDelay for outgoing calls and is not
                // overridden.
                if ((CallRecordingService.phoneNumber == null) || CallRecordingService.phoneNumber.isEmpty()) {
                    CallRecordingService.delaySeconds = CallRecordingService.prefs.getInt(context.getString(R.string.incRecDelay), 0);
                }

                CallRecordingService.receiveCount++;
                // OFFHOOK while a recording is running is ignored, so repeated broadcasts cannot
                // start a second recorder.
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {

                    if ((!CallRecordingService.isRecording)) {
                        if (CallRecordingService.phoneNumber == null || CallRecordingService.phoneNumber.isEmpty()) {
                            // Incoming calls normally already have the number from RINGING.
                            // Otherwise the PHONE_NUMBER extra is tried, and the broadcast is
                            // dropped when neither gives a number.
                            CallRecordingService.phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                            if (CallRecordingService.phoneNumber == null)
                                return;
                        }
                        Log.d("Call", "onReceive1:  " + state);

                        // A delay is given in seconds and posted in milliseconds: incRecDelay 5
                        // posts the start 5000 ms later. The delay is then set to 0, so another
                        // OFFHOOK in the same call starts at once. With a null handler, nothing
                        // starts.
                        if (CallRecordingService.delaySeconds > 0) {
                            if (CallRecordingService.delayHandler != null) {
                                CallRecordingService.delayHandler.postDelayed(new DelayedCallStart(this, context), CallRecordingService.delaySeconds * 1000);
                                CallRecordingService.delaySeconds = 0;
                            }
                        } else
                            startRecordingForCall(context);
                    }
                }
                // The call ended. The recorder is stopped and the row finished, or the state is
                // just cleared when nothing was recording.
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    //Stop recording
                    CallRecordDbHelper callRecordDbHelper = new CallRecordDbHelper(context);

                    Log.d("TAG", "onReceive: " + String.valueOf(CallRecordingService.isRecording));
                    if (CallRecordingService.isRecording) {
                        // For example, 125000 ms of elapsed time formats as 00:02:05, which is
                        // also kept in durationText.
                        CallRecordingService.elapsedMillis = (System.currentTimeMillis() - CallRecordingService.startMillis);
                        CallRecordingService.durationText = CallRecordingService.formatDuration(CallRecordingService.elapsedMillis);
                        // The row is read back from the database by its id, so the update writes
                        // the stored record with the new duration.
                        CallRecordingService.currentRecord = callRecordDbHelper.findCallRecord(CallRecordingService.currentRecordId);
                        CallRecordingService.currentRecord.setDuration(CallRecordingService.durationText);
                        callRecordDbHelper.updateCallRecord(CallRecordingService.currentRecord);
                        try {
                            File record = new File(CallRecordingService.currentRecord.getFilePath());
                            // Dividing by 1024 truncates, so any file under 1024 bytes counts as
                            // empty. A 1023-byte file gives 0 and is deleted along with its row.
                            long fSize = (record.length() / 1024);

                            if (fSize == 0) {
                                try {
                                    File f = new File(CallRecordingService.currentRecord.getFilePath());
                                    f.delete();
                                } catch (Exception dfex) {
                                }

                                callRecordDbHelper.deleteCallRecord(CallRecordingService.currentRecord);

                                // cancelNotification also takes the service out of the foreground
                                // and stops it.
                                CallRecordingService.cancelNotification(context, CallRecordingService.notificationId);
                            } else {
                                // Otherwise an inbox notification shows the number of unsaved
                                // records. It is not sticky, so the service leaves the foreground
                                // and stops.
                                if (CallRecordingService.prefs.getBoolean(context.getString(R.string.enableNotification), true)) {
                                    int reccount = callRecordDbHelper.countUnsavedCallRecords();
                                    CallRecordingService.showForegroundNotification(context, context.getString(R.string.inbox), String.format(context.getString(R.string.List), String.valueOf(reccount)), CallRecordingService.notificationId, true, false, false);
                                } else {
                                    CallRecordingService.cancelNotification(context, CallRecordingService.notificationId);
                                }
                            }
                        } catch (Exception ex) {
                            // When the file cannot be checked, the row is kept and the same
                            // inbox-or-cancel choice is made.
                            if (CallRecordingService.prefs.getBoolean(context.getString(R.string.enableNotification), true)) {
                                int reccount = callRecordDbHelper.countUnsavedCallRecords();
                                CallRecordingService.showForegroundNotification(context, context.getString(R.string.inbox), String.format(context.getString(R.string.List), String.valueOf(reccount)), CallRecordingService.notificationId, true, false, false);
                            } else {
                                CallRecordingService.cancelNotification(context, CallRecordingService.notificationId);
                            }
                        }
                        // Stops and releases the recorder, clears every per-call field including
                        // phoneNumber, and puts the call volume back. The isRecording check above
                        // ensures it does not skip all of this.
                        CallRecordingService.resetRecordingState();

                    } else {
                        // Nothing was recording: the call was filtered, recording was off or the
                        // user stopped it. The fields are cleared here directly because
                        // resetRecordingState does nothing when isRecording is false. Clearing
                        // phoneNumber lets the next call store its own number.
                        CallRecordingService.isRecording = false;
                        CallRecordingService.phoneNumber = "";
                        CallRecordingService.recordStartDate = "";
                        CallRecordingService.contactName = "";
                        CallRecordingService.durationText = "00:00:00";
                        CallRecordingService.elapsedMillis = 0L;
                        CallRecordingService.startMillis = 0L;
                        CallRecordingService.callDirection = 0;
                        CallRecordingService.currentRecord = null;
                        CallRecordingService.currentRecordId = 0;

                        if (CallRecordingService.prefs.getBoolean(context.getString(R.string.enableNotification), true)) {
                            int reccount = callRecordDbHelper.countUnsavedCallRecords();
                            CallRecordingService.showForegroundNotification(context, context.getString(R.string.inbox), String.format(context.getString(R.string.List), String.valueOf(reccount)), CallRecordingService.notificationId, true, false, false);
                        } else {
                            CallRecordingService.cancelNotification(context, CallRecordingService.notificationId);
                        }
                    }
                }

                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    // A call begins: the notifications of OFFHOOK and IDLE need the running service.
                    context.startService(new Intent(context, CallRecordingService.class));
                    if ((!CallRecordingService.isRecording)) {
                        // A stored number means a call is already in progress. A second RINGING,
                        // such as a waiting call, keeps the first number.
                        if ((CallRecordingService.phoneNumber == null) || CallRecordingService.phoneNumber.matches("")) {
                            CallRecordingService.phoneNumber = intent.getStringExtra("incoming_number");
                            CallRecordingService.prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            boolean iscallrecording = CallRecordingService.prefs.getBoolean(context.getString(R.string.iscallRecordingOn), true);
                            if (!iscallrecording) {
                                // With recording off, the user gets the Not recording notification
                                // and, where allowed, a dialog about recording this call.
                                CallRecordingService.showNotRecordingDialog(context, context.getString(R.string.app_name), context.getString(R.string.CallRecordNotification));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
