/*
 * Plain holder for a menu row's title, icon resource id, numeric id and folder path; setPath
 * returns the item for chaining. Unset ids and icon ids stay 0, and path is also readable as a
 * public field.
 */
package com.torlavio.callrecorderforandroidpro;

public class MenuItem2
{
    private String title;
    private int iconResId;
    public String path;
    private int id;

    public MenuItem2 setPath(String path)
    {
        this.path = path;
        return this;
    }

    public String getPath()
    {
        return path;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setIconResId(int iconResId)
    {
        this.iconResId = iconResId;
    }

    public String getTitle()
    {
        return title;
    }

    public int getIconResId()
    {
        return iconResId;
    }
}
