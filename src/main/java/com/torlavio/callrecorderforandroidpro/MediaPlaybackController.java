/*
 * Media controller that ignores every hide request except the back key. hide() does nothing, so
 * timeouts and taps cannot dismiss it. Back hides it through the parent, releases and nulls the
 * shared player, finishes the activity, then still passes the key on.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

class MediaPlaybackController extends MediaController
{
    final MediaActivity activity;

    MediaPlaybackController(MediaActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void hide()
    {
        // Keeps the controller on screen; it is only hidden when leaving with back.
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            super.hide();

            if (MediaActivity.mediaPlayer != null)
            {

                MediaActivity.mediaPlayer.release();
                MediaActivity.mediaPlayer = null;
            }

            activity.finish();
        }

        return super.dispatchKeyEvent(event);
    }
}
