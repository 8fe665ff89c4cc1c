package com.torlavio.callrecorderforandroidpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Edits the remarks of one recording. The extras carry the record id, the current remarks and the
 * number, which is shown as the title. Save stores the text and closes the screen.
 */
public class AddRemarksActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    private EditText remarksInput;
    private int callRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remarks);

        Intent intent = getIntent();
        callRecordId = intent.getIntExtra(getString(R.string.callRecordId), 0);
        setTitle(intent.getStringExtra(getString(R.string.mobile)));

        remarksInput = (EditText) findViewById(R.id.editTextRemarks);
        remarksInput.setText(intent.getStringExtra(getString(R.string.Remarks)));
        findViewById(R.id.buttonSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        CallRecorderUtils.saveRemarks(callRecordId, this, remarksInput.getText().toString());
        finish();
    }
}
