/*
 * Builds the lists of MenuItem2 rows that the app's menus display, as a new list on each call. The
 * cloud, edit and snooze menus set numeric ids so a click handler can switch on them, as
 * SnoozeItemClickListener does for ids 1 to 5. The four recording menus set no ids, leaving every
 * id at 0, and differ in which optional rows appear, so their rows can only be told apart by
 * position or title. buildFolderMenu reads the file system instead and lists subfolders with their
 * paths.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MenuItemFactory
{
    /**
     * Two fixed rows, ids 1 and 2 in list order.
     */
    public static List buildCloudMenu(Context ctx)
    {
        List menuItemList = new ArrayList();

        MenuItem2 menuItem = new MenuItem2();
        menuItem.setId(1);
        menuItem.setTitle(ctx.getString(R.string.DropBox));
        menuItem.setIconResId(R.drawable.dropbox);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setId(2);
        menuItem.setTitle(ctx.getString(R.string.Google_Drive));
        menuItem.setIconResId(R.drawable.drive);
        menuItemList.add(menuItem);

        return menuItemList;
    }

    /**
     * Two fixed rows, Edit with id 1 and ChangeStatus with id 2.
     */
    public static List buildEditMenu(Context ctx)
    {
        List menuItemList = new ArrayList();

        MenuItem2 menuItem = new MenuItem2();
        menuItem.setId(1);
        menuItem.setTitle(ctx.getString(R.string.Edit));
        menuItem.setIconResId(R.drawable.ic_edit);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setId(2);
        menuItem.setTitle(ctx.getString(R.string.ChangeStatus));
        menuItem.setIconResId(R.drawable.ic_change);
        menuItemList.add(menuItem);

        return menuItemList;
    }

    /**
     * Full menu for a recording. The order is fixed, but three rows are optional: history only
     * when not opened from history, one contact-recording toggle only when the number matches a
     * contact, and upload only when no cloud file id is stored. E.g. not from history, with a
     * contact and no cloud id, gives 11 rows (Play, Save, History, Call, Share, Delete, Remarks,
     * toggle, Upload, Open, Modify). From history, with no contact and a cloud id, gives 8 rows,
     * and Call moves from index 3 to index 2.
     */
    public static List buildRecordingMenu(Context ctx, CallRecord record, boolean fromHistory)
    {
        List menuItemList = new ArrayList();

        MenuItem2 menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Play));
        menuItem.setIconResId(R.drawable.ic_play);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Save));
        menuItem.setIconResId(R.drawable.ic_save);
        menuItemList.add(menuItem);

        // Omitted when the menu is opened from history, which shifts every later row up by one.
        if(!fromHistory)
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.RecordHistory));
            menuItem.setIconResId(R.drawable.ic_history);
            menuItemList.add(menuItem);
        }

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Call));
        menuItem.setIconResId(R.drawable.ic_phone);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.share));
        menuItem.setIconResId(R.drawable.ic_share);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Delete));
        menuItem.setIconResId(R.drawable.ic_delete);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.AddEdit_Remarks));
        menuItem.setIconResId(R.drawable.ic_note_add);
        menuItemList.add(menuItem);


        // A new helper is made on each call, used only for the ignore-list lookup.
        CallRecordDbHelper dbHelper = new CallRecordDbHelper(ctx);


        // No contact for the number means no toggle row at all. With a contact, a null ignore-list
        // lookup for its id means the contact is still recorded, so the row offers to stop;
        // otherwise it offers to record again.
        if(CallRecorderUtils.hasContact(ctx, record.getNumber()))
        {
            // The number is resolved twice through CallRecorderUtils, once to test for a contact
            // and again for its id.
            if (dbHelper.findIgnoreContact(CallRecorderUtils.getContactIdForNumber(ctx, record.getNumber())) == null) {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Dont_Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_dont_record);
                menuItemList.add(menuItem);
            } else {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_record_call);
                menuItemList.add(menuItem);
            }

        }

        // Upload appears only when the cloud file id is null or empty.
        if(record.getCloudFileId() == null || record.getCloudFileId().isEmpty())
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.UploadToCloud));
            menuItem.setIconResId(R.drawable.ic_cloud_upload_black);
            menuItemList.add(menuItem);
        }

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Open_Contact));
        menuItem.setIconResId(R.drawable.ic__contacts);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Modify_Contact));
        menuItem.setIconResId(R.drawable.ic__contacts);
        menuItemList.add(menuItem);

        return menuItemList;
    }

    /**
     * Shorter variant with no Save row that ends with a single Add_Contact row instead of Open and
     * Modify, giving 6 to 9 rows.
     */
    public static List buildRecordingMenuCompact(Context ctx, CallRecord record, boolean fromHistory)
    {
        List menuItemList = new ArrayList();


        MenuItem2 menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Play));
        menuItem.setIconResId(R.drawable.ic_play);
        menuItemList.add(menuItem);

        if(!fromHistory)
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.RecordHistory));
            menuItem.setIconResId(R.drawable.ic_history);
            menuItemList.add(menuItem);
        }

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Call));
        menuItem.setIconResId(R.drawable.ic_phone);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.share));
        menuItem.setIconResId(R.drawable.ic_share);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Delete));
        menuItem.setIconResId(R.drawable.ic_delete);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.AddEdit_Remarks));
        menuItem.setIconResId(R.drawable.ic_note_add);
        menuItemList.add(menuItem);


        CallRecordDbHelper dbHelper = new CallRecordDbHelper(ctx);


        // Same contact toggle and upload rules as buildRecordingMenu.
        if(CallRecorderUtils.hasContact(ctx, record.getNumber()))
        {
            if (dbHelper.findIgnoreContact(CallRecorderUtils.getContactIdForNumber(ctx, record.getNumber())) == null) {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Dont_Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_dont_record);
                menuItemList.add(menuItem);
            } else {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_record_call);
                menuItemList.add(menuItem);
            }

        }

        if(record.getCloudFileId() == null || record.getCloudFileId().isEmpty())
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.UploadToCloud));
            menuItem.setIconResId(R.drawable.ic_cloud_upload_black);
            menuItemList.add(menuItem);
        }

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Add_Contact));
        menuItem.setIconResId(R.drawable.ic__contacts);
        menuItemList.add(menuItem);

        return menuItemList;
    }



    /**
     * Same rows as buildRecordingMenu up to the upload row, but ends with one Add_Contact row in
     * place of Open and Modify, giving 7 to 10 rows.
     */
    public static List buildRecordingMenuForContact(Context ctx, CallRecord record, boolean fromHistory)
    {
        List menuItemList = new ArrayList();

        MenuItem2 menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Play));
        menuItem.setIconResId(R.drawable.ic_play);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Save));
        menuItem.setIconResId(R.drawable.ic_save);
        menuItemList.add(menuItem);

        if(!fromHistory)
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.RecordHistory));
            menuItem.setIconResId(R.drawable.ic_history);
            menuItemList.add(menuItem);
        }

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Call));
        menuItem.setIconResId(R.drawable.ic_phone);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.share));
        menuItem.setIconResId(R.drawable.ic_share);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Delete));
        menuItem.setIconResId(R.drawable.ic_delete);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.AddEdit_Remarks));
        menuItem.setIconResId(R.drawable.ic_note_add);
        menuItemList.add(menuItem);


        CallRecordDbHelper dbHelper = new CallRecordDbHelper(ctx);


        if(CallRecorderUtils.hasContact(ctx, record.getNumber()))
        {
            if (dbHelper.findIgnoreContact(CallRecorderUtils.getContactIdForNumber(ctx, record.getNumber())) == null) {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Dont_Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_dont_record);
                menuItemList.add(menuItem);
            } else {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_record_call);
                menuItemList.add(menuItem);
            }

        }


        if(record.getCloudFileId() == null || record.getCloudFileId().isEmpty())
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.UploadToCloud));
            menuItem.setIconResId(R.drawable.ic_cloud_upload_black);
            menuItemList.add(menuItem);
        }


        // Only this variant uses ic_contact_add; buildRecordingMenuCompact shows the same title
        // with ic__contacts.
        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Add_Contact));
        menuItem.setIconResId(R.drawable.ic_contact_add);
        menuItemList.add(menuItem);





        return menuItemList;
    }



    /**
     * Like buildRecordingMenu without the Save row; it ends with Open_Contact and Modify_Contact,
     * both using the ic__contacts icon, for 7 to 10 rows.
     */
    public static List buildContactMenu(Context ctx, CallRecord record, boolean fromHistory)
    {
        List menuItemList = new ArrayList();

        MenuItem2 menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Play));
        menuItem.setIconResId(R.drawable.ic_play);
        menuItemList.add(menuItem);

        if(!fromHistory)
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.RecordHistory));
            menuItem.setIconResId(R.drawable.ic_history);
            menuItemList.add(menuItem);
        }

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Call));
        menuItem.setIconResId(R.drawable.ic_phone);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.share));
        menuItem.setIconResId(R.drawable.ic_share);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Delete));
        menuItem.setIconResId(R.drawable.ic_delete);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.AddEdit_Remarks));
        menuItem.setIconResId(R.drawable.ic_note_add);
        menuItemList.add(menuItem);


        CallRecordDbHelper dbHelper = new CallRecordDbHelper(ctx);


        if(CallRecorderUtils.hasContact(ctx, record.getNumber()))
        {
            if (dbHelper.findIgnoreContact(CallRecorderUtils.getContactIdForNumber(ctx, record.getNumber())) == null) {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Dont_Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_dont_record);
                menuItemList.add(menuItem);
            } else {
                menuItem = new MenuItem2();
                menuItem.setTitle(ctx.getString(R.string.Record_this_contact));
                menuItem.setIconResId(R.drawable.ic_record_call);
                menuItemList.add(menuItem);
            }

        }

        if(record.getCloudFileId() == null || record.getCloudFileId().isEmpty())
        {
            menuItem = new MenuItem2();
            menuItem.setTitle(ctx.getString(R.string.UploadToCloud));
            menuItem.setIconResId(R.drawable.ic_cloud_upload_black);
            menuItemList.add(menuItem);
        }

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Open_Contact));
        menuItem.setIconResId(R.drawable.ic__contacts);
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitle(ctx.getString(R.string.Modify_Contact));
        menuItem.setIconResId(R.drawable.ic__contacts);
        menuItemList.add(menuItem);

        return menuItemList;
    }

    /**
     * Five rows with ids 1 to 5 and no icon id set. SnoozeItemClickListener maps these ids to 5,
     * 10, 15, 20 and 30 minutes, so ids and that mapping must change together.
     */
    public static List buildSnoozeMenu(Context ctx)
    {
        List menuItemList = new ArrayList();

        MenuItem2 menuItem = new MenuItem2();
        menuItem.setId(1);
        menuItem.setTitle(ctx.getString(R.string.snoozefor5min));
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setId(2);
        menuItem.setTitle(ctx.getString(R.string.snoozefor10min));
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setId(3);
        menuItem.setTitle(ctx.getString(R.string.snoozefor15min));
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setId(4);
        menuItem.setTitle(ctx.getString(R.string.snoozefor20min));
        menuItemList.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setId(5);
        menuItem.setTitle(ctx.getString(R.string.snoozefor30min));
        menuItemList.add(menuItem);


        return menuItemList;
    }

    /**
     * Lists the direct subfolders of rootPath as rows whose path is the absolute folder path plus
     * a trailing slash, e.g. a subfolder Work under /x/Rec gives the path /x/Rec/Work/; plain
     * files are skipped.
     */
    public static List buildFolderMenu(String rootPath)
    {
        List menuItemList = new ArrayList();

        File folder = new File(rootPath);
        // mkdir creates the folder only when its parent already exists and does nothing if the
        // folder is already there; its result is not checked.
        folder.mkdir();

        // listFiles returns null when the path is not a readable directory, and the method then
        // returns null rather than an empty list, so callers must handle both.
        if(folder.listFiles() == null)
        {
            menuItemList = null;
        }
        else
        {
            // listFiles gives no guaranteed order, so rows follow whatever order the file system
            // returns.
            for (File file : folder.listFiles())
            {
                if (file.isDirectory())
                {
                    MenuItem2 menuItem = new MenuItem2();
                    menuItem.setTitle(file.getName());
                    menuItem.setPath(file.getAbsolutePath() + "/");
                    menuItem.setIconResId(R.drawable.ic_folder);
                    menuItemList.add(menuItem);
                }
            }
        }



        return menuItemList;
    }
}
