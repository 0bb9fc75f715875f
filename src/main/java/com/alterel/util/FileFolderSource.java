package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory listing as one store of all names (folders first), with separate stores of the
 * file names and the folder names.
 */
class FileFolderSource implements StringStore {
    private ListStore files;
    private ListStore folders;

    FileFolderSource(List<String> fileNames, List<String> folderNames) {
        files = new ListStore(fileNames);
        folders = new ListStore(folderNames);
    }

    StringStore getFileStore() {
        return files;
    }

    StringStore getFolderStore() {
        return folders;
    }

    @Override
    public int size() {
        return folders.size() + files.size();
    }

    @Override
    public String get(int index) {
        int n = folders.size();
        return index < n ? folders.get(index) : files.get(index - n);
    }

    @Override
    public void set(int index, String value) {
        int n = folders.size();
        if (index < n) {
            folders.set(index, value);
        } else {
            files.set(index - n, value);
        }
    }

    @Override
    public void truncate(int count) {
        int n = folders.size();
        if (count < n) {
            folders.truncate(count);
            files.truncate(0);
        } else {
            files.truncate(count - n);
        }
    }

    @Override
    public void release() {
        files.release();
        folders.release();
    }

    private static class ListStore implements StringStore {
        private List<String> items;

        ListStore(List<String> items) {
            this.items = items != null ? items : new ArrayList<String>();
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public String get(int index) {
            return items.get(index);
        }

        @Override
        public void set(int index, String value) {
            items.set(index, value);
        }

        @Override
        public void truncate(int count) {
            while (items.size() > count) {
                items.remove(items.size() - 1);
            }
        }

        @Override
        public void release() {
            items.clear();
        }
    }
}
