/*
 * Long-press handler that marks the pressed row as checked in the given file ListView.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class FileListLongClickListener implements AdapterView.OnItemLongClickListener {

    final ListView fileList;

    FileListLongClickListener(ListView fileList) {
        this.fileList = fileList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        fileList.setItemChecked(position, true);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
