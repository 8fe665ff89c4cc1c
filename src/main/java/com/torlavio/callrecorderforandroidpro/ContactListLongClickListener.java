/*
 * Long-press handler that marks the pressed row as checked in the given ListView.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ContactListLongClickListener implements AdapterView.OnItemLongClickListener {

    final ListView listView;

    ContactListLongClickListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        listView.setItemChecked(position, true);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
