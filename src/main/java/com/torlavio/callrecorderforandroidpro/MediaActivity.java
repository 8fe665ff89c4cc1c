/*
 * Plays one call recording on its own screen. onCreate looks up the record by id, builds a
 * MediaPlaybackController that uses this activity as its MediaPlayerControl, and starts preparing
 * the player asynchronously. onPrepared then starts playback and shows the controller. The
 * controller's buttons call back into start, pause, seekTo and the other control methods, each of
 * which forwards to the static player. Because both fields are static, opening another recording
 * reassigns them.
 */
package com.torlavio.callrecorderforandroidpro;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Built-in player for the recording whose id comes in the callRecordId extra. Player and
 * controller are static; MediaPlaybackController releases the player when Back is pressed.
 */
public class MediaActivity extends android.support.v7.app.AppCompatActivity
        implements MediaController.MediaPlayerControl, MediaPlayer.OnPreparedListener {

    static MediaPlayer mediaPlayer;
    static MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        // A missing extra yields id 0.
        int id = getIntent().getIntExtra(getString(R.string.callRecordId), 0);
        CallRecord record = new CallRecordDbHelper(this).findCallRecord(id);
        setTitle(record.getDisplayName());

        mediaController = new MediaPlaybackController(this, this);
        // The controller asks this activity for duration, position and play state, so the player
        // must be assigned before the controller first queries it.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(findViewById(R.id.mediaLayout));

        mediaPlayer = new MediaPlayer();
        // Set before prepareAsync so the prepared callback reaches onPrepared.
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(record.getFilePath());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the data source cannot be set, the player is never prepared, so playback never
            // starts and the controller is never shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        // Posted, so the controller is shown once the anchor view is attached.
        new Handler().post(new MediaControllerShowTask(this));
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports no buffering progress, so the controller's secondary progress stays empty.
        return 0;
    }

    @Override
    public boolean canPause() {
        // With all three returning true, the controller offers pause and both seek directions.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }
}
