/*
 * Flips the starred flag of the record at a fixed list position between 1 and 0, saves it through
 * the database helper, swaps the button icon to match and redraws the list.
 */
package com.torlavio.callrecorderforandroidpro;

import android.view.View;
import android.widget.ImageButton;

/**
 * onClick listener for ImageButton to mark a call record as favourite or unfavourite
 */
class StarToggleListener implements View.OnClickListener {
    final CallRecordAdapter2 adapter;
    /**
     * Captured when the row was bound. It indexes the adapter's records at click time, so it acts
     * on whichever record holds that position then.
     */
    final int position;
    final ImageButton starButton;

    StarToggleListener(CallRecordAdapter2 adapter, int position, ImageButton starButton) {
        this.adapter = adapter;
        this.position = position;
        this.starButton = starButton;
    }

    @Override
    public void onClick(View v) {
        CallRecordDbHelper db = new CallRecordDbHelper(this.adapter.context);
        // Any value other than 1 is treated as not starred and becomes 1.
        if(((CallRecord)this.adapter.records.get(this.position)).getStarred() == 1) {
            ((CallRecord)this.adapter.records.get(this.position)).setStarred(0);
            db.updateCallRecord((CallRecord)this.adapter.records.get(this.position));
            starButton.setImageResource(R.drawable.ic_rate);
        } else {
            ((CallRecord)this.adapter.records.get(this.position)).setStarred(1);
            db.updateCallRecord((CallRecord)this.adapter.records.get(this.position));
            starButton.setImageResource(R.drawable.ic_starred);
        }

        this.adapter.notifyDataSetChanged();
    }
}
