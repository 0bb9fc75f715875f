package com.alterel.cleanhelper;

import com.alterel.model.ApkModel;

import java.io.File;

/**
 * The hand-over points between the folder walker that finds APK files, the thread that parses
 * them and whoever gathers the parsed models.
 */
public final class Inotify {

    private Inotify() {
    }

    /** Takes in APK files found by the walker and hands them out to the parser. */
    public interface IApkFileAssemblage {
        /** @return whether the file was taken (a filtered path is refused) */
        boolean accept(File file);

        /** The next file to parse, or null when none is waiting. */
        File getFile();
    }

    /** Receives each parsed APK; model is null when the file could not be read as an APK. */
    public interface IApkModelAssemblage {
        void loadModel(File file, ApkModel model);
    }
}
