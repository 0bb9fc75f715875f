package com.alterel.junk.engine;

import com.drarivik.junk.model.JunkItem2;

import java.util.List;
import java.util.Map;

/**
 * The items to clean, by category, and the callback that hears the clean.
 */
public interface ICleanRequest {

    interface ICleanCallback {
        void onCleanPath(String path);

        void onCleanEvent(int event, Object data);

        void onCleanRequest(ICleanRequest request);
    }

    Map<JunkType, List<JunkItem2>> getCleanItems();

    ICleanCallback getCallback();
}
