package com.alterel.bitmapcache;

/**
 * Told the outcome of an image load; state 1 means the bitmap is shown.
 */
public interface ImageRequest {
    void onResult(int state);
}
