package com.torlavio.callrecorderforandroidpro;

import android.content.Context;

/**
 * Starts the recording of the current call after the configured delay. It runs outside
 * onReceive, so it needs its own catch.
 */
final class DelayedCallStart implements Runnable {
    final CallRecordingService$CallRecorder receiver;
    final Context context;

    DelayedCallStart(CallRecordingService$CallRecorder receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            receiver.startRecordingForCall(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
