package com.calldorado.android.contacts;

/**
 * A contact found for a phone number: its contacts-provider id, display name and the number it was
 * found by. Its lookup key is not kept: the contact is read by its id.
 */
public class CacheEntry {
    private final int contactId;
    private final int type;
    private final String displayName;
    private final String number;

    /**
     * lookupKey is taken and dropped; only id, type, name and number are kept.
     */
    public CacheEntry(int contactId, int type, String lookupKey, String displayName, String number) {
        this.contactId = contactId;
        this.type = type;
        this.displayName = displayName;
        this.number = number;
    }

    public int getContactId() {
        return contactId;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        // The number is left out of this text; only id, type and name appear.
        return "CacheEntry [id=" + contactId + ", type=" + type + ", name=" + displayName + "]";
    }
}
