/*
 * Mutable record for one deletion target: one or more paths plus flag bits, a type, a payload, a
 * size and a FileType category. Every constructor first resets the fields to defaults (flags null,
 * type 0, payload null, size 0, category Unknown) and then copies its arguments. Single-path
 * constructors wrap the path in a new list, while list constructors keep the caller's list.
 * EntryGrouper later fills a null flags value from the owning task, and GroupDeleteTask reads
 * flags, paths, payload and size when it deletes.
 */
package com.alterel.scanengin.cleantask;

import com.drarivik.junk.model.FileType;

import java.util.ArrayList;
import java.util.List;

public class CleanEntry
{
   /**
    * A null value means "use the task's flags"; EntryGrouper.nextEntry replaces it before
    * grouping.
    */
   public Integer flags;
   /**
    * EntryGrouper resets this to 0 unless flags has PathCleanTask.FLAG_HIDDEN set.
    */
   public int type;
   /**
    * GroupDeleteTask treats a JunkEntry payload specially, using its isHidden result to suppress
    * progress messages.
    */
   public Object payload;
   public long size;
   public FileType category;
   /**
    * The first element is the key EntryComparator sorts on and EntryGrouper groups by.
    */
   public List<String> paths;

    public CleanEntry(int flags, String path) {
        this.flags = null;
        type = 0;
        payload = null;
        size = 0L;
        category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        this.flags = flags;
        payload = null;
    }

    /**
     * Despite the parameter name, the int argument is stored in flags and type stays 0;
     * SizedEntry's constructor relies on this to pass its flags.
     */
    public CleanEntry(int type, String path, Object payload) {
        flags = null;
        this.type = 0;
        this.payload = null;
        size = 0L;
        category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        flags = type;
        this.payload = payload;
    }

    public CleanEntry(int flags, String path, Object payload, int type, FileType category, long size) {
        this.flags = null;
        this.type = 0;
        this.payload = null;
        this.size = 0L;
        this.category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        this.payload = payload;
        this.type = type;
        this.flags = flags;
        this.category = category;
        this.size = size;
    }

    public CleanEntry(int flags, String path, Object payload, int type) {
        this.flags = null;
        this.type = 0;
        this.payload = null;
        size = 0L;
        category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        this.flags = flags;
        this.payload = payload;
        this.type = type;
    }

    /**
     * i goes to type and j to flags; EntryGrouper uses this form with type 0 and the task's flags.
     */
    public CleanEntry(String path, Object obj, int i, int j) {
        flags = null;
        type = 0;
        payload = null;
        size = 0L;
        category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        payload = obj;
        type = i;
        flags = j;
    }

    /**
     * flags is left null here, so the task's flags are applied when the entry is read by
     * EntryGrouper.
     */
    public CleanEntry(String path, Object obj, int i) {
        flags = null;
        type = 0;
        payload = null;
        size = 0L;
        category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        payload = obj;
        type = i;
    }

    public CleanEntry(String path, Object obj, int i, FileType cat, long l) {
        flags = null;
        type = 0;
        payload = null;
        size = 0L;
        category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        payload = obj;
        type = i;
        category = cat;
        size = l;
    }

    public CleanEntry(String path, Object obj) {
        flags = null;
        type = 0;
        payload = null;
        size = 0L;
        category = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        payload = obj;
    }

    /**
     * The caller's list is stored as-is, so later changes to it show through paths.
     */
    public CleanEntry(List<String> list, Object payload, int type, FileType cat, long size) {
        this.flags = null;
        this.type = 0;
        this.payload = null;
        this.size = 0L;
        this.category = FileType.Unknown;
        paths = list;
        this.payload = payload;
        this.type = type;
        category = cat;
        this.size = size;
    }

    public CleanEntry(int flags, List<String> list, Object payload, int type, FileType cat, long size) {
        this.flags = null;
        this.type = 0;
        this.payload = null;
        this.size = 0L;
        this.category = FileType.Unknown;
        paths = list;
        this.payload = payload;
        this.type = type;
        this.flags = flags;
        category = cat;
        this.size = size;
    }

    /**
     * Returns the first path, or null for an empty list; TypedEntry's list holds a single null,
     * which also yields null.
     */
    public String getPath() {
        String path = null;
        if (!paths.isEmpty()) {
            path = paths.get(0);
        }
        return path;
    }
}
