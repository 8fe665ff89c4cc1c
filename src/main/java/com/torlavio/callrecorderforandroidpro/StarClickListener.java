/*
 * Toggles the starred flag of the record at the row position captured when the row was bound: 1
 * becomes 0, and anything else becomes 1. The change is written with
 * CallRecordDbHelper.updateCallRecord and the button icon is swapped at once. notifyDataSetChanged
 * then lets getView rebind every row.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.ImageButton;

class StarClickListener implements View.OnClickListener
{
    final CallRecordAdapter adapter;
    final int position;
    final ImageButton button;

    StarClickListener(CallRecordAdapter adapter, int position, ImageButton button)
    {
        this.adapter = adapter;
        this.position = position;
        this.button = button;
    }

    @Override
    public void onClick(View view)
    {

        CallRecordDbHelper dbHelper = new CallRecordDbHelper(adapter.context);

        if(((CallRecord)adapter.items.get(position)).getStarred() == 1)
        {
            ((CallRecord)adapter.items.get(position)).setStarred(0);
            dbHelper.updateCallRecord(((CallRecord)adapter.items.get(position)));
            button.setImageResource(R.drawable.ic_rate);
        }
        else
        {
            ((CallRecord)adapter.items.get(position)).setStarred(1);
            dbHelper.updateCallRecord(((CallRecord)adapter.items.get(position)));
            button.setImageResource(R.drawable.ic_starred);
        }
        adapter.notifyDataSetChanged();

    }
}
