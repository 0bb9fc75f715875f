/*
 * Holds one cached file-content MD5 together with the modification time it was computed for.
 */
package ks.cm.antivirus.neweng;

class HashCacheEntry {
    final FileHashCache owner;

    HashCacheEntry(FileHashCache owner) {
        this.owner = owner;
    }

    String hash;
    long timestamp;
}
