/*
 * Static helpers for a call-recording app. They look up phone contacts, start screens and share or
 * call intents, and build alert dialogs whose buttons hand work to listener classes. They fill
 * ListViews from CallRecordDbHelper queries through adapters and multi-select listeners. They gate
 * cloud uploads on a stored login flag, network state and a mobile-data warning setting, and they
 * import recordings from a folder by parsing file names into CallRecord rows. Methods that inflate
 * layouts or request permissions cast the Context to Activity, so they need an Activity context.
 * Settings live in the default SharedPreferences and the named CloudPref and CloudUploadSetting
 * stores; the folder picker also keeps its current path in a static field.
 */
package com.torlavio.callrecorderforandroidpro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CallRecorderUtils {
    /**
     * Folder path shown by the import folder picker. It stays empty until showFolderPicker loads
     * it from preferences, and being static and package-visible it keeps its value across calls
     * for the whole process.
     */
    static String currentImportDir = "";

    /**
     * Turns a millisecond count into an "hh:mm:ss" string. For example, 3,725,000 ms gives 3725 s,
     * 62 min and 1 h; the remainders 1, 2 and 5 are each padded to two digits, so the result is
     * "01:02:05". Any exception yields the fallback "0:0:0".
     */
    private static String formatDuration(float milliseconds) {
        String time;

        // Each unit is counted from the full millisecond value, so minutes and hours still include
        // the larger units until the modulo steps below strip them.
        long seconds = (long) (milliseconds / 1000);
        long minutes = (long) (milliseconds / 1000 / 60);
        long hours = (long) (milliseconds / 1000 / 60 / 60);

        try {
            float ms = milliseconds;

            long h = hours % 60;
            long m = minutes % 60;
            long s = seconds % 60;

            // A zero value becomes "00" and values 1 to 9 get a leading "0". Values of 10 or more
            // keep their own digits.
            String sec = String.valueOf(s);
            if (s == 0) {
                sec = "00";
            }

            if (s < 10 && s > 0) {
                sec = "0" + sec;
            }

            String mins = String.valueOf(m);
            if (m == 0) {
                mins = "00";
            }

            if (m < 10 && m > 0) {
                mins = "0" + mins;
            }

            String hours_ = String.valueOf(h);
            if (h == 0) {
                hours_ = "00";
            }

            if (h < 10 && h > 0) {
                hours_ = "0" + hours_;
            }

            String hundredths = String.valueOf(ms);

            if (hundredths.length() == 2) {
                hundredths = "0" + hundredths;
            }

            if (hundredths.length() <= 1) {
                hundredths = "00";
            }

            hundredths = hundredths.substring(hundredths.length() - 3, hundredths.length() - 2);

            Log.v("time", "time is " + hours_ + ":" + mins + ":" + sec);
            // Only hours, minutes and seconds are part of the returned text.
            time = hours_ + ":" + mins + ":" + sec;

        } catch (Exception e) {
            e.printStackTrace();
            time = "0:0:0";
        }
        return time;
    }

    /**
     * Reads the installed package's versionName, caches it in the default preferences under the
     * AppVersion key, and returns it. Any failure leaves the cache untouched and returns "".
     */
    public static String getAppVersion(Context context) {
        String version = "";
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString(context.getString(R.string.AppVersion), pInfo.versionName);
            // apply() writes to disk in the background, so the lookup does not wait on storage.
            spe.apply();
            version = pInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Returns the display name of the first contact whose phone number matches, using PhoneLookup.
     * It returns "" when the cursor is null or has no rows. Any exception triggers a
     * WRITE_CONTACTS permission request, which needs the context to be an Activity, and the method
     * still returns "".
     */
    public static String getContactName(Context context, String phoneNumber) {
        String contactName = "";
        Cursor cursor = null;
        try {
            // The number is URI-encoded before it is appended, so characters such as '+' or '#'
            // reach the lookup intact.
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            cursor = context.getContentResolver().query(uri, new String[]{
                    PhoneLookup._ID,

                    PhoneLookup.LOOKUP_KEY,

                    PhoneLookup.DISPLAY_NAME,}, null, null, null);

            if (cursor == null) {
                return contactName;
            } else {
                if (cursor.moveToFirst()) {

                    contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));

                }

                // The cursor is closed on the normal path only; the early return above never
                // opened one.
                cursor.close();
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_CONTACTS}, 0);
            e.printStackTrace();
        }

        return contactName;
    }

    /**
     * Reads the duration metadata of an audio file in milliseconds and formats it with
     * formatDuration. If the file has no duration tag, extractMetadata gives null and
     * Long.parseLong throws, so the caller must handle the exception, as importRecordings does.
     */
    public static String getAudioDuration(String filePath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String duration = "";
        mediaMetadataRetriever.setDataSource(filePath);
        duration = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever is released before parsing, so a parse failure does not leave it held.
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duratn = Long.parseLong(duration);
        return formatDuration(duratn);
    }

    /**
     * Loads the record with the given id, replaces its remarks and writes the whole record back
     * through the helper.
     */
    public static void saveRemarks(int id, Context context, String remarks) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        CallRecord record = dbHelper.findCallRecord(id);
        Log.v(context.getString(R.string.callRecordId), String.valueOf(id));
        record.setRemarks(remarks);
        dbHelper.updateCallRecord(record);

    }

    public static void showTodoList(Context context, ListView list) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<TodoItem> items = (ArrayList<TodoItem>) dbHelper.getTodoList();
        TodoAdapter todoAdapter = new TodoAdapter(context, R.layout.todolistlayout, items);
        list.setAdapter(todoAdapter);

    }

    /**
     * Runs at most once per install. The "first" flag defaults to true and is cleared before
     * anything else, so a failed or empty import is not retried on later runs. The import is
     * started only when the database holds no call records. It then reads the app's folder under
     * external storage on a background ImportTask, which also receives the list and the list-kind
     * flag.
     */
    public static void importRecordsOnFirstRun(Context context, ListView list, Boolean isCallRecordList) {

        try {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            if (sp.getBoolean(context.getString(R.string.first), true)) {
                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean(context.getString(R.string.first), false);
                spe.apply();
                CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
                // An existing database means recordings are already known, so this branch
                // deliberately does nothing.
                if (dbHelper.getAllCallRecords().size() > 0) {

                } else {
                    new ImportTask(
                            context,
                            Environment
                                    .getExternalStorageDirectory()
                                    .toString()
                                    + "/"
                                    + context.getString(R.string.app_name1)
                                    + "/", list, isCallRecordList).execute();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the remarks editor. It passes the record id, current remarks and phone number as
     * extras keyed by string resources, which the receiving activity must read with the same keys.
     */
    public static void openRemarksActivity(final Context context, CallRecord item) {
        Intent intent = new Intent(context,
                AddRemarksActivity.class);
        intent.putExtra(context.getString(R.string.callRecordId), item.getId());
        Log.v(context.getString(R.string.callRecordId), String.valueOf(item.getId()));
        intent.putExtra(context.getString(R.string.Remarks),
                item.getRemarks());
        intent.putExtra(context.getString(R.string.mobile),
                item.getPhoneNumber());
        context.startActivity(intent);

    }

    /**
     * Shows a Yes/No dialog that cannot be dismissed by tapping outside, so the user has to
     * choose. Yes goes to RequestPermissionsClickListener and No to ExitAppClickListener.
     */
    public static void showConfirmDialog(final Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),
                new RequestPermissionsClickListener(context));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),
                new ExitAppClickListener(context));
        dialog.show();

    }

    /**
     * Single-record variant of the mobile-data warning. Yes hands the cloud type, record and
     * context to RecordActionConfirmListener, and No uses a listener that takes no arguments.
     */
    private static void showMobileDataUploadWarning(final Context context,
                                                    String title, String message, int cloudType,
                                                    final CallRecord item) {
        AlertDialog dialog = new AlertDialog.Builder(
                context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),
                new RecordActionConfirmListener(cloudType, item, context));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),
                new EmptyDialogClickListener3());
        dialog.show();

    }

    /**
     * List variant of the mobile-data warning used by uploadToCloud. Yes passes the cloud type and
     * the whole item list to BulkDeleteConfirmListener.
     */
    private static void showMobileDataUploadWarning(final Context context,
                                                    String title, String message, final int CloudType,
                                                    final ArrayList items) {
        AlertDialog dialog = new AlertDialog.Builder(
                context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),
                new BulkDeleteConfirmListener(CloudType, items, context));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),
                new EmptyDialogClickListener4());
        dialog.show();

    }

    /**
     * Offers three status choices for a to-do item. Neutral is In Progress, positive is Done and
     * negative is Cancel. Each listener gets the item and the list so it can refresh the display,
     * and the first two also share one CallRecordDbHelper instance.
     */
    public static void showTodoStatusDialog(final Context context, String title, String message,

                                            final TodoItem todoItem, final ListView list) {
        final CallRecordDbHelper db = new CallRecordDbHelper(context);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.In_Progress),
                new TaskInProgressClickListener(todoItem, context, db, list));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Done),
                new TaskDoneClickListener(todoItem, context, db, list));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
                new TaskCancelConfirmListener(context, todoItem, list));
        dialog.show();

    }

    /**
     * Shows an options dialog whose body is a ListView filled from MenuItemFactory.buildEditMenu.
     * The click listener receives the dialog itself as well as the item and list. The context must
     * be an Activity because the layout is inflated through its inflater.
     */
    public static void showTodoOptions(Context context, String title,
                                       String message, Boolean useList, final TodoItem item, final ListView list) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        LayoutInflater inflater = ((Activity) context)
                .getLayoutInflater();
        View dialogView = inflater
                .inflate(
                        R.layout.optionslayout,
                        null);
        dialog.setView(dialogView);
        ListView optionsList = (ListView) dialogView
                .findViewById(R.id.listOptions);
        MenuItemAdapter menuAdapter = new MenuItemAdapter(context,
                R.layout.optiondetlayout, (ArrayList) MenuItemFactory
                .buildEditMenu(context));
        optionsList.setAdapter(menuAdapter);
        optionsList.setOnItemClickListener(new TaskOptionsItemClickListener(dialog,
                context, item, list));

        dialog.show();
    }

    /**
     * Asks whether to delete one record. The dialog carries a checkbox that starts checked, and
     * the listener is given the checkbox itself rather than its value, so it reads the state at
     * the moment Yes is pressed. adapterType tells the listener which adapter class the list uses.
     */
    public static void showRecordDeleteDialog(final Context context, String title, String message,
                                              Boolean useList, CallRecord item, ListView list, int adapterType) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater
                .inflate(R.layout.checkboxlayout, null);
        dialog.setView(dialogView);
        final CheckBox cbDelAll = (CheckBox) dialogView
                .findViewById(R.id.checkBoxDelete);
        cbDelAll.setChecked(true);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),
                new DeleteSingleRecordClickListener(item, context, list, adapterType, cbDelAll));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),
                new EmptyDialogClickListener2());
        dialog.show();
    }

    /**
     * Shows the per-record options menu. The menu is chosen from two facts: whether the record is
     * saved (isSaved == 1) and whether its number matches a contact. For example, a saved record
     * with a contact gets buildContactMenu, and an unsaved one without a contact gets
     * buildRecordingMenuForContact. The isStarring flag is passed into each builder.
     */
    public static void showRecordOptions(Context context, String title,
                                         String message, Boolean useList, final CallRecord item, final ListView myList,
                                         final int adapterType, final boolean isStarring) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        LayoutInflater inflater = ((Activity) context)
                .getLayoutInflater();
        View dialogView = inflater
                .inflate(
                        R.layout.optionslayout,
                        null);
        dialog.setView(dialogView);
        ListView optionsList = (ListView) dialogView
                .findViewById(R.id.listOptions);

        if (item.getIsSaved() == 1) {
            // hasContact runs a contacts query on the calling thread each time the menu opens.
            if (hasContact(context, item.getPhoneNumber())) {
                MenuItemAdapter menuAdapter = new MenuItemAdapter(context,
                        R.layout.optiondetlayout, (ArrayList) MenuItemFactory
                        .buildContactMenu(
                                context, item, isStarring));
                optionsList.setAdapter(menuAdapter);
            } else {
                MenuItemAdapter menuAdapter = new MenuItemAdapter(context,
                        R.layout.optiondetlayout, (ArrayList) MenuItemFactory
                        .buildRecordingMenuCompact(
                                context, item, isStarring));
                optionsList.setAdapter(menuAdapter);
            }

        } else {
            if (hasContact(context, item.getPhoneNumber())) {

                MenuItemAdapter menuAdapter = new MenuItemAdapter(context,
                        R.layout.optiondetlayout, (ArrayList) MenuItemFactory
                        .buildRecordingMenu(context,
                                item, isStarring));
                optionsList.setAdapter(menuAdapter);
            } else {

                MenuItemAdapter menuAdapter = new MenuItemAdapter(context,
                        R.layout.optiondetlayout, (ArrayList) MenuItemFactory
                        .buildRecordingMenuForContact(
                                context, item, isStarring));
                optionsList.setAdapter(menuAdapter);

            }

        }

        // The listener receives adapterType so follow-up actions can cast the list's adapter to
        // the matching class.
        optionsList.setOnItemClickListener(new RecordOptionsItemClickListener(dialog,
                context, item, myList, adapterType));

        dialog.show();
    }

    /**
     * Bulk version of the delete prompt. The selected items, the default-checked checkbox, the
     * list and actionMode all go to DeleteRecordsClickListener, which reads the checkbox when Yes
     * is pressed.
     */
    public static void showDeleteSelectedDialog(final Context context,
                                                String title, String message, final List selectedItems,
                                                final ListView listView, final int actionMode) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        LayoutInflater inflater = ((Activity) context)
                .getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.checkboxlayout, null);
        dialog.setView(dialogView);

        final CheckBox cbDelAll = (CheckBox) dialogView
                .findViewById(R.id.checkBoxDelete);
        cbDelAll.setChecked(true);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),
                new DeleteRecordsClickListener(selectedItems, cbDelAll, context, listView,
                        actionMode));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),
                new EmptyDialogClickListener());
        dialog.show();
    }

    /**
     * Applies a language only when the first optional flag is true. For example, (ctx, "fr", true)
     * switches to Locale("fr"), and (ctx, "fr", false) does nothing. Calling with no flag at all
     * only shows the AppLangNotify toast. A lang equal to the SysDefault string uses the device's
     * system locale instead of building one.
     */
    public static void setAppLanguage(Context context, String lang,
                                      boolean... saveSetting) {

        if (saveSetting != null) {
            if (saveSetting.length > 0) {
                if (saveSetting[0]) {
                    Locale locale;
                    if (lang.equals(context.getString(R.string.SysDefault))) {
                        locale = Resources.getSystem().getConfiguration().locale;
                    } else {
                        locale = new Locale(lang);
                    }

                    // The JVM default locale and the application resources are both updated, so
                    // later string lookups through the application context use the new language.
                    // Activities already on screen keep their current text until they reload.
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    context.getApplicationContext().getResources()
                            .updateConfiguration(
                                    config,
                                    context.getApplicationContext().getResources().getDisplayMetrics());

                }
            } else {
                showToast(context.getString(R.string.AppLangNotify), context);
            }
        }
    }

    /**
     * Uploads a list of records if the user is logged in to a cloud service. CloudType is read
     * with a default of 0, which uploadRecords ignores. Without a network a toast is shown. On
     * mobile data, the warning dialog appears unless the enableMobileDataWarn setting, which
     * defaults to true, has been turned off. On any other network the upload starts at once.
     */
    public static void uploadToCloud(Context context, ArrayList items) {
        NetworkChecker nc = new NetworkChecker(context);
        SharedPreferences setting = context.getSharedPreferences(
                context.getString(R.string.CloudPref),
                Context.MODE_PRIVATE);
        boolean isCloudLoggedIn = setting.getBoolean(
                context.getString(R.string.isCloudLoggedIn), false);
        int CloudType = setting.getInt(context.getString(R.string.CloudType), 0);

        if (isCloudLoggedIn) {
            if (!nc.isNetworkAvailable()) {
                showToast(context.getString(R.string.NoInternet),
                        context);
            } else {
                if (nc.isMobileData()) {

                    // This warning setting lives in a separate CloudUploadSetting preference file,
                    // not in CloudPref.
                    if (context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE).getBoolean(context.getString(R.string.enableMobileDataWarn), true)) {
                        showMobileDataUploadWarning(context,
                                context.getString(R.string.Warning),
                                context.getString(R.string.MobileWarningMSG), CloudType,
                                items);
                    } else {
                        uploadRecords(CloudType, items, context);
                    }

                } else {
                    uploadRecords(CloudType, items, context);
                }
            }
        } else {
            showToast(context.getString(R.string.notLoggedIn),
                    context);
        }
    }

    /**
     * Fills the list with starred records and sets up tap, long-press and multi-select handling.
     * CHOICE_MODE_MULTIPLE_MODAL lets a long press start the contextual action mode served by
     * MultiSelectCallbackSaveRec, which is handed the same adapter so it can change what is shown.
     */
    public static void showInboxRecords(ListView list, Context context) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getStarredCallRecords();
        CallRecordAdapter2 adapter = new CallRecordAdapter2(context,
                R.layout.inboxlayout, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OptionsMode4ClickListener(context, list));
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        list.setOnItemLongClickListener(new FileListLongClickListener(list));
        list.setMultiChoiceModeListener(new MultiSelectCallbackSaveRec(list, context, adapter));

    }

    /**
     * Filters unsaved records with a fresh adapter. The click listener stays as previously set on
     * the list; the multi-select listener is given the fresh adapter.
     */
    public static void filterInboxRecords(ListView list, Context context, String query) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getUnsavedCallRecords();
        CallRecordAdapter2 adapter = new CallRecordAdapter2(context,
                R.layout.inboxlayout, items);
        list.setAdapter(adapter);
        list.setMultiChoiceModeListener(new RecordListMultiChoiceListener(list, context, adapter));
        // Filter.filter works asynchronously, so the list shows every item until the filtered
        // result is published.
        adapter.getFilter().filter(query);
    }

    /**
     * Opens the to-do editor in edit mode; the activity is told the item id, not the item, so it
     * reloads the item itself.
     */
    public static void openEditTodo(TodoItem item, Context context) {
        Intent intent = new Intent(context, AddTodoActivity.class);
        intent.putExtra(context.getString(R.string.isEdit), true);
        intent.putExtra(context.getString(R.string.ToDoid), item.getId());
        context.startActivity(intent);
    }

    /**
     * Opens the system contact card for the record's number. It builds a lookup URI from the first
     * match's _ID and LOOKUP_KEY, which stays valid even if the contact's row id changes. With no
     * match, nothing happens. An exception leads to a WRITE_CONTACTS permission request, which
     * needs an Activity context.
     */
    public static void openContactForRecord(CallRecord item, final Context context) {
        try {
            Cursor cursor = null;

            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(item.getPhoneNumber()));
            cursor = context.getContentResolver().query(uri, new String[]{
                    PhoneLookup._ID,

                    PhoneLookup.LOOKUP_KEY,}, null, null, null);

            if (cursor == null) {

            } else {
                if (cursor.moveToFirst()) {
                    int columnIndexLookup = cursor
                            .getColumnIndex(PhoneLookup.LOOKUP_KEY);
                    int columnIndexID = cursor
                            .getColumnIndex(PhoneLookup._ID);

                    String lookupKey = cursor.getString(columnIndexLookup);
                    long identifier = cursor.getLong(columnIndexID);
                    Uri contactUri = Contacts.getLookupUri(identifier,
                            lookupKey);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(contactUri);

                    context.startActivity(intent);
                }
                cursor.close();

            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_CONTACTS}, 0);
        }
    }

    /**
     * Marks the record saved, stores it, and removes it from the visible list. adapterType 1
     * expects a CallRecordAdapter2 and 2 a CallRecordAdapter; a mismatch would throw
     * ClassCastException. Any other value updates the database but leaves the list as it is. The
     * toast always appears.
     */
    public static void saveRecordAndRefresh(CallRecord item, Context context, ListView list, int adapterType) {
        item.setSaved(1);
        new CallRecordDbHelper(context).updateCallRecord(item);
        if (adapterType == 1) {
            CallRecordAdapter2 adapter = (CallRecordAdapter2) list.getAdapter();
            adapter.removeRecord(item);
        } else if (adapterType == 2) {
            CallRecordAdapter adapter = (CallRecordAdapter) list.getAdapter();
            adapter.removeRecord(item);
        }
        Toast.makeText(
                context,
                context
                        .getString(R.string.RecordingSaved),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes the record from the database, then from the on-screen adapter under the same
     * adapterType rule as saveRecordAndRefresh. showToast is unboxed, so it must not be null.
     */
    public static void deleteRecordAndRefresh(CallRecord item, Context context, ListView list,
                                              int adapterType, Boolean showToast) {
        new CallRecordDbHelper(context).deleteCallRecord(item);
        if (adapterType == 1) {
            CallRecordAdapter2 adapter = (CallRecordAdapter2) list.getAdapter();
            adapter.removeRecord(item);
        } else if (adapterType == 2) {
            CallRecordAdapter adapter = (CallRecordAdapter) list.getAdapter();
            adapter.removeRecord(item);
        }
        if (showToast) {
            Toast.makeText(
                    context,
                    context
                            .getString(R.string.Deleted),
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Restores stored Dropbox credentials into the session. Both the key and the secret must be
     * present and non-empty; otherwise the session is left without a token. A key of "oauth2:"
     * marks the secret as an OAuth2 access token, and any other key is used as an OAuth1 token
     * pair with the secret.
     */
    private static void restoreDropboxSession(AndroidAuthSession session, Context context) {
        SharedPreferences setting = context.getSharedPreferences(
                context.getString(R.string.CloudPref),
                Context.MODE_PRIVATE);
        String key = setting.getString(context.getString(R.string.ACCESS_KEY),
                null);
        String secret = setting.getString(
                context.getString(R.string.ACCESS_SECRET), null);
        if ((key != null) && (secret != null)
                && (key.length() != 0 && (secret.length() != 0))) {
            if (key.equals("oauth2:")) {
                session.setOAuth2AccessToken(secret);
            } else {
                session.setAccessTokenPair(new AccessTokenPair(key, secret));
            }
        }
    }

    /**
     * Scans one directory level and adds a CallRecord for each file whose name can be parsed.
     * Subdirectories are skipped, as are files with an unexpected name shape. Each file is handled
     * inside its own try block, so an error only drops that file. Number, date-time and direction
     * come from the name, while contact name and duration are looked up from the contacts provider
     * and the audio metadata.
     */
    public static void importRecordings(String dir, Context context) {
        Log.d("import", "import");
        CallRecordDbHelper rdb = new CallRecordDbHelper(context);
        File directory = new File(dir);
        // listFiles returns null when the path is missing or not a directory, and then nothing is
        // imported.
        File[] files = directory.listFiles();

        if (files != null) {
            Arrays.sort(files, new FileComparator());

            for (File file : files) {
                boolean isDir = false;
                isDir = file.isDirectory();
                try {

                    if (!isDir) {
                        CallRecord rec = new CallRecord();
                        // Ids are taken as the current highest id plus one. This is read again for
                        // every file, so each insert moves the next id forward.
                        rec.setId(rdb.getLastCallRecordId() + 1);
                        rec.setFilePath(file.getAbsolutePath());
                        String[] nameParts = null;
                        String name = file.getName();
                        int dotIndex = name.lastIndexOf(".");
                        // Only the last extension is stripped, and a leading dot (index 0) is
                        // kept. For example, "a_b.c.amr" becomes "a_b.c" and ".hidden" stays
                        // whole.
                        if (dotIndex > 0) {
                            name = name.substring(0, dotIndex);
                        }
                        nameParts = name.split("_");

                        if (nameParts.length == 2) {

                            // Bad Base64 throws IllegalArgumentException. The catch below handles
                            // it and only this file is skipped. The recorder writes Base64's '/'
                            // as '-', which is put back here.
                            byte[] data = Base64
                                    .decode(nameParts[1].replace('-', '/').getBytes(),
                                            Base64.NO_WRAP);
                            String text = new String(data);
                            String[] details = text.split("_");
                            // The decoded text must split into exactly three fields: number,
                            // date-time and direction. Any other count skips the file.
                            if (details.length == 3) {
                                rec.setPhoneNumber(details[0]);
                                rec.setContactName(getContactName(
                                        context, details[0]));
                                rec.setDuration(getAudioDuration(file.getAbsolutePath()));
                                rec.setDateTime(details[1]);
                                // matches treats the resource string as a regular expression that
                                // must match the whole field; anything else counts as direction 1.
                                if (details[2]
                                        .matches(context.getString(R.string.in))) {
                                    rec.setDirection(0);
                                } else {
                                    rec.setDirection(1);
                                }
                            } else {
                                continue;
                            }
                        } else if (nameParts.length == 4) {
                            // A four-part name carries the fields directly. For example,
                            // "x_5551234_10.15_y" gives number 5551234 and date-time "10.15", and
                            // field 3 decides the direction. Field 0 is not used.
                            rec.setPhoneNumber(nameParts[1]);
                            rec.setContactName(getContactName(context, nameParts[1]));
                            rec.setDuration(getAudioDuration(file.getAbsolutePath()));
                            rec.setDateTime(nameParts[2]);
                            if (nameParts[3].matches(context.getString(R.string.in))) {
                                rec.setDirection(0);
                            } else {
                                rec.setDirection(1);
                            }
                        } else {
                            continue;
                        }

                        // Dots in the date-time become colons, so "10.15" is stored as "10:15".
                        // The duplicate check below compares this converted form.
                        rec.setDateTime(rec.getDateTime().replace(".", ":"));

                        boolean isRecordPresent = false;

                        // The full record list is read again for every file, so files imported
                        // earlier in this same run also count as existing.
                        List<CallRecord> checkList = rdb
                                .getAllCallRecords();

                        for (CallRecord existing : checkList) {
                            if (existing != null) {

                                if (existing.getDateTime() != null) {

                                    // The new date-time is used as a regular expression against
                                    // each stored one. A record with the same date-time blocks the
                                    // insert, which makes a repeated import of the same folder add
                                    // nothing.
                                    if (existing.getDateTime().matches(
                                            rec.getDateTime())) {

                                        isRecordPresent = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!isRecordPresent) {
                            rdb.insertCallRecord(rec);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds a Dropbox session from the app key and secret string resources, then loads any saved
     * user token into it. A new session is built on every call, so it picks up tokens saved since
     * the last call.
     */
    private static AndroidAuthSession buildDropboxSession(Context context) {
        AppKeyPair appKeyPair = new AppKeyPair(
                context.getString(R.string.APP_KEY),
                context.getString(R.string.APP_SECRET));
        AndroidAuthSession session = new AndroidAuthSession(appKeyPair);
        restoreDropboxSession(session, context);
        return session;
    }

    /**
     * Same PhoneLookup as getContactName, but the name is read by position. Index 2 is
     * DISPLAY_NAME because of the projection order, so the projection and index must change
     * together. Errors are shown as a toast and give "".
     */
    public static String getContactDisplayName(final Context context,
                                               String number) {
        Cursor cursor = null;
        String contactName = "";
        try {
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            cursor = context.getContentResolver().query(uri, new String[]{
                    PhoneLookup._ID,

                    PhoneLookup.LOOKUP_KEY,

                    PhoneLookup.DISPLAY_NAME,}, null, null, null);

            if (cursor == null) {
                return contactName;
            } else {
                if (cursor.moveToFirst()) {

                    contactName = cursor.getString(2);

                }
                cursor.close();
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            contactName = "";
        }

        return contactName;
    }

    /**
     * CloudType 1 uploads through Dropbox. CloudType 2 shows the uploading toast and starts
     * RecordUploadTask. Other values do nothing.
     */
    static void uploadRecord(int CloudType,
                                     final CallRecord item, Context context) {
        // A Dropbox client is built on the fresh session, and the file at the record's path goes
        // to DropboxUploadTask along with the record.
        if (CloudType == 1) {
            AndroidAuthSession session = buildDropboxSession(context);
            DropboxAPI<AndroidAuthSession> mAPI = new DropboxAPI<AndroidAuthSession>(
                    session);

            File file = new File(item.getFilePath());
            new DropboxUploadTask(context, mAPI, file, item).execute();
        } else if (CloudType == 2) {
            showToast(context.getString(R.string.Uploading), context);
            new RecordUploadTask(context, item,
                    true).execute();
        }
    }

    /**
     * Bulk version of uploadRecord with the same CloudType rules.
     */
    static void uploadRecords(int CloudType, ArrayList items, Context context) {
        // The whole list goes to one DropboxUploadTask2 rather than one task per record.
        if (CloudType == 1) {
            AndroidAuthSession session = buildDropboxSession(context);
            DropboxAPI<AndroidAuthSession> mAPI = new DropboxAPI<AndroidAuthSession>(
                    session);

            new DropboxUploadTask2(context, mAPI, false,
                    items).execute();
        } else if (CloudType == 2) {
            showToast(context.getString(R.string.Uploading), context);
            new UploadTask(context, items, true)
                    .execute();
        }
    }

    /**
     * Moves the contact behind the record's number from the record-contact table to the ignore
     * table. Both tables are keyed by the contacts provider _ID from getContactIdForNumber, not by
     * the phone number. Any existing record-contact entry is deleted first, and the new ignore
     * entry gets the highest ignore id plus one.
     */
    public static void moveContactToIgnoreList(Context context, CallRecord item) {
        String contactId = getContactIdForNumber(context, item.getPhoneNumber());

        CallRecordDbHelper db = new CallRecordDbHelper(context);
        PhoneNumberCount entry = db.findRecordContact(contactId);

        if (entry != null) {
            db.deleteRecordContact(entry);
        }

        ContactRecordSetting contact = new ContactRecordSetting();

        contact.setId(db.getLastIgnoreContactId() + 1);
        contact.setNumber(contactId);
        db.insertIgnoreContact(contact);

    }

    /**
     * Shows an information dialog that must be closed with its single OK button. The button sits
     * in the negative slot with a listener that takes no arguments.
     */
    public static void showOkDialog(Context context, String title, String message) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(
                context);
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ok),
                new EmptyDialogClickListener5());
        dialog.show();

    }

    /**
     * Confirms a to-do action. Yes passes the item, list and a shared CallRecordDbHelper to
     * TaskCancelAlarmClickListener; No uses a listener that takes no arguments.
     */
    public static void showConfirmTodoDialog(Context context, String title,
                                             String message, TodoItem todoItem, ListView list) {
        final CallRecordDbHelper db = new CallRecordDbHelper(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),
                new EmptyDialogClickListener6());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes),
                new TaskCancelAlarmClickListener(todoItem, context, db, list));
        dialog.show();

    }

    /**
     * Fills the list with unsaved records and sets up tap, long-press and modal multi-select
     * handling. The multi-select listener shares the adapter set here.
     */
    public static void showInboxWithListeners(ListView list, Context context) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getUnsavedCallRecords();
        CallRecordAdapter2 adapter = new CallRecordAdapter2(context,
                R.layout.inboxlayout, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OptionsMode1ClickListener(context, list));
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        list.setOnItemLongClickListener(new ListLongClickCheckListener(list));
        list.setMultiChoiceModeListener(new RecordListMultiChoiceListener(list, context, adapter));
    }

    /**
     * Rebuilds the list from saved records with a fresh adapter and matching multi-select
     * listener, then filters it by the constraint. Any tap listener set earlier on the list stays
     * in place.
     */
    public static void filterInboxWithContacts(ListView list, Context context, String constraint) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getSavedCallRecords();
        CallRecordAdapter2 adapter = new CallRecordAdapter2(context,
                R.layout.inboxlayout, items);
        list.setAdapter(adapter);
        list.setMultiChoiceModeListener(new SavedRecordListMultiChoiceListener(list, context, adapter));
        if (adapter != null) {
            adapter.getFilter().filter(constraint);
        }
    }

    /**
     * Plays a recording either in the app or in an outside player. The isUseExternalPlayer
     * preference defaults to false, which opens MediaActivity with the record id. Otherwise an
     * ACTION_VIEW chooser is shown for the file URI with the audio MIME type from resources, so
     * the user picks the player each time.
     */
    public static void playRecording(CallRecord item, Context context) {
        SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean isUseExternalPlayer = setting.getBoolean(
                context.getString(R.string.isUseExternalPlayer),
                false);

        if (!isUseExternalPlayer) {
            Intent intent = new Intent(context,
                    MediaActivity.class);
            intent.putExtra(context.getString(R.string.callRecordId), item.getId());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW);
            String recPath = item.getFilePath();
            Uri selectedUri = Uri.fromFile(new File(recPath));
            intent.setDataAndType(selectedUri, context.getString(R.string.audioStar));
            context.startActivity(Intent.createChooser(
                    intent, context.getString(R.string.Play_recordings_via)));
        }

    }

    /**
     * Long-duration toast used by the other helpers for status messages.
     */
    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Does the reverse of moveContactToIgnoreList: removes any ignore entry for the contact id, then adds
     * a record-contact entry.
     */
    public static void moveContactToRecordList(Context context, CallRecord item) {
        // The contact id stands in for the number in both tables, so a number not tied to a
        // contact is stored under the empty id from getContactIdForNumber.
        String contactId = getContactIdForNumber(context, item.getPhoneNumber());

        CallRecordDbHelper db = new CallRecordDbHelper(context);
        ContactRecordSetting entry = db.findIgnoreContact(contactId);

        if (entry != null) {
            db.deleteIgnoreContact(entry);
        }

        PhoneNumberCount contact = new PhoneNumberCount();

        // setCount is given the next record-contact id: the highest stored one plus one.
        contact.setCount(db.getLastRecordContactId() + 1);
        contact.setNumber(contactId);
        db.insertRecordContact(contact);

    }

    /**
     * Same setup as showInboxWithListeners but for saved records, with the long-press and
     * multi-select listeners meant for the saved list.
     */
    public static void showInboxByContact(ListView list, Context context) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getSavedCallRecords();
        CallRecordAdapter2 adapter = new CallRecordAdapter2(context,
                R.layout.inboxlayout, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OptionsMode1ClickListener(context, list));
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        list.setOnItemLongClickListener(new SavedListLongClickCheckListener(list));
        list.setMultiChoiceModeListener(new SavedRecordListMultiChoiceListener(list, context, adapter));
    }

    /**
     * Rebuilds the remarks list with a fresh CallRecordAdapter, so adapterType 2 applies to it,
     * then filters by the constraint.
     */
    public static void filterRemarks(ListView list, Context context, String constraint) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getRemarkedCallRecords();
        CallRecordAdapter adapter = new CallRecordAdapter(context,
                R.layout.activity_remarks, items);
        list.setAdapter(adapter);
        list.setMultiChoiceModeListener(new CallRecordMultiChoiceListener(list, context, adapter));
        if (adapter != null) {
            adapter.getFilter().filter(constraint);
        }
    }

    /**
     * Places a call through ACTION_CALL with a URI of the tel resource, ":" and the number. If
     * CALL_PHONE is not granted, it only asks for the permission and does not place the call, so
     * the user has to try again after granting. Any exception is ignored.
     */
    public static void callNumber(CallRecord item, Context context) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(context
                    .getString(R.string.tel) + ":" + item.getPhoneNumber()));
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(callIntent);
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CALL_PHONE}, 0);

            }

        } catch (Exception e) {
        }

    }

    /**
     * Returns true when PhoneLookup finds at least one contact for the number. A null cursor gives
     * false, and errors show a toast and give false.
     */
    public static boolean hasContact(Context context, String number) {
        boolean result = false;
        Cursor cursor = null;

        try {
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            cursor = context.getContentResolver().query(uri, new String[]{
                    PhoneLookup._ID,

                    PhoneLookup.LOOKUP_KEY,}, null, null, null);

            if (cursor == null) {
                return result;
            } else {
                if (cursor.moveToFirst()) {
                    result = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Returns the first _ID from the Contacts filter URI for the given text as a string. It
     * returns "" when nothing matches or the query fails, and a failure is also shown as a toast.
     */
    public static String getContactIdForNumber(Context context, String number) {

        Cursor cursor = null;
        String contactId = "";
        try {
            Uri uri = Uri.withAppendedPath(
                    Contacts.CONTENT_FILTER_URI,
                    Uri.encode(number));

            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{Contacts._ID},
                    null,
                    null,
                    null);

            if (cursor == null) {
                return contactId;
            } else {
                if (cursor.moveToFirst()) {

                    contactId = cursor.getString(0);

                }
                cursor.close();
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            contactId = "";
        }

        return contactId;
    }

    /**
     * Opens the history screen for one phone number, passed under the mobile_no key.
     * showRecordHistory loads the records for that number.
     */
    public static void openRecordHistory(Context context, CallRecord item) {
        Intent intent = new Intent(context, RecordHistoryActivity.class);
        intent.putExtra(context.getString(R.string.mobile_no),
                item.getPhoneNumber());

        context.startActivity(intent);
    }

    /**
     * Fills the list with records that have remarks, using CallRecordAdapter, and sets up tap,
     * long-press and modal multi-select handling.
     */
    public static void showRemarksList(ListView list, Context context) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getRemarkedCallRecords();
        CallRecordAdapter adapter = new CallRecordAdapter(context,
                R.layout.activity_remarks, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OptionsMode2ClickListener(context, list));
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        list.setOnItemLongClickListener(new ListLongClickCheckListener(list));
        list.setMultiChoiceModeListener(new CallRecordMultiChoiceListener(list, context, adapter));
    }

    /**
     * Rebuilds the to-do list with a fresh adapter and filters it. Only the adapter is replaced;
     * listeners are left as they were.
     */
    public static void filterTodoList(ListView list, Context context, String constraint) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<TodoItem> items = (ArrayList<TodoItem>) dbHelper.getTodoList();
        TodoAdapter adapter = new TodoAdapter(context,
                R.layout.todolistlayout, items);
        list.setAdapter(adapter);
        if (adapter != null) {
            adapter.getFilter().filter(constraint);
        }
    }

    /**
     * Opens the contacts app's insert screen with the record's number filled in. Without
     * WRITE_CONTACTS it requests the permission instead, and the user must trigger the action
     * again afterward.
     */
    public static void insertContact(CallRecord item, Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, item.getPhoneNumber());
            context.startActivity(intent);
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_CONTACTS}, 0);
        }
    }

    /**
     * Single-record twin of uploadToCloud with the same login, network and mobile-data checks. It
     * uses the single-record warning and uploadRecord.
     */
    public static void uploadRecordToCloud(Context context, CallRecord item) {
        NetworkChecker nc = new NetworkChecker(context);
        SharedPreferences setting = context.getSharedPreferences(
                context.getString(R.string.CloudPref),
                Context.MODE_PRIVATE);
        boolean isCloudLoggedIn = setting.getBoolean(
                context.getString(R.string.isCloudLoggedIn), false);
        int CloudType = setting.getInt(context.getString(R.string.CloudType), 0);

        if (isCloudLoggedIn) {
            if (!nc.isNetworkAvailable()) {
                showToast(context.getString(R.string.NoInternet),
                        context);

            } else {
                if (nc.isMobileData()) {
                    if (context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE).getBoolean(
                            context.getString(R.string.enableMobileDataWarn), true)) {

                        showMobileDataUploadWarning(context,
                                context.getString(R.string.Warning),
                                context.getString(R.string.MobileWarningMSG),
                                CloudType, item);

                    } else {
                        uploadRecord(CloudType, item, context);
                    }
                } else {
                    uploadRecord(CloudType, item, context);
                }
            }
        } else {
            showToast(context.getString(R.string.notLoggedIn),
                    context);
        }
    }

    /**
     * Shows a folder browser for choosing the import path. The starting folder is the saved
     * importPath, or the app folder under external storage if none is saved. The up, select and
     * folder-item listeners all get the path TextView and, where needed, the folder list, so they
     * can update what is shown. The add button is hidden here.
     */
    public static void showFolderPicker(final Context context, String title) {

        final SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The path is stored in the static field before the dialog is built, because the folder
        // menu below is generated from it.
        currentImportDir = sp
                .getString(
                        context.getString(R.string.importPath),
                        Environment.getExternalStorageDirectory().toString()
                                + "/" + context.getString(R.string.app_name1) + "/");
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();

        dialog.setTitle(title);

        LayoutInflater inflater = ((Activity) context)
                .getLayoutInflater();
        View dialogView = inflater
                .inflate(
                        R.layout.folder_layout,
                        null);
        dialog.setView(dialogView);
        final TextView txtCurrentDir = (TextView) dialogView
                .findViewById(R.id.textViewCurentDir);
        txtCurrentDir.setText(currentImportDir);
        final ListView listFolder = (ListView) dialogView
                .findViewById(R.id.listViewFolder);
        ImageButton btnUp = (ImageButton) dialogView
                .findViewById(R.id.imageButtonUp);
        btnUp.setOnClickListener(new ParentFolderClickListener(context, listFolder, txtCurrentDir));
        ImageButton btnTick = (ImageButton) dialogView
                .findViewById(R.id.imageButtonSelect);
        btnTick.setOnClickListener(new ImportPathConfirmListener(sp, context, dialog));
        ImageButton btnAdd = (ImageButton) dialogView
                .findViewById(R.id.imageButtonAdd);
        btnAdd.setVisibility(View.GONE);
        final ArrayList folderItems = (ArrayList) MenuItemFactory
                .buildFolderMenu(currentImportDir);
        final FolderAdapter adapterFolder = new FolderAdapter(context,
                R.layout.folder_content_layout, folderItems);
        listFolder.setAdapter(adapterFolder);

        listFolder.setOnItemClickListener(new FolderItemClickListener(context, listFolder, txtCurrentDir));
        dialog.show();

    }

    /**
     * Shows every record for one phone number, with a click listener, a long-press listener and a
     * multi-select callback that shares the adapter.
     */
    public static void showRecordHistory(ListView list, Context context, String mobile) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.findCallRecordsByNumber(mobile);
        CallRecordAdapter2 adapter = new CallRecordAdapter2(context,
                R.layout.record_history_layout, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new RecordItemClickListener(context, list));
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        list.setOnItemLongClickListener(new ContactListLongClickListener(list));
        list.setMultiChoiceModeListener(new MultiSelectCallbackLegacy(list, context, adapter));
    }

    /**
     * Edits the contact matching the record's number, or starts insertContact when none matches.
     * The edit screen only opens if WRITE_CONTACTS is already granted; otherwise this path does
     * nothing. An exception leads to a permission request.
     */
    public static void editContact(CallRecord item, Context context) {
        try {
            Cursor cursor = null;

            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(item.getPhoneNumber()));
            cursor = context.getContentResolver().query(uri, new String[]{
                    PhoneLookup._ID,

                    PhoneLookup.LOOKUP_KEY,}, null, null, null);

            if (cursor == null) {

            } else {
                int columnIndexLookup = 0;
                int columnIndexID = 0;
                if (cursor.moveToFirst()) {
                    columnIndexLookup = cursor
                            .getColumnIndex(PhoneLookup.LOOKUP_KEY);
                    columnIndexID = cursor
                            .getColumnIndex(PhoneLookup._ID);

                    String lookupKey = cursor.getString(columnIndexLookup);
                    long identifier = cursor.getLong(columnIndexID);
                    Uri contactUri = Contacts.getLookupUri(identifier,
                            lookupKey);
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);

                    if (ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        // The extra's key comes from a string resource, so the editor only sees it
                        // if that resource holds the key the editor reads.
                        intent.putExtra(context.getString(R.string.finishActivityonSaveCompleted), true);
                        context.startActivity(intent);
                    }
                } else {
                    insertContact(item, context);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_CONTACTS}, 0);
        }
    }

    /**
     * Returns the first phone number stored for a contact id. The id goes in as a selection
     * argument, not into the SQL text. It returns "" when there is no row or the cursor is null,
     * and a failure requests WRITE_CONTACTS.
     */
    public static String getPhoneNumberForContact(final Context context,
                                                  String contactId) {

        Cursor cursor = null;
        String phoneNo = "";
        try {
            // A null projection returns every column, so the NUMBER column is found by name below.
            cursor = context.getContentResolver().query(
                    Phone.CONTENT_URI,
                    null,
                    Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);

            if (cursor == null) {
                return phoneNo;
            } else {
                if (cursor.moveToFirst()) {

                    /** Get phone number */
                    int index = cursor
                            .getColumnIndex(Phone.NUMBER);
                    phoneNo = cursor.getString(index);

                }
                cursor.close();
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_CONTACTS}, 0);
        }

        return phoneNo;
    }

    /**
     * Offers the recording file to other apps through a chooser. It sends the file URI as the
     * stream, the app name as the subject and a link resource as the text, and the MIME type comes
     * from the shareAudio resource.
     */
    public static void shareRecording(Context context,
                                      CallRecord item) {
        File shareFile = new File(item.getFilePath());

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(context.getString(R.string.shareAudio));
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(shareFile));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.linkpro));
        context.startActivity(Intent.createChooser(shareIntent,
                context.getString(R.string.via)));

    }

    /**
     * Rebuilds the list from starred records with a fresh adapter and its multi-select callback,
     * then filters by the constraint. Tap and long-press listeners set earlier stay on the list.
     */
    public static void filterInboxByName(ListView list, Context context, String constraint) {
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);
        ArrayList<CallRecord> items = (ArrayList<CallRecord>) dbHelper.getStarredCallRecords();
        CallRecordAdapter2 adapter = new CallRecordAdapter2(context,
                R.layout.inboxlayout, items);
        list.setAdapter(adapter);
        list.setMultiChoiceModeListener(new MultiSelectCallbackSaveRec(list, context, adapter));
        adapter.getFilter().filter(constraint);
    }

}
