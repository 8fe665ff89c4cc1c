package com.torlavio.callrecorderforandroidpro;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper runs onCreate the first time the database file is opened and onUpgrade when the
 * version stored in the file is lower than DATABASE_VERSION; both happen inside the first
 * getWritableDatabase or getReadableDatabase call, not in the constructor.
 */
public class CallRecordDbHelper extends SQLiteOpenHelper {

	/**
	 * The helper stores this number in the database file, so a device still on version 3 gets
	 * onUpgrade(db, 3, 4) on its next open, and that call adds isStarred.
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Kept from the constructor so that insertCallRecordAndPrune can read the default shared
	 * preferences and resolve the Record_Count key string after it writes the row.
	 */
	private Context context;

	/**
	 * Returns records whose cloudStorePath is NULL or empty, highest ID first. Both tests are
	 * needed because NULL never equals '' in SQL, so either test alone would miss one kind of row.
	 * The list is empty, not null, when nothing matches.
	 */
	public List getCallRecordsWithoutCloudPath() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String selectQuery = "SELECT * FROM CallRecordInbox where cloudStorePath is null or cloudStorePath='' Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				// Columns are read by position, so indices 0 to 14 hold only while SELECT *
				// returns them in CREATE TABLE order. isStarred is last whether the table was
				// created fresh or the column was appended by the version 3 upgrade. The ID,
				// isSaved and CallType go through parseInt, so a NULL in any of them gives a null
				// string and parseInt throws.
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		// The cursor is closed before the database so its result is released first. The helper
		// reopens the database on the next getWritableDatabase call, so closing it here does not
		// break later methods.
		cursor.close();
		db.close();
		return CallRecordList;

	}

	/**
	 * Same mapping as above, but only for isSaved=1. The parentheses matter: without them AND
	 * binds before OR, and every row with an empty cloudStorePath would be returned whatever its
	 * isSaved value.
	 */
	public List getSavedCallRecordsWithoutCloudPath() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=1 and ( cloudStorePath is null or cloudStorePath='' )  Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;

	}

	/**
	 * The isSaved=0 counterpart. The getCount check gives the same result as the other readers,
	 * because moveToFirst already returns false on an empty cursor.
	 */
	public List getUnsavedCallRecordsWithoutCloudPath() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=0 and (cloudStorePath is null or cloudStorePath='' )  Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor != null && cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				do {
					CallRecord CallRecord = new CallRecord();
					CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
					CallRecord.setMobileNumber(cursor.getString(1));
					CallRecord.setStoredPath(cursor.getString(2));
					CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
					CallRecord.setCallDateTime(cursor.getString(4));
					CallRecord.setContactName(cursor.getString(5));
					CallRecord.setDuration(cursor.getString(6));
					CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
					CallRecord.setRemarks(cursor.getString(8));
					CallRecord.setRemarksSub(cursor.getString(9));
					CallRecord.setCloudProviderId(cursor.getInt(10));
					CallRecord.setCloudProvider(cursor.getString(11));
					CallRecord.setCloudStorePath(cursor.getString(12));
					CallRecord.setCloudStoreMetaPath(cursor.getString(13));
					CallRecord.setIsStarred(cursor.getInt(14));
					CallRecordList.add(CallRecord);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
		return CallRecordList;

	}

	/**
	 * Unlike the list readers, this one names its columns, so the positional reads below follow
	 * this projection array rather than the table layout. It returns null when no row has the ID.
	 * The cursor is closed only inside the null check, and the database is closed in every case.
	 */
	public CallRecord findCallRecord(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query("CallRecordInbox", new String[]{"CallRecordInbox_ID", "Moile_No", "StoredPath", "isSaved", "CallDateTime", "ContactName", "Duration", "CallType", "remarks", "remarksSub",
						"cloudProviderId", "cloudProvider", "cloudStorePath", "cloudStoreMetaPath", "isStarred"}, "CallRecordInbox_ID=?",
				new String[]{String.valueOf(id)}, null, null, null, null);

		CallRecord CallRecord = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// The 15 arguments follow the projection order exactly. Reordering either the
					// array or this call alone shifts values into the wrong fields, and only
					// positions 0, 3 and 7 would throw, through parseInt, when they receive
					// non-numeric text.
					CallRecord = new CallRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
							cursor.getString(2), Integer.parseInt(cursor.getString(3)),
							cursor.getString(4), cursor.getString(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)), cursor.getString(8)
							, cursor.getString(9), cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
							cursor.getInt(14));
				}
			}
			cursor.close();
		}
		db.close();
		return CallRecord;
	}

	/**
	 * Matches any stored number that contains the argument, since the argument is wrapped in % on
	 * both sides. For example, "5551" matches "+15551234". The value is bound as a parameter, so
	 * quotes in it cannot end the SQL string, but a % or _ inside it still acts as a LIKE
	 * wildcard. An empty argument becomes "%%" and matches every row with a non-NULL number.
	 */
	public List findCallRecordsByNumber(String number) {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String selectQuery = "SELECT * FROM CallRecordInbox where Moile_No like ? Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + number + "%"});
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;

	}




	/**
	 * Names the database file "CallRecorder" and uses the default cursor factory. The file is
	 * created or opened lazily on the first database request, not here.
	 */
	public CallRecordDbHelper(Context context) {
		super(context, "CallRecorder", null, DATABASE_VERSION);
		this.context = context;

	}

	/**
	 * Runs once for a new database, inside a transaction the helper opens, so if any of the five
	 * statements throws, none of the tables is kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// CallRecordInbox_ID is declared INT PRIMARY KEY, not INTEGER PRIMARY KEY, so SQLite does
		// not make it a rowid alias and never fills it in. Inserts must supply it, and a second
		// row with an ID already in use is rejected by the key's uniqueness. The column order here
		// fixes positions 0 to 14 used by the call-record readers.
		String CREATE_CallRecords_TABLE = "CREATE TABLE " + "CallRecordInbox"
				+ "(" + "CallRecordInbox_ID" + " INT PRIMARY KEY," + "Moile_No" + " TEXT,"
				+ "StoredPath" + " TEXT,"
				+ "isSaved" + " INT,"
				+ "CallDateTime" + " TEXT,"
				+ "ContactName" + " TEXT,"
				+ "Duration" + " TEXT,"
				+ "CallType" + " INT,"
				+ "remarks" + " TEXT,"
				+ "remarksSub" + " TEXT,"
				+ "cloudProviderId" + " INT,"
				+ "cloudProvider" + " TEXT,"
				+ "cloudStorePath" + " TEXT,"
				+ "cloudStoreMetaPath" + " TEXT,"
				+ "isStarred" + " int)";

		String CREATE_TODO_TABLE = "CREATE TABLE " + "TODOList"
				+ "(" + "TODOListID" + " INT PRIMARY KEY,"
				+ "TODODateTime" + " TEXT,"
				+ "TODOSub" + " TEXT,"
				+ "isNotificationOn" + " INT,"
				+ "TODOMSG" + " TEXT,"
				+ "ReminderBeforeMin" + " INT,"
				+ "ReminderAfterMin" + " INT,"
				+ "Status" + " TEXT,"
				+ "DateFormat" + " INT)";


		// IgnoreContact, RecordContact and SaveContact share one shape: a caller-supplied INT key
		// and a TEXT number. The matching insert methods keep the number unique by looking it up
		// before they write, not through a constraint.
		String CREATE_Ignore_TABLE = "CREATE TABLE " + "IgnoreContact"
				+ "(" + "IgnoreContactID" + " INT PRIMARY KEY,"
				+ "IgnoreContactMobileNumber" + " TEXT)";

		String CREATE_Record_TABLE = "CREATE TABLE " + "RecordContact"
				+ "(" + "RecordContactID" + " INT PRIMARY KEY,"
				+ "RecordContactMobileNumber" + " TEXT)";

		String CREATE_Save_TABLE = "CREATE TABLE " + "SaveContact"
				+ "(" + "SaveContactID" + " INT PRIMARY KEY,"
				+ "SaveContactMobileNumber" + " TEXT)";

		db.execSQL(CREATE_CallRecords_TABLE);

		db.execSQL(CREATE_TODO_TABLE);

		db.execSQL(CREATE_Ignore_TABLE);

		db.execSQL(CREATE_Record_TABLE);

		db.execSQL(CREATE_Save_TABLE);

	}




	/**
	 * Only an upgrade that starts at version 3 changes the schema, appending isStarred as the last
	 * column; a start at any other version leaves the tables as they are. Rows present at upgrade
	 * time hold NULL in the new column, so filters such as isStarred=1 in getStarredCallRecords do
	 * not match them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 3) {
			db.execSQL("Alter table CallRecordInbox add column isStarred int");
		}

	}


	/**
	 * Returns every isSaved=1 row, highest ID first, with all 15 fields mapped by position.
	 */
	public List getSavedCallRecords() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String CallRecordSQL = "SELECT * FROM CallRecordInbox where isSaved=1 Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(CallRecordSQL, null);
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;
	}
	/**
	 * Loads all matching rows and returns the cursor size, so an empty table gives 0.
	 */
	public int countSavedCallRecords() {
		// Select All Query
		String CallRecordSQL = "SELECT * FROM CallRecordInbox where isSaved=1";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(CallRecordSQL, null);
		int cnt=cursor.getCount();
		cursor.close();
		db.close();
		return cnt;
	}

	/**
	 * Returns every isSaved=0 row, highest ID first; starred rows are included, unlike in
	 * getOldestUnsavedCallRecord.
	 */
	public List getUnsavedCallRecords() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=0 Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;
	}

	/**
	 * Chooses the row that insertCallRecordAndPrune deletes.
	 */
	public CallRecord getOldestUnsavedCallRecord() {

		// A row whose isStarred is NULL, such as a row that existed when the column was added,
		// counts as unstarred through ifnull, so it can be chosen here. ASC on the ID means the
		// lowest ID is the one returned.
		String selectQuery = "SELECT * FROM CallRecordInbox where isSaved = 0 and ifnull(isStarred, 0) <> 1 Order by CallRecordInbox_ID ASC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// an empty record is returned when nothing matches
		CallRecord CallRecord = new CallRecord();
		if (cursor != null && cursor.moveToFirst()) {

				// Only the first row is read, so at most one record is filled; the cursor is
				// closed and the object is returned either way.
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
		}
		cursor.close();
		db.close();
		return CallRecord;

	}

	/**
	 * Counts every isSaved=0 row, starred ones included, while getOldestUnsavedCallRecord skips
	 * starred rows. insertCallRecordAndPrune compares this count with its limit.
	 */
	public int countUnsavedCallRecords() {
		// Select All Query
		String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=0";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int cnt = cursor.getCount();
		cursor.close();
		db.close();
		return cnt;
	}

	/**
	 * Returns the highest CallRecordInbox_ID, or 0 when the table is empty, because the DESC order
	 * puts the largest ID first and only that row is read. For IDs 3, 7 and 5 it returns 7.
	 */
	public int getLastCallRecordId() {
		String selectQuery = "SELECT CallRecordInbox_ID FROM CallRecordInbox order by CallRecordInbox_ID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			int recordId = Integer.parseInt(cursor.getString(0));
			cursor.close();
			db.close();
			return recordId;
		} else {
			cursor.close();
			db.close();
			return 0;
		}

	}

	/**
	 * Only CallType 1 rows are returned. Rows with any other value appear in neither this list nor
	 * getIncomingCallRecords.
	 */
	public List getOutgoingCallRecords() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String CallRecordSQL = "SELECT * FROM CallRecordInbox where CallType=1 Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(CallRecordSQL, null);
		// moveToFirst returns false on an empty result, so the loop is skipped and an empty list
		// is returned.
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;
	}

	/**
	 * Only CallType 0 rows are returned, highest ID first.
	 */
	public List getIncomingCallRecords() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String CallRecordSQL = "SELECT * FROM CallRecordInbox where CallType=0 Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(CallRecordSQL, null);
		// The same positional mapping as every other call-record reader; the CallType filter is
		// the only difference from getOutgoingCallRecords.
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;
	}

	/**
	 * Rows whose isStarred is NULL, including those that existed before the upgrade added the
	 * column, do not satisfy isStarred=1 and are left out.
	 */
	public List getStarredCallRecords() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String CallRecordSQL = "SELECT * FROM CallRecordInbox where isStarred=1 Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(CallRecordSQL, null);
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;
	}



	/**
	 * Returns every call record with no filter, highest ID first.
	 */
	public List getAllCallRecords() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String CallRecordSQL = "SELECT * FROM CallRecordInbox Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(CallRecordSQL, null);
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;
	}

	/**
	 * remarks<>'' is never true for NULL in SQL, so rows whose remarks was never set are excluded
	 * along with rows that have an empty remark. Only non-empty remarks qualify.
	 */
	public List getRemarkedCallRecords() {
		List<CallRecord> CallRecordList = new ArrayList<CallRecord>();
		// Select All Query
		String CallRecordSQL = "SELECT * FROM CallRecordInbox where remarks<>'' Order by CallRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(CallRecordSQL, null);
		if (cursor.moveToFirst()) {
			do {
				CallRecord CallRecord = new CallRecord();
				CallRecord.setCallRecordInboxId(Integer.parseInt(cursor.getString(0)));
				CallRecord.setMobileNumber(cursor.getString(1));
				CallRecord.setStoredPath(cursor.getString(2));
				CallRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				CallRecord.setCallDateTime(cursor.getString(4));
				CallRecord.setContactName(cursor.getString(5));
				CallRecord.setDuration(cursor.getString(6));
				CallRecord.setCallType(Integer.parseInt(cursor.getString(7)));
				CallRecord.setRemarks(cursor.getString(8));
				CallRecord.setRemarksSub(cursor.getString(9));
				CallRecord.setCloudProviderId(cursor.getInt(10));
				CallRecord.setCloudProvider(cursor.getString(11));
				CallRecord.setCloudStorePath(cursor.getString(12));
				CallRecord.setCloudStoreMetaPath(cursor.getString(13));
				CallRecord.setIsStarred(cursor.getInt(14));
				CallRecordList.add(CallRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return CallRecordList;
	}



	/**
	 * Writes every field, including the caller-chosen ID. SQLiteDatabase.insert reports a
	 * constraint failure by returning -1 rather than throwing, and this method returns void, so a
	 * duplicate ID leaves the existing row unchanged and the call still completes normally.
	 */
	public void insertCallRecord(CallRecord callRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CallRecordInbox_ID", callRecord.getCallRecordInboxId());
		values.put("Moile_No", callRecord.getMobileNumber());
		values.put("StoredPath", callRecord.getStoredPath());
		values.put("isSaved", callRecord.getIsSaved());
		values.put("CallDateTime", callRecord.getCallDateTime());
		values.put("Duration", callRecord.getDuration());
		values.put("remarks", callRecord.getRemarks());
		values.put("remarksSub", callRecord.getRemarksSub());
		values.put("CallType", callRecord.getCallType());
		values.put("ContactName",callRecord.getContactName());

		values.put("cloudProvider", callRecord.getCloudProvider());
		values.put("cloudProviderId", callRecord.getCloudProviderId());
		values.put("cloudStorePath", callRecord.getCloudStorePath());
		values.put("cloudStoreMetaPath",callRecord.getCloudStoreMetaPath());
		values.put("isStarred",callRecord.getIsStarred());

		// Inserting Row
		db.insert("CallRecordInbox", null, values);
		db.close(); // Closing database connection
	}
	/**
	 * Inserts exactly like insertCallRecord, then holds unsaved records to the Record_Count
	 * preference. The database is closed after the insert and before the count, and the count
	 * opens its own connection, so the new row, if unsaved, is included in it.
	 */
	public void insertCallRecordAndPrune(CallRecord callRecord) {
		Log.d("del","hh11");
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CallRecordInbox_ID", callRecord.getCallRecordInboxId());
		values.put("Moile_No", callRecord.getMobileNumber());
		values.put("StoredPath", callRecord.getStoredPath());
		values.put("isSaved", callRecord.getIsSaved());
		values.put("CallDateTime", callRecord.getCallDateTime());
		values.put("Duration", callRecord.getDuration());
		values.put("remarks", callRecord.getRemarks());
		values.put("remarksSub", callRecord.getRemarksSub());
		values.put("CallType", callRecord.getCallType());
		values.put("ContactName",callRecord.getContactName());

		values.put("cloudProvider", callRecord.getCloudProvider());
		values.put("cloudProviderId", callRecord.getCloudProviderId());
		values.put("cloudStorePath", callRecord.getCloudStorePath());
		values.put("cloudStoreMetaPath",callRecord.getCloudStoreMetaPath());
		values.put("isStarred",callRecord.getIsStarred());

		// Inserting Row
		db.insert("CallRecordInbox", null, values);
		Log.d("del","hh1" );
		db.close(); // Closing database connection

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 500 when the preference has never been stored.
		int recordCount = prefs.getInt(context.getString(R.string.Record_Count), 500);

		// 9999 disables the limit; otherwise drop the oldest unsaved, unstarred record
		if (recordCount != 9999) {
			// With the default of 500, the insert that takes unsaved rows to 501 removes one row,
			// the lowest-ID unsaved, unstarred record, leaving 500. Only one row is removed per
			// call, so if the count were 510 after the insert, 509 would remain.
			if (countUnsavedCallRecords() > recordCount) {

				// Starred unsaved rows are counted above but cannot be chosen here. If every
				// unsaved row is starred, the returned object carries only its constructor
				// defaults, and the delete uses that default ID.
				CallRecord oldestRecord = getOldestUnsavedCallRecord();
				deleteCallRecord(oldestRecord);


				try {
					// The row is deleted before the file. A null stored path makes the File
					// constructor throw NullPointerException, which the catch absorbs, so the row
					// stays deleted either way. A false result from delete is not checked.
					File file = new File(oldestRecord.getStoredPath());
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("del", String.valueOf( oldestRecord.getCallRecordInboxId()));
			}
		}

	}
	/**
	 * Deletes by ID only; no other field of the argument is read. An ID with no row changes
	 * nothing.
	 */
	public void deleteCallRecord(CallRecord CallRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("CallRecordInbox", "CallRecordInbox_ID=?",
				new String[] { String.valueOf(CallRecord.getCallRecordInboxId()) });
		db.close();
	}

	/**
	 * Overwrites every column of the row that has the object's ID, writing that same ID back. It
	 * returns the number of rows changed, which is 0 when no row has the ID.
	 */
	public int updateCallRecord(CallRecord CallRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CallRecordInbox_ID", CallRecord.getCallRecordInboxId());
		values.put("Moile_No", CallRecord.getMobileNumber());
		values.put("StoredPath", CallRecord.getStoredPath());
		values.put("isSaved", CallRecord.getIsSaved());
		values.put("CallDateTime", CallRecord.getCallDateTime());
		values.put("Duration", CallRecord.getDuration());
		values.put("remarks", CallRecord.getRemarks());
		values.put("remarksSub", CallRecord.getRemarksSub());
		values.put("CallType", CallRecord.getCallType());
		values.put("ContactName",CallRecord.getContactName());

		values.put("cloudProvider", CallRecord.getCloudProvider());
		values.put("cloudProviderId", CallRecord.getCloudProviderId());
		values.put("cloudStorePath", CallRecord.getCloudStorePath());
		values.put("cloudStoreMetaPath",CallRecord.getCloudStoreMetaPath());
		values.put("isStarred",CallRecord.getIsStarred());

		// updating row
		int updatedRows = db.update("CallRecordInbox", values, "CallRecordInbox_ID=?",
				new String[] { String.valueOf(CallRecord.getCallRecordInboxId()) });
		db.close();
		return updatedRows;
	}
	/**
	 * Finds rows by StoredPath instead of by ID. Every row with that path receives all fields from
	 * the object, including the ID value, which is written rather than used to find the row. It
	 * returns the number of rows changed.
	 */
	public int updateCallRecordByPath(CallRecord CallRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CallRecordInbox_ID", CallRecord.getCallRecordInboxId());
		values.put("Moile_No", CallRecord.getMobileNumber());
		values.put("StoredPath", CallRecord.getStoredPath());
		values.put("isSaved", CallRecord.getIsSaved());
		values.put("CallDateTime", CallRecord.getCallDateTime());
		values.put("Duration", CallRecord.getDuration());
		values.put("remarks", CallRecord.getRemarks());
		values.put("remarksSub", CallRecord.getRemarksSub());
		values.put("CallType", CallRecord.getCallType());
		values.put("ContactName",CallRecord.getContactName());

		values.put("cloudProvider", CallRecord.getCloudProvider());
		values.put("cloudProviderId", CallRecord.getCloudProviderId());
		values.put("cloudStorePath", CallRecord.getCloudStorePath());
		values.put("cloudStoreMetaPath",CallRecord.getCloudStoreMetaPath());
		values.put("isStarred",CallRecord.getIsStarred());

		// updating row
		int updatedRows = db.update("CallRecordInbox", values, "StoredPath=?",
				new String[] { String.valueOf(CallRecord.getStoredPath()) });
		db.close();
		return updatedRows;
	}

	public void insertTodo(TodoItem todoItem) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("TODOListID", todoItem.getId());
		values.put("TODODateTime", todoItem.getDateTime());
		values.put("TODOSub", todoItem.getTitle());
		values.put("TODOMSG", todoItem.getDescription());
		values.put("isNotificationOn", todoItem.getIsNotificationOn());
		values.put("ReminderAfterMin", todoItem.getReminderAfterMin());
		values.put("ReminderBeforeMin", todoItem.getReminderBeforeMin());
		values.put("Status", todoItem.getStatus());
		values.put("DateFormat", todoItem.getDateFormat());

		// Inserting Row
		db.insert("TODOList", null, values);
		db.close();
	}

	/**
	 * Removes the SaveContact row whose ID equals the argument's getCallId value; the stored
	 * number is not compared.
	 */
	public void deleteSaveContact(SearchRecord searchRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("SaveContact", "SaveContactID=?",
				new String[] { String.valueOf(searchRecord.getCallId()) });
		db.close();
	}

	/**
	 * For RecordContact, the key travels in the PhoneNumberCount count field. findRecordContact
	 * and getRecordContacts put RecordContactID into setCount, and this delete reads it back from
	 * getCount.
	 */
	public void deleteRecordContact(PhoneNumberCount contact) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("RecordContact", "RecordContactID=?",
				new String[] { String.valueOf(contact.getCount()) });
		db.close();
	}

	/**
	 * Removes the IgnoreContact row keyed by getContactId; the number in the object plays no part.
	 */
	public void deleteIgnoreContact(ContactRecordSetting contact) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("IgnoreContact", "IgnoreContactID=?",
				new String[] { String.valueOf(contact.getContactId()) });
		db.close();
	}

	/**
	 * Replaces every to-do column for the row with the item's ID and returns the rows changed,
	 * which is 0 when the ID is absent.
	 */
	public int updateTodo(TodoItem todoItem) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("TODOListID", todoItem.getId());
		values.put("TODODateTime", todoItem.getDateTime());
		values.put("TODOSub", todoItem.getTitle());
		values.put("TODOMSG", todoItem.getDescription());
		values.put("isNotificationOn", todoItem.getIsNotificationOn());
		values.put("ReminderAfterMin", todoItem.getReminderAfterMin());
		values.put("ReminderBeforeMin", todoItem.getReminderBeforeMin());
		values.put("Status", todoItem.getStatus());
		values.put("DateFormat", todoItem.getDateFormat());

		// updating row
		int updatedRows = db.update("TODOList", values, "TODOListID=?",
				new String[]{String.valueOf(todoItem.getId())});
		db.close();
		return updatedRows;
	}


	/**
	 * Columns are looked up by name, so the projection order above need not match the table. It
	 * returns null when no to-do has the ID.
	 */
	public TodoItem findTodo(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query("TODOList", new String[]{
						"TODOListID", "isNotificationOn", "ReminderBeforeMin", "TODOSub", "TODOMSG","ReminderAfterMin","Status",
						"TODODateTime", "DateFormat"}, "TODOListID=?",
				new String[]{String.valueOf(id)}, null, null, null, null);
		TodoItem todoItem = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					todoItem = new TodoItem();
					todoItem.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("TODOListID"))));
					todoItem.setIsNotificationOn(cursor.getInt(cursor
							.getColumnIndex("isNotificationOn")));
					todoItem.setReminderBeforeMin(cursor.getInt(cursor
							.getColumnIndex("ReminderBeforeMin")));
					todoItem.setTitle(cursor.getString(cursor
							.getColumnIndex("TODOSub")));
					todoItem.setDescription(cursor.getString(cursor
							.getColumnIndex("TODOMSG")));
					todoItem.setReminderAfterMin(cursor.getInt(cursor
							.getColumnIndex("ReminderAfterMin")));
					todoItem.setStatus(cursor.getString(cursor
							.getColumnIndex("Status")
					));
					todoItem.setDateTime(cursor.getString(cursor
							.getColumnIndex("TODODateTime")));
					todoItem.setDateFormat(cursor.getInt(cursor
							.getColumnIndex("DateFormat")));

				}
			}
			cursor.close();
		}
		db.close();
		return todoItem;
	}


	public List getTodoList() {
		List<TodoItem> todoTimerList = new ArrayList<TodoItem>();
		// Select All Query
		String todoListSQL = "SELECT * FROM TODOList Order by TODOListID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(todoListSQL, null);
		if (cursor.moveToFirst()) {
			do {
				TodoItem todoItem = new TodoItem();
				todoItem.setId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("TODOListID"))));
				todoItem.setIsNotificationOn(cursor.getInt(cursor
						.getColumnIndex("isNotificationOn")));
				todoItem.setReminderBeforeMin(cursor.getInt(cursor
						.getColumnIndex("ReminderBeforeMin")));
				todoItem.setTitle(cursor.getString(cursor
						.getColumnIndex("TODOSub")));
				todoItem.setDescription(cursor.getString(cursor
						.getColumnIndex("TODOMSG")));
				todoItem.setReminderAfterMin(cursor.getInt(cursor
						.getColumnIndex("ReminderAfterMin")));
				todoItem.setStatus(cursor.getString(cursor
						.getColumnIndex("Status")
				));
				todoItem.setDateTime(cursor.getString(cursor
						.getColumnIndex("TODODateTime")));
				todoItem.setDateFormat(cursor.getInt(cursor
						.getColumnIndex("DateFormat")));

				todoTimerList.add(todoItem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return todoTimerList;
	}

	public int getLastTodoId() {
		String selectQuery = "SELECT TODOListID FROM TODOList order by TODOListID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);


		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			int recordId = Integer.parseInt(cursor.getString(0));
			cursor.close();
			db.close();
			return recordId;
		} else {
			cursor.close();
			db.close();
			return 0;
		}

	}



	/**
	 * Compares the stored text exactly, so "+15551234" and "5551234" are different entries. A null
	 * argument is turned into the text "null" by String.valueOf. It returns the first matching
	 * row, or null.
	 */
	public PhoneNumberCount findRecordContact(String mobileNo) {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("RecordContact", new String[]{
						"RecordContactID", "RecordContactMobileNumber"}, "RecordContactMobileNumber=?",
				new String[]{String.valueOf(mobileNo)}, null, null, null, null);
		PhoneNumberCount recordContact = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					recordContact = new PhoneNumberCount();
					recordContact.setCount(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("RecordContactID"))));
					recordContact.setNumber(cursor.getString(cursor
							.getColumnIndex("RecordContactMobileNumber")));
				}
			}
			cursor.close();
		}
		db.close();
		return recordContact;
	}

	/**
	 * Writes only when findRecordContact finds no row with this number, so a repeated number is
	 * skipped without any signal. The lookup and the insert use separate connections.
	 */
	public void insertRecordContact(PhoneNumberCount contact) {
		PhoneNumberCount existing = findRecordContact(contact.getNumber());
		if (existing == null) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("RecordContactID", contact.getCount());
			values.put("RecordContactMobileNumber", contact.getNumber());

			// Inserting Row
			db.insert("RecordContact", null, values);
			db.close();
		}
	}




	/**
	 * Exact-text lookup in IgnoreContact. It returns the first match as a ContactRecordSetting, or
	 * null when the number is not listed.
	 */
	public ContactRecordSetting findIgnoreContact(String mobileNo) {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("IgnoreContact", new String[]{
						"IgnoreContactID", "IgnoreContactMobileNumber"}, "IgnoreContactMobileNumber=?",
				new String[]{String.valueOf(mobileNo)}, null, null, null, null);
		ContactRecordSetting contactRecordSetting = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					contactRecordSetting = new ContactRecordSetting();
					contactRecordSetting.setContactId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("IgnoreContactID"))));
					contactRecordSetting.setNumber(cursor.getString(cursor
							.getColumnIndex("IgnoreContactMobileNumber")));
				}
			}
			cursor.close();
		}
		db.close();
		return contactRecordSetting;
	}

	/**
	 * Skips the insert when the number is already listed. A new number whose ID is already in use
	 * is still rejected by the primary key inside insert.
	 */
	public void insertIgnoreContact(ContactRecordSetting contact) {
		ContactRecordSetting existing =  findIgnoreContact(contact.getNumber());
		if(existing == null) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("IgnoreContactID", contact.getContactId());
			values.put("IgnoreContactMobileNumber", contact.getNumber());

			// Inserting Row
			db.insert("IgnoreContact", null, values);
			db.close();
		}
	}


	/**
	 * Exact-text lookup in SaveContact; the row ID goes into the SearchRecord call ID field. It
	 * returns null when there is no match.
	 */
	public SearchRecord findSaveContact(String mobileNo) {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("SaveContact", new String[]{
						"SaveContactID", "SaveContactMobileNumber"}, "SaveContactMobileNumber=?",
				new String[]{String.valueOf(mobileNo)}, null, null, null, null);
		SearchRecord saveContact = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					saveContact = new SearchRecord();
					saveContact.setCallId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("SaveContactID"))));
					saveContact.setNumber(cursor.getString(cursor
							.getColumnIndex("SaveContactMobileNumber")));
				}
			}
			cursor.close();
		}
		db.close();
		return saveContact;
	}

	/**
	 * Deduplicates by number through findSaveContact before writing, in the same way as the other
	 * two number lists.
	 */
	public void insertSaveContact(SearchRecord contact) {
		SearchRecord existing = findSaveContact(contact.getNumber());
		if(existing == null) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("SaveContactID", contact.getCallId());
			values.put("SaveContactMobileNumber", contact.getNumber());

			// Inserting Row
			db.insert("SaveContact", null, values);
			db.close();
		}
	}

	/**
	 * Returns all SaveContact rows, highest ID first, as SearchRecord objects; the list is empty
	 * when the table has no rows.
	 */
	public List getSaveContacts() {
		List<SearchRecord> saveContacts = new ArrayList<SearchRecord>();
		// Select All Query
		String saveContactSQL = "SELECT * FROM SaveContact Order by SaveContactID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(saveContactSQL, null);
		if (cursor.moveToFirst()) {
			do {
				SearchRecord saveContact = new SearchRecord();
				saveContact.setCallId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("SaveContactID"))));
				saveContact.setNumber(cursor.getString(cursor
						.getColumnIndex("SaveContactMobileNumber")));
				saveContacts.add(saveContact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return saveContacts;
	}
	/**
	 * Returns the highest SaveContactID, or 0 when the table is empty.
	 */
	public int getLastSaveContactId() {
		String selectQuery = "SELECT SaveContactID FROM SaveContact order by SaveContactID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);


		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			int recordId = Integer.parseInt(cursor.getString(0));
			cursor.close();
			db.close();
			return recordId;
		} else {
			cursor.close();
			db.close();
			return 0;
		}

	}

	/**
	 * Returns all IgnoreContact rows, highest ID first; each ID goes through parseInt.
	 */
	public List getIgnoreContacts() {
		List<ContactRecordSetting> ignoreContacts = new ArrayList<ContactRecordSetting>();
		// Select All Query
		String ignoreContactSQL = "SELECT * FROM IgnoreContact Order by IgnoreContactID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(ignoreContactSQL, null);
		if (cursor.moveToFirst()) {
			do {
				ContactRecordSetting ignoreContact = new ContactRecordSetting();
				ignoreContact.setContactId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("IgnoreContactID"))));
				ignoreContact.setNumber(cursor.getString(cursor
						.getColumnIndex("IgnoreContactMobileNumber")));
				ignoreContacts.add(ignoreContact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return ignoreContacts;
	}
	/**
	 * Returns the highest IgnoreContactID, or 0 when the table is empty.
	 */
	public int getLastIgnoreContactId() {
		String selectQuery = "SELECT IgnoreContactID FROM IgnoreContact order by IgnoreContactID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);


		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			int recordId = Integer.parseInt(cursor.getString(0));
			cursor.close();
			db.close();
			return recordId;
		} else {
			cursor.close();
			db.close();
			return 0;
		}

	}

	/**
	 * Returns all RecordContact rows, highest ID first, with each row's key stored through
	 * setCount.
	 */
	public List getRecordContacts() {
		List<PhoneNumberCount> recordContacts = new ArrayList<PhoneNumberCount>();
		// Select All Query
		String recordContactSQL = "SELECT * FROM RecordContact Order by RecordContactID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(recordContactSQL, null);
		if (cursor.moveToFirst()) {
			do {
				PhoneNumberCount recordContact = new PhoneNumberCount();
				recordContact.setCount(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("RecordContactID"))));
				recordContact.setNumber(cursor.getString(cursor
						.getColumnIndex("RecordContactMobileNumber")));
				recordContacts.add(recordContact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return recordContacts;
	}
	/**
	 * Returns the highest RecordContactID, or 0 when the table is empty; for IDs 2 and 9 it
	 * returns 9.
	 */
	public int getLastRecordContactId() {
		String selectQuery = "SELECT RecordContactID FROM RecordContact order by RecordContactID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);


		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			int recordId = Integer.parseInt(cursor.getString(0));
			cursor.close();
			db.close();
			return recordId;
		} else {
			cursor.close();
			db.close();
			return 0;
		}

	}

}
