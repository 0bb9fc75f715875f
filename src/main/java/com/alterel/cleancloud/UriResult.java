/*
 * Carries a URI together with a success flag.
 */
package com.alterel.cleancloud;

import android.net.Uri;

public class UriResult {
    public Uri uri;
    public boolean success;
}
