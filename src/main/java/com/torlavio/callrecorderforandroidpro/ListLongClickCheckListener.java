/*
 * Marks the long-pressed row as checked in the list it was built with. Returning false leaves the
 * long click unconsumed.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListLongClickCheckListener implements AdapterView.OnItemLongClickListener {

	final ListView listView;

	ListLongClickCheckListener(ListView listView) {
		this.listView = listView;

	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		listView.setItemChecked(position, true);
		return false;
	}
}
