package ks.cm.antivirus.scan;

/**
 * One row of the URL category list: a category (0 adult, 1 financial, 2 medical) with the number
 * of risky sites found, or the tip row.
 */
class ResultItem {
    final ScanItemType itemType;
    final int count;
    final String title;
    final int iconRes;
    final int category;

    ResultItem(int count, String title, int iconRes, int category) {
        this.itemType = ScanItemType.Result;
        this.count = count;
        this.title = title;
        this.iconRes = iconRes;
        this.category = category;
    }

    ResultItem(ScanItemType itemType) {
        this.itemType = itemType;
        this.count = 0;
        this.title = null;
        this.iconRes = 0;
        this.category = -1;
    }
}
