/*
 * Holds one folder listing as two lists inherited from ListBase, with folder names in firstList
 * and file names in secondList. It is filled through addAllFrom or addPath, copied with the copy
 * constructor, and trimmed in place by filterBy, which returns the same object.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

class MutableFileList extends ListBase implements PathOperFunc.IFilesAndFoldersStringList {
    public MutableFileList(MutableFileList source) {
        super(source);
    }

    public MutableFileList() {
    }

    /**
     * The source's file and folder lists are released once copied; the source itself stays for the
     * caller to release.
     */
    public void addAllFrom(PathOperFunc.IFilesAndFoldersStringList source) {
        PathOperFunc.IKStringList files = source.getFileList();
        PathOperFunc.IKStringList folders = source.getFolderList();
        if (files != null) {
            for (String file : files) {
                addPath(file, false);
            }
            files.release();
        }
        if (folders != null) {
            for (String file2 : folders) {
                addPath(file2, true);
            }
            folders.release();
        }
    }

    @Override
    public PathOperFunc.IKStringList getFileList() {
        return new ListBase(null, this.secondList);
    }

    @Override
    public PathOperFunc.IKStringList getFolderList() {
        return new ListBase(this.firstList, null);
    }

    @Override
    public void release() {
        super.release();
    }

    public void addPath(String path, boolean isFolder) {
        if (!isFolder) {
            this.secondList.add(path);
        } else {
            this.firstList.add(path);
        }
    }

    /**
     * A null filter keeps every name. Rejected names are collected first and removed after each
     * loop, because removing inside a for-each loop would throw ConcurrentModificationException.
     */
    public MutableFileList filterBy(String rootPath, INameFilter filter) {
        if (filter != null) {
            List<String> toRemove = new ArrayList<>();
            for (String name : this.secondList) {
                if (!filter.accept(rootPath, name, false)) {
                    toRemove.add(name);
                }
            }
            if (!toRemove.isEmpty()) {
                // removeAll drops every occurrence, so a duplicated rejected name disappears
                // completely.
                this.secondList.removeAll(toRemove);
            }
            toRemove.clear();
            for (String name2 : this.firstList) {
                if (!filter.accept(rootPath, name2, true)) {
                    toRemove.add(name2);
                }
            }
            if (!toRemove.isEmpty()) {
                this.firstList.removeAll(toRemove);
            }
        }
        return this;
    }
}
