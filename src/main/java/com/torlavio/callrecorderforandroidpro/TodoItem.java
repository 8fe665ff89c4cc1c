package com.torlavio.callrecorderforandroidpro;

public class TodoItem {
    private String title;
    private String description;
    private String dateTime;
    private int isNotificationOn;
    private int reminderBeforeMin;
    private int dateFormat;
    private int reminderAfterMin;
    private String status;
    private int id;

    public int getId() {
        return id;
    }

    public void setReminderAfterMin(int reminderAfterMin) {
        this.reminderAfterMin = reminderAfterMin;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setReminderBeforeMin(int reminderBeforeMin) {
        this.reminderBeforeMin = reminderBeforeMin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReminderAfterMin() {
        return reminderAfterMin;
    }

    public void setIsNotificationOn(int isNotificationOn) {
        this.isNotificationOn = isNotificationOn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getReminderBeforeMin() {
        return reminderBeforeMin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getIsNotificationOn() {
        return isNotificationOn;
    }

    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getDateFormat() {
        return dateFormat;
    }
}
