package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * onItemClick listener for TODO list. Initiates option selection dialog when an item is touched
 */
class TodoItemClickListener implements AdapterView.OnItemClickListener {
    final TODOActivity context;

    TodoItemClickListener(TODOActivity context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TodoItem item = (TodoItem) adapterView.getItemAtPosition(position);
        // The null check comes first because matches cannot be called on a null status; null and
        // unrecognised statuses lead to the same options dialog.
        if (item.getStatus() == null) {
            CallRecorderUtils.showTodoOptions(this.context, this.context.getString(R.string.Options), "", Boolean.valueOf(false), item, this.context.todoList);
        } else if (item.getStatus().matches(this.context.getString(R.string.Done))) {
            Toast.makeText(this.context, this.context.getString(R.string.TaskCompleted), Toast.LENGTH_SHORT).show();
        } else if (item.getStatus().matches(this.context.getString(R.string.Cancel))) {
            Toast.makeText(this.context, this.context.getString(R.string.TaskCanceled), Toast.LENGTH_SHORT).show();
        } else {
            CallRecorderUtils.showTodoOptions(this.context, this.context.getString(R.string.Options), "", Boolean.valueOf(false), item, this.context.todoList);
        }
    }
}
