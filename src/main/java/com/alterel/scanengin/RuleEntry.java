package com.alterel.scanengin;

/**
 * A built-in residual rule of the rubbish scan: the folder it names, and the package and
 * description it is shown with.
 */
class RuleEntry {
    final String folderName;
    final String packageName;
    final String description;

    RuleEntry(String folderName, String packageName, String description) {
        this.folderName = folderName;
        this.packageName = packageName;
        this.description = description;
    }

    public String getName() {
        return folderName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
