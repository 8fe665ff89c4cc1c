package com.torlavio.callrecorderforandroidpro;

/**
 * One row of the settings and cloud settings lists. enabled means the row shows an on/off switch,
 * clickable that it opens a dialog or screen, and a non-empty actionLabel is a section header
 * drawn above the row. getSettingId is the same id as getId.
 */
public class CloudSettingsItem
{
    private int id;
    private String title;
    private String summary;
    private boolean enabled;
    private boolean clickable;
    private String actionLabel;

    public int getId() { return id; }
    public int getSettingId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setClickable(boolean clickable) { this.clickable = clickable; }

    public String getActionLabel() { return actionLabel; }
    public void setActionLabel(String actionLabel) { this.actionLabel = actionLabel; }
}
