/*
 * Loads and saves IDBModel objects through the binary streams that ModelStreams opens. load
 * records the input type on the model and resets it. Unless the source is the database, the model
 * then reads itself from a DataInputStream. save writes the model back only when its input type is
 * file. There is no state beyond the shared instance from getInstance.
 */
package com.alterel.net.db;

import com.alterel.net.db.IDBModel.InputType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelStorage {
    private static ModelStorage instance = null;

    private ModelStorage() {
    }

    public static synchronized ModelStorage getInstance() {
        if (instance == null) {
            instance = new ModelStorage();
        }
        return instance;
    }

    /**
     * Returns true only when a stream was opened and read. Input_Unknown leaves the model
     * untouched. Input_From_Database resets the model and returns false, and so does a null
     * stream, such as when no cache file exists.
     */
    public boolean load(IDBModel model, InputType inputType)
            throws IOException {
        boolean result = false;
        if (InputType.Input_Unknown != inputType) {
            model.setInputType(inputType);
            model.reset();

            if (InputType.Input_From_Database != inputType) {
                InputStream input = ModelStreams.openInputStream(model);
                if (input != null) {
                    DataInputStream dataInput = new DataInputStream(input);

                    try {
                        model.readFrom(dataInput);
                    } finally {
                        input.close();
                        dataInput.close();
                    }
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Unknown and resource inputs return false. File input returns false when no stream opens. Any
     * other input type returns true without writing anything.
     */
    public boolean save(IDBModel model) throws IOException {
        boolean result = false;
        InputType inputType = model.getInputType();
        if (InputType.Input_Unknown != inputType
                && InputType.Input_From_Resource != inputType) {
            if (InputType.Input_From_File == inputType) {
                OutputStream output = ModelStreams.openOutputStream(model);
                if (output == null) {
                    return false;
                }

                DataOutputStream dataOutput = new DataOutputStream(output);
                try {
                    model.writeTo(dataOutput);
                    dataOutput.flush();
                } finally {
                    dataOutput.close();
                    output.close();
                }
            }

            result = true;
        }

        return result;
    }
}
