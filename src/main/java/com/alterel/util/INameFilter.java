package com.alterel.util;

/**
 * Decides whether a directory entry takes part in a listing or walk.
 */
public interface INameFilter {
    /**
     * @param parent the folder the entry is in
     * @param name the entry's name
     * @param isFolder whether the entry is a folder
     */
    boolean accept(String parent, String name, boolean isFolder);
}
