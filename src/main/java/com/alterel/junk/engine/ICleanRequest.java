package com.alterel.junk.engine;

import com.drarivik.junk.model.BaseJunkItem;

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

    Map<JunkType, List<BaseJunkItem>> getCleanItems();

    ICleanCallback getCallback();
}
