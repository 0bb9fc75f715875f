package com.alterel.scanengin;

/**
 * A package's folder on the card that big-file results are labelled with: the label shown, the
 * package it belongs to, and extra text.
 */
class PackageFolderInfo {
    private final String label;
    private final String packageName;
    private final String extraInfo;

    PackageFolderInfo(String label, String packageName, String extraInfo) {
        this.label = label;
        this.packageName = packageName;
        this.extraInfo = extraInfo;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
