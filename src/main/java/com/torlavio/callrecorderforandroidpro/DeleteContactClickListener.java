/*
 * Turns a tap on a contact row into a confirmation dialog on AddContactActivity. The tapped row's
 * adapter item is passed in, and nothing is deleted here.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.AdapterView;

class DeleteContactClickListener implements AdapterView.OnItemClickListener {

	final AddContactActivity activity;

	DeleteContactClickListener(AddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position,
			long id) {

		activity.showConfirmDialog(activity, activity.getString(R.string.DeleteContact),
				activity.getString(R.string.Delete_call_recordMSG), parent.getItemAtPosition(position));
	}

}
