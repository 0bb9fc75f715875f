/*
 * Bundles one scan result item with its header, content and footer views, so code working on a row
 * can reach all of them together.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.scan.ScanResultItem;

public class ScanItemHolder {
    View headerView;
    View footerView;
    View contentView;
    ScanResultItem scanDb;

    ScanItemHolder(final ScanResultItem db, View headerView, View contentView, View footerView) {
        this.scanDb = db;
        this.headerView = headerView;
        this.contentView = contentView;
        this.footerView = footerView;
    }
}
