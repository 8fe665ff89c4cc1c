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

    public void setCallId(int callId)
    {
        this.callId = callId;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public String getNumber()
    {
        return this.number;
    }
}
