package com.alterel.stats.report;

import com.alterel.func.process.ProcessModel;
import com.alterel.model.ApkModel;
import com.drarivik.common.kinfoc.KInfocClient;
import com.drarivik.junk.model.BaseJunkItem;

/**
 * One "cm_junk_clean" record about a junk item: its category, size and name, how it was cleaned
 * (clean type, whether it was selected, whether the clean came from a scan list or a removal),
 * and the clean flags of the session.
 */
public class CleanReportBuilder {
    private int cleanType;
    private boolean fromScan;
    private boolean selected;
    private int cleanFlags;
    private boolean notifyEnabled;
    private Object item;

    public CleanReportBuilder init(int cleanType, boolean fromScan, boolean selected, int cleanFlags,
            boolean notifyEnabled) {
        this.cleanType = cleanType;
        this.fromScan = fromScan;
        this.selected = selected;
        this.cleanFlags = cleanFlags;
        this.notifyEnabled = notifyEnabled;
        return this;
    }

    public CleanReportBuilder setItem(Object item) {
        this.item = item;
        return this;
    }

    String build() {
        StringBuilder sb = new StringBuilder();
        sb.append("cleantype=").append(cleanType)
                .append("&fromscan=").append(fromScan ? 1 : 0)
                .append("&selected=").append(selected ? 1 : 0)
                .append("&flags=").append(cleanFlags)
                .append("&notify=").append(notifyEnabled ? 1 : 0);
        if (item instanceof BaseJunkItem) {
            BaseJunkItem junk = (BaseJunkItem) item;
            sb.append("&category=").append(junk.getJunkDataType().name())
                    .append("&size=").append(junk.getSize());
            String name = junk.getName();
            if (item instanceof ApkModel) {
                name = ((ApkModel) item).getPackageName();
            } else if (item instanceof ProcessModel) {
                name = ((ProcessModel) item).getPkgName();
            }
            sb.append("&name=").append(name == null ? "" : name.replace('&', '_').replace('=', '_'));
        }
        return sb.toString();
    }

    public void report() {
        KInfocClient.getInstance().reportData("cm_junk_clean", build());
    }
}
