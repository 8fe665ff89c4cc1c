package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A long press checks the row, which starts the action mode when the list uses modal multiple
 * choice.
 */
final class SavedListLongClickCheckListener implements AdapterView.OnItemLongClickListener {

	final ListView listView;

	SavedListLongClickCheckListener(ListView listView) {
		this.listView = listView;

	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Returning false leaves the long click unconsumed.
		listView.setItemChecked(position, true);
		return false;
	}
}
