/*
 * Opens the options dialog for a tapped call record. The title is the Options label, ": " and the
 * record's display name. Mode 1 and the list view go on to showRecordOptions, with an empty
 * message and both flags false.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class OptionsMode1ClickListener implements AdapterView.OnItemClickListener {

	final Context context;
	final ListView listView;

	OptionsMode1ClickListener(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// The adapter's items must be CallRecord objects, or this cast fails.
		final CallRecord record = (CallRecord) parent.getItemAtPosition(position);
		CallRecorderUtils.showRecordOptions(
				context,
				context.getString(R.string.Options)
				+ ": " + record.getDisplayName(), "",
				false, record, listView, 1 , false);
	}
}
