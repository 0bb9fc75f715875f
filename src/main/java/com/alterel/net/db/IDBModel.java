package com.alterel.net.db;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A model that ModelStorage can load and save: it says where its data comes from and reads or
 * writes itself from a stream.
 */
public interface IDBModel {

    enum InputType {
        Input_Unknown,
        Input_From_Database,
        Input_From_File,
        Input_From_Resource,
    }

    enum ModelType {
        Model_AppCache,
    }

    ModelType getModelType();

    InputType getInputType();

    void setInputType(InputType inputType);

    /** Drops the loaded data before a new load. */
    void reset();

    void readFrom(DataInputStream input) throws IOException;

    void writeTo(DataOutputStream output) throws IOException;
}
