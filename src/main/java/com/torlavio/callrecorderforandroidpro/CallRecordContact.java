package com.torlavio.callrecorderforandroidpro;

/**
 * A number kept in one of the contact lists (save, record, ignore). The recorder only tests
 * whether a lookup found one.
 */
public interface CallRecordContact
{
    String getNumber();
}
