package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SnoozeItemClickListener implements AdapterView.OnItemClickListener {
    final Context context;
    /**
     * Id of the notification to snooze, not the row position passed to onItemClick.
     */
    final int todoId;

    SnoozeItemClickListener(Context context, int todoId)
    {
        this.context = context;
        this.todoId = todoId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The item's own id is used, not the row position, so the mapping holds if the rows are
        // reordered.
        int itemId = ((MenuItem2)parent.getItemAtPosition(position)).getId();

        NotifyService.cancelNotification(context, this.todoId);
        NotifyService.snoozeDialog.dismiss();
        NotifyService.snoozeDialog = null;


        // The ids buildSnoozeMenu sets, 1 to 5, map to 5, 10, 15, 20 and 30 minutes, e.g. id 3
        // snoozes for 15; any other id leaves the notification cancelled with nothing rescheduled.
        switch (itemId) {
            case 1:
                NotifyService.snoozeNotification(context, this.todoId, 5);
                break;

            case 2:
                NotifyService.snoozeNotification(context, this.todoId, 10);
                break;

            case 3:
                NotifyService.snoozeNotification(context, this.todoId, 15);
                break;

            case 4:
                NotifyService.snoozeNotification(context, this.todoId, 20);
                break;

            case 5:
                NotifyService.snoozeNotification(context, this.todoId, 30);
                break;
        }
    }
}
