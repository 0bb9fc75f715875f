package ks.cm.antivirus.scan.result;

/**
 * The virus family of a result as the detail dialog shows it: its name and the lines that describe
 * what it does. Cached per signature by ScanListResultAdapter.
 */
class AppInfoEntry {
    String label;
    String[] details;
}
