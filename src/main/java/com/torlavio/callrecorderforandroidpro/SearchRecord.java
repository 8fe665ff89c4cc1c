package com.torlavio.callrecorderforandroidpro;

/**
 * Holds an id and a phone number for one list entry
 */
public class SearchRecord implements CallRecordContact
{
    private int callId;
    private String number;

    public int getCallId()
    {
        return this.callId;
    }

    public void setCallId(int paramInt)
    {
        this.callId = paramInt;
    }

    public void setNumber(String paramString)
    {
        this.number = paramString;
    }

    public String getNumber()
    {
        return this.number;
    }
}
