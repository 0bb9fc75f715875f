package com.junkext.stub;

import java.util.List;

/**
 * One junk item found by the extension scanner: type 1 is a folder (its path), type 2 a set of
 * files (its file list).
 */
public interface IJunkExtItem {
    int getType();

    String getId();

    String getName();

    String getPath();

    List<String> getFileList();
}
