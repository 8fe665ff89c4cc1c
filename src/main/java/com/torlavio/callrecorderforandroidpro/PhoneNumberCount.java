/*
 * Holds a phone number and an int count as a CallRecordContact; until set, the number is null and
 * the count is 0.
 */
package com.torlavio.callrecorderforandroidpro;

public class PhoneNumberCount implements CallRecordContact
{
    private int count;
    private String number;

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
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
