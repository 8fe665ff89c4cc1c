package com.torlavio.callrecorderforandroidpro;

import android.widget.SearchView;

/**
 * Search listener for TODO list
 */
class TodoSearchListener implements SearchView.OnQueryTextListener {
    final TODOActivity context;

    TodoSearchListener(TODOActivity context) {
        this.context = context;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The list is refiltered on every keystroke, so submit needs no work.
        CallRecorderUtils.filterTodoList(this.context.todoList, this.context, newText);
        return false;
    }
}
