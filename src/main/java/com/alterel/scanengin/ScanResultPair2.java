/*
 * Holds two lists of parsed APK models; both stay null until assigned.
 */
package com.alterel.scanengin;

import com.alterel.model.ApkModel;

import java.util.List;

public class ScanResultPair2 {
    public List<ApkModel> primaryItems;
    public List<ApkModel> secondaryItems;

}
