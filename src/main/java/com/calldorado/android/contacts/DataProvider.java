/*
 * Defines lookup of contact data by contact id or by phone number, reached through one lazily
 * created shared instance; getString and getEntry pass straight through to the abstract query
 * methods that the concrete provider implements.
 */
package com.calldorado.android.contacts;

import android.content.Context;

import com.calldorado.contact.Item;

public abstract class DataProvider
{
    private static DataProvider instance;

    public static DataProvider getInstance()
    {
        // The first call creates a ContactProvider, and every later call returns that same object.
        if(instance == null)
        {
            instance = new ContactProvider();
        }
        return instance;
    }

    public abstract Item getItem(Context context, int contactID);

    public String getString(Context context, String phoneNumber)
    {
        return queryString(context, phoneNumber);
    }

    public CacheEntry getEntry(Context context,String phoneNumber)
    {
        return queryEntry(context, phoneNumber);
    }

    public abstract String queryString(Context context, String phoneNumber);
    public abstract CacheEntry queryEntry(Context context,String phoneNumber);
}
