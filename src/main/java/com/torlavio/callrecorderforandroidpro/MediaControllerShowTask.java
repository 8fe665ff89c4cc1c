/*
 * Re-enables MediaActivity's shared controller and, unless the activity is finishing, shows it
 * with timeout 0, which keeps it up until hidden; any failure is ignored.
 */
package com.torlavio.callrecorderforandroidpro;

class MediaControllerShowTask implements Runnable
{
    final MediaActivity activity;

    MediaControllerShowTask(MediaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        MediaActivity.mediaController.setEnabled(true);
            try {
                if (!activity.isFinishing())
                    MediaActivity.mediaController.show(0);
            } catch (Exception ex) {
            }
    }
}
