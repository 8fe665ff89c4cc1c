/*
 * Dialog callback that sets a to-do task's status to the Done text, saves it through the database
 * helper and redraws the to-do list.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

final class TaskDoneClickListener implements DialogInterface.OnClickListener {

    final TodoItem task;
    final Context context;
    final CallRecordDbHelper database;
    final ListView listView;

    TaskDoneClickListener(TodoItem task, Context context, CallRecordDbHelper database, ListView listView) {
        this.task = task;
        this.context = context;
        this.database = database;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The status is the string resource as resolved for the current locale, not a fixed code.
        task.setStatus(context.getString(R.string.Done));
        database.updateTodo(task);
        CallRecorderUtils.showTodoList(context, listView);
    }
}
