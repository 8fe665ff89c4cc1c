/*
 * Dialog callback that cancels nothing itself: it opens a second dialog through
 * showConfirmTodoDialog with the ConfirmCancel title and message for the same task and list.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

final class TaskCancelConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The context supplies the strings and is handed on to the next dialog.
     */
    final Context context;
    final TodoItem task;
    final ListView listView;

    TaskCancelConfirmListener(Context context, TodoItem task, ListView listView) {
        this.context = context;
        this.task = task;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallRecorderUtils.showConfirmTodoDialog(
                context,
                context.getString(R.string.ConfirmCancel),
                context.getString(R.string.ConfirmCancelMSG),
                task,
                listView
        );
    }
}
