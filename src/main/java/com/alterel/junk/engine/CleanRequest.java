package com.alterel.junk.engine;

import com.drarivik.junk.model.JunkItem2;

import java.util.List;
import java.util.Map;

public class CleanRequest implements ICleanRequest {

    private final Map<JunkType, List<JunkItem2>> cleanItems;
    private final ICleanCallback callback;

    public CleanRequest(Map<JunkType, List<JunkItem2>> cleanItems, ICleanCallback callback) {
        this.cleanItems = cleanItems;
        this.callback = callback;
    }

    @Override
    public Map<JunkType, List<JunkItem2>> getCleanItems() {
        return cleanItems;
    }

    @Override
    public ICleanCallback getCallback() {
        return callback;
    }
}
