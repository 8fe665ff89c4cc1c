package com.torlavio.callrecorderforandroidpro;

/**
 * One row of the ignore list: its id and the stored number (a contact id string). Until set they
 * are 0 and null.
 */
public class ContactRecordSetting implements CallRecordContact
{
    private int contactId;
    private String number;

    public int getContactId()
    {
        return contactId;
    }

    public void setContactId(int contactId)
    {
        this.contactId = contactId;
    }

    /**
     * Same field as setContactId.
     */
    public void setId(int id)
    {
        this.contactId = id;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public String getNumber()
    {
        return number;
    }
}
