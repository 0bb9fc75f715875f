package com.drarivik.duba.antiharass.utils;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Contact provider addresses used by the anti-harassment lookups.
 */
public class ContactUris {
    /** Append a phone number to find the contacts that have it. */
    public static final Uri PHONE_LOOKUP_URI = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
    /** Append a contact id to address one contact. */
    public static final Uri CONTACT_URI = ContactsContract.Contacts.CONTENT_URI;

    private ContactUris() {
    }
}
