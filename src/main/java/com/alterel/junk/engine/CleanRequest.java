package com.alterel.junk.engine;

import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;
import java.util.Map;

public class CleanRequest implements ICleanRequest {

    private final Map<JunkType, List<BaseJunkItem>> cleanItems;
    private final ICleanCallback callback;

    public CleanRequest(Map<JunkType, List<BaseJunkItem>> cleanItems, ICleanCallback callback) {
        this.cleanItems = cleanItems;
        this.callback = callback;
    }

    @Override
    public Map<JunkType, List<BaseJunkItem>> getCleanItems() {
        return cleanItems;
    }

    @Override
    public ICleanCallback getCallback() {
        return callback;
    }
}
