/*
 * Holds one recording's row as plain fields, with no checks on any value. Several accessor names
 * share one field: setId, setCallRecordInboxId and getId all use callRecordInboxId, and
 * setUploaded writes cloudProviderId. A value set under any alias is therefore read back under
 * every other alias of that field.
 */
package com.torlavio.callrecorderforandroidpro;

/**
 * One row of table CallRecordInbox, one field per column. The short names used by the recorder,
 * the importer and the lists (setId, getPhoneNumber, getFilePath ...) read and write the same
 * fields as the column-named accessors the database helper uses.
 */
public class CallRecord
{
    private int callRecordInboxId;
    private String mobileNumber;
    private String storedPath;
    /**
     * Saved flag kept as an int; it is set through setIsSaved, setSaved or setSaveStatus.
     */
    private int isSaved;
    private String callDateTime;
    private String contactName;
    private String duration;
    /**
     * Direction code, set by either setCallType or setDirection.
     */
    private int callType;
    /**
     * Starts as "" only through the no-argument constructor; the full constructor stores whatever
     * it is given, null included.
     */
    private String remarks = "";
    private String remarksSub;
    /**
     * Also written by setUploaded, so DropboxUploadTask2's setUploaded(1) puts 1 here rather than
     * in a separate uploaded flag.
     */
    private int cloudProviderId;
    private String cloudProvider;
    /**
     * Also read by getCloudFileId and getCloudId, and written by setDropboxPath.
     */
    private String cloudStorePath;
    private String cloudStoreMetaPath;
    /**
     * Star flag as an int, shared by getIsStarred and getStarred and by their setters.
     */
    private int isStarred;

    /**
     * Leaves every int at 0 and every other String null, except remarks.
     */
    public CallRecord()
    {
    }

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public CallRecord(int callRecordInboxId, String mobileNumber, String storedPath, int isSaved, String callDateTime, String contactName,
                      String duration, int callType, String remarks, String remarksSub, int cloudProviderId, String cloudProvider,
                      String cloudStorePath, String cloudStoreMetaPath, int isStarred)
    {
        this.callRecordInboxId = callRecordInboxId;
        this.mobileNumber = mobileNumber;
        this.storedPath = storedPath;
        this.isSaved = isSaved;
        this.callDateTime = callDateTime;
        this.contactName = contactName;
        this.duration = duration;
        this.callType = callType;
        this.remarks = remarks;
        this.remarksSub = remarksSub;
        this.cloudProviderId = cloudProviderId;
        this.cloudProvider = cloudProvider;
        this.cloudStorePath = cloudStorePath;
        this.cloudStoreMetaPath = cloudStoreMetaPath;
        this.isStarred = isStarred;
    }

    public int getCallRecordInboxId() { return callRecordInboxId; }
    public void setCallRecordInboxId(int id) { callRecordInboxId = id; }
    public int getId() { return callRecordInboxId; }
    public void setId(int id) { callRecordInboxId = id; }

    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String number) { mobileNumber = number; }
    public String getPhoneNumber() { return mobileNumber; }
    public void setPhoneNumber(String number) { mobileNumber = number; }
    /**
     * Read-only alias of mobileNumber; it has no matching setter.
     */
    public String getNumber() { return mobileNumber; }

    public String getStoredPath() { return storedPath; }
    public void setStoredPath(String path) { storedPath = path; }
    public String getFilePath() { return storedPath; }
    public void setFilePath(String path) { storedPath = path; }

    public int getIsSaved() { return isSaved; }
    public void setIsSaved(int saved) { isSaved = saved; }
    public void setSaved(int saved) { isSaved = saved; }
    public void setSaveStatus(int saved) { isSaved = saved; }

    public String getCallDateTime() { return callDateTime; }
    public void setCallDateTime(String dateTime) { callDateTime = dateTime; }
    /**
     * setDate and setDateTime both write callDateTime, the same field that getDate and getCallDate
     * return.
     */
    public void setDate(String dateTime) { callDateTime = dateTime; }
    public void setDateTime(String dateTime) { callDateTime = dateTime; }
    public String getDateTime() { return callDateTime; }
    public String getDate() { return callDateTime; }
    public String getCallDate() { return callDateTime; }

    public String getContactName() { return contactName; }
    public void setContactName(String name) { contactName = name; }

    /** The contact name, or the number when there is none. */
    public String getDisplayName()
    {
        // For example, contactName "" with mobileNumber "555" returns "555"; if both are null,
        // null is returned.
        return contactName == null || contactName.isEmpty() ? mobileNumber : contactName;
    }

    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }

    /** 0 = incoming, 1 = outgoing. */
    public int getCallType() { return callType; }
    public void setCallType(int type) { callType = type; }
    public void setDirection(int type) { callType = type; }

    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    /**
     * Writes remarks, while setComment below writes remarksSub; the two are separate fields.
     */
    public void setNote(String remarks) { this.remarks = remarks; }

    public String getRemarksSub() { return remarksSub; }
    public void setRemarksSub(String remarksSub) { this.remarksSub = remarksSub; }
    public void setComment(String remarksSub) { this.remarksSub = remarksSub; }

    public int getCloudProviderId() { return cloudProviderId; }
    public void setCloudProviderId(int id) { cloudProviderId = id; }
    public void setUploaded(int id) { cloudProviderId = id; }

    public String getCloudProvider() { return cloudProvider; }
    public void setCloudProvider(String provider) { cloudProvider = provider; }

    /** Empty or null while the recording is not uploaded. */
    public String getCloudStorePath() { return cloudStorePath; }
    public void setCloudStorePath(String path) { cloudStorePath = path; }
    public void setDropboxPath(String path) { cloudStorePath = path; }
    /**
     * Both names return the stored path string, not a separate id.
     */
    public String getCloudFileId() { return cloudStorePath; }
    public String getCloudId() { return cloudStorePath; }

    public String getCloudStoreMetaPath() { return cloudStoreMetaPath; }
    public void setCloudStoreMetaPath(String path) { cloudStoreMetaPath = path; }

    public int getIsStarred() { return isStarred; }
    public void setIsStarred(int starred) { isStarred = starred; }
    public int getStarred() { return isStarred; }
    public void setStarred(int starred) { isStarred = starred; }
}
