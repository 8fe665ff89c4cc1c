/*
 * Handles a tap in a task's options dialog: it closes the dialog and, by the tapped MenuItem2's
 * title, either opens the task editor or shows the status dialog.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class TaskOptionsItemClickListener implements AdapterView.OnItemClickListener {

    final AlertDialog dialog;
    final Context context;
    final TodoItem task;
    final ListView listView;

    TaskOptionsItemClickListener(AlertDialog dialog, Context context, TodoItem task, ListView listView) {
        this.dialog = dialog;
        this.context = context;
        this.task = task;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MenuItem2 menuItem = (MenuItem2) adapterView.getItemAtPosition(position);
        String title = menuItem.getTitle();
        dialog.dismiss();

        // matches compares the whole title against the resource text read as a regular expression;
        // a title equal to neither option does nothing more.
        if (title.matches(context.getString(R.string.Edit))) {
            CallRecorderUtils.openEditTodo(task, context);
        } else if (title.matches(context.getString(R.string.ChangeStatus))) {
            // The same task and list go on to the status dialog, which gets the TaskStatus title
            // and message.
            CallRecorderUtils.showTodoStatusDialog(
                    context,
                    context.getString(R.string.TaskStatus),
                    context.getString(R.string.TaskStatusMSG),
                    task,
                    listView
            );
        }
    }
}
