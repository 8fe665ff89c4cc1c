/*
 * Shows and edits one of three contact lists, chosen by an int extra read in onCreate: 1 is the
 * contacts to save, 2 the contacts to record and 3 the contacts to ignore. onCreate sets the title
 * and loads the matching adapter into the shared list view. The add menu item opens the phone
 * contact picker, and onActivityResult stores the picked contact id in the list for the current
 * type and reloads it. Adding to the record list removes the contact from the ignore list and the
 * reverse, so this path moves a contact between the two. Item taps go to
 * DeleteContactClickListener, and showConfirmDialog offers a Yes/No dialog for an item.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

public class AddContactActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Set in onCreate and read by the three load methods, so they must not run before onCreate.
     */
    CallRecordDbHelper database;
    final void loadSaveList(){
        // The cast needs getSaveContacts to return an ArrayList at run time, otherwise it throws
        // ClassCastException. Each loader replaces the adapter, so the view shows only the latest
        // list.
        CallLogAdapter adapter = new CallLogAdapter(AddContactActivity.this, R.layout.add_contact_layout, (ArrayList<SearchRecord>) database.getSaveContacts());
        listView.setAdapter(adapter);
    }
    final void loadIgnoreList() {
        IgnoreContactAdapter adapter = new IgnoreContactAdapter (AddContactActivity.this, R.layout.add_contact_layout,
                (ArrayList<ContactRecordSetting>) database.getIgnoreContacts());
        listView.setAdapter(adapter);
    }

    final void loadRecordList() {
        NumberListAdapter adapter = new NumberListAdapter (AddContactActivity.this, R.layout.add_contact_layout,
                (ArrayList<PhoneNumberCount>) database.getRecordContacts());
        listView.setAdapter(adapter);
    }
    /**
     * Static, so it refers to the list view of the most recently created instance, and the load
     * methods set their adapter on that view.
     */
    static ListView listView;
    /**
     * Selects the list: 1 save, 2 record, 3 ignore. The default 0, or any other value, sets no
     * title, loads no list and makes onActivityResult ignore a picked contact.
     */
    static int activityType=0;

    private void startContactPick() {
        // setType clears the data URI given to the constructor, so the picker is resolved by the
        // phone item MIME type alone. Request code 1 is the one onActivityResult handles.
        Intent intentContact = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        intentContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intentContact, 1);
    }

    public void showConfirmDialog(Context context, String title, String message, Object object){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Yes is handled by ContactActionDialogListener with the object passed in, and No by
        // CancelClickListener. The labels come from the given context, which need not be this
        // activity.
        DialogInterface.OnClickListener ocListener = new ContactActionDialogListener(this, context, object);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),ocListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,context.getString(R.string.No), new CancelClickListener(this));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
// check whether the result is ok
        if (resultCode == RESULT_OK) {
// Check for the request code
            switch (requestCode) {
                case 1:
                    Uri contactData = intent.getData();
                    // A null projection returns every column of the picked phone row.
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        // The contact_id column, not the phone number, is what gets stored in each
                        // list's number field.
                        String contactId = cursor.getString(cursor
                                .getColumnIndex("contact_id"));
                        cursor.close();
                        CallRecordDbHelper database = new CallRecordDbHelper(AddContactActivity.this);

                        switch (activityType){
                            case 1:
                                SearchRecord sc = new SearchRecord();
                                // New ids follow the largest existing one: if getLastSaveContactId
                                // returns 5, the contact is stored with 6.
                                sc.setCallId(database.getLastSaveContactId()+1);
                                sc.setNumber(contactId);
                                database.insertSaveContact(sc);
                                loadSaveList();
                                break;
                            case 2:
                                PhoneNumberCount pc = new PhoneNumberCount();
                                pc.setCount(database.getLastRecordContactId()+1);
                                pc.setNumber(contactId);
                                database.insertRecordContact(pc);
                                // Taking the contact off the ignore list means this step never
                                // leaves it both recorded and ignored.
                                ContactRecordSetting cs = database.findIgnoreContact(contactId);
                                if (cs != null){
                                    database.deleteIgnoreContact(cs);
                                }
                                loadRecordList();
                                break;
                            case 3:
                                ContactRecordSetting crs = new ContactRecordSetting();
                                crs.setId(database.getLastIgnoreContactId() + 1);
                                crs.setNumber(contactId);
                                database.insertIgnoreContact(crs);
                                // Mirrors the record case: a newly ignored contact leaves the
                                // record list.
                                PhoneNumberCount phn = database.findRecordContact(contactId);
                                if (phn != null){
                                    database.deleteRecordContact(phn);
                                }
                                loadIgnoreList();
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        Intent intent = getIntent();
        // A missing extra yields 0, which matches no case below.
        activityType = intent.getIntExtra(getString(R.string.ActivityType),0);
        listView = (ListView) findViewById(R.id.listViewAddContact);
        database = new CallRecordDbHelper(this);
        switch (activityType){
            case 1:
                setTitle(getString(R.string.Contact_to_save));
                loadSaveList();
                break;
            case 2:
                setTitle(getString(R.string.Contact_to_record));
                loadRecordList();
                break;
            case 3:
                setTitle(getString(R.string.Contact_to_ignore));
                loadIgnoreList();
                break;
        }

        // Installed for every type, including 0 with no list loaded.
        listView.setOnItemClickListener(new DeleteContactClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.addcontact, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()){
            // Only the add item is handled here; the picker result comes back in onActivityResult.
            case R.id.AddMenu:
                startContactPick();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

}
