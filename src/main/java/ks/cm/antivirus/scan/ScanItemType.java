package ks.cm.antivirus.scan;

/**
 * The kind of a row in the URL category list: a category with its count, or the tip at the end.
 */
enum ScanItemType {
    Result, Tip
}
