/*
 * Stand-in for the Audience Network ad library (not served by any registry here): the common
 * type of its ads.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
