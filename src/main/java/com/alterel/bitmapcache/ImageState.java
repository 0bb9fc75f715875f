package com.alterel.bitmapcache;

/**
 * Where an image load stands.
 */
public enum ImageState {
    IDLE,
    LOADING,
    LOADED,
    FAILED,
}
