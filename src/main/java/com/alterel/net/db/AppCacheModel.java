package com.alterel.net.db;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A server reply kept on disk under its request path (the cache key), with the time it was saved.
 */
public class AppCacheModel implements IDBModel {
    private final String cacheKey;
    private InputType inputType = InputType.Input_Unknown;
    private String data = null;
    private long saveTime = 0;

    public AppCacheModel(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getData() {
        return data;
    }

    /** Sets the reply and stamps it with the current time. */
    public void setData(String data) {
        this.data = data;
        this.saveTime = System.currentTimeMillis();
    }

    public long getSaveTime() {
        return saveTime;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.Model_AppCache;
    }

    @Override
    public InputType getInputType() {
        return inputType;
    }

    @Override
    public void setInputType(InputType inputType) {
        this.inputType = inputType;
    }

    @Override
    public void reset() {
        data = null;
        saveTime = 0;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        saveTime = input.readLong();
        boolean hasData = input.readBoolean();
        if (hasData) {
            byte[] bytes = new byte[input.readInt()];
            input.readFully(bytes);
            data = new String(bytes, "UTF-8");
        } else {
            data = null;
        }
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        output.writeLong(saveTime);
        output.writeBoolean(data != null);
        if (data != null) {
            byte[] bytes = data.getBytes("UTF-8");
            output.writeInt(bytes.length);
            output.write(bytes);
        }
    }
}
