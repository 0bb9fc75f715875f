/*
 * Base class for rows in the scan result list. Each item carries a category, a status level, a
 * sort key built from its danger type, and an optional APK result. The APK result's package
 * supplies the label, report tag and key. Subclasses supply the view type, count, index handling
 * and view creation. In the base class bindView, attach and handleResult do nothing, and select
 * only marks the item selected. newComparator orders items by the sort key's danger rank.
 */
package ks.cm.antivirus.scan.result.v2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alterel.common.AppInfoUtil;

import java.util.Comparator;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * Item base.
 */
public abstract class ScanResultItem {
    
    /**
     * 分组头。
     */
    public static final int TYPE_SECTION = 100;

    /**
     * 普通项目。
     */
    public static final int TYPE_ITEM = 101;

    /**
     * 用于显示Section分隔线。
     */
    public static final int TYPE_FOOTER = 102;
    
    /**
     * 底部纯粹的分割线。
     */
    public static final int TYPE_DIVIDER = 103;
    
    /**
     * 空行。
     */
    public static final int TYPE_EMPTY = 104;
    
    public static final int TYPE_BANNER = 108;

    /**
     * Returns a new SortOrderComparator on each call, ordering by danger rank from low to high.
     */
    public static Comparator<ScanResultItem> newComparator() {
        return new SortOrderComparator();
    }

    /**
     * 获取项目的视图类型。
     * @return 类型。
     */
    public abstract int getViewType();

    /**
     * 获取项目的视图数据总数。
     */
    public abstract int getItemCount();

    /**
     * 设置项目的视图数据索引。
     * @param index 索引。
     */
    public abstract void setIndex(int index);

    /**
     * Null until setApkResult is called with a result.
     */
    private IApkResult apkResult;

    /**
     * Stays empty unless setApkResult gets a non-null result.
     */
    private String label = "";

    ResultCategory category;

    ItemStatus level;

    /**
     * Wraps the DangerType given at construction; SortOrderComparator reads its danger rank.
     */
    protected ScanAlert sortKey;

    /**
     * False until select or setSelected(true); AdapterCallbackImpl sets a category's fixed flag
     * only for selected items.
     */
    boolean selected = false;

    public ScanResultItem(ResultCategory cat, ItemStatus l, DangerType s) {
        category = cat;
        level = l;

        sortKey = new ScanAlert(s);
    }

    /**
     * 不要随便覆盖父类的该方法！
     */
    public void setApkResult(IApkResult result) {
        apkResult = result;

        // Passing null clears apkResult but keeps the previous label.
        if (result != null) {
            label = AppInfoUtil.getAppLabel(MobileDubaApplication.getInstance().getPackageManager(), apkResult.getPackageName(), "");
        }
    }

    /**
     * 不要随便覆盖父类的该方法！
     */
    public String getLabel() {
        return label;
    }

    /**
     * 不要随便覆盖父类的该方法！
     */
    public IApkResult getApkResult() {
        return apkResult;
    }
    public ResultCategory getCategory() {
        return category;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public boolean isSelected() {
        return selected;
    }

    public void bindView(View v) {
    }

    public void attach(ScanResult2AdapterCallback callback) {
    }

    public void handleResult(Intent data, ScanResult2AdapterCallback callback) {
    }

    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        setSelected(true);
    }

    /**
     * 获得子标题。
     */
    public String getSubtitle() {
        return "";
    }

    /** Tag of the item in the result report; APK items send their package. */
    public String getReportTag() {
        return "";
    }

    /** Content of the result report for items without an APK. */
    public String getReportContent() {
        // Falls back to the label, which is empty for items without an APK result unless a
        // subclass overrides getLabel.
        return getLabel();
    }

    /** Identifies the item across a restore: the package of an APK item, else category and label. */
    public String getKey() {
        if (apkResult != null) {
            return apkResult.getPackageName();
        }
        // Without an APK result the key joins the category and label with a colon, so two such
        // items with the same category and label share a key.
        return category + ":" + getLabel();
    }

    public abstract View createView(View view, ScanResult2AdapterCallback callback);
}
