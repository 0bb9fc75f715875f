/*
 * Kinds of rows in the scan result list, with ordinals 0 to 8 in declaration order;
 * SpacerResultItem passes 7, the ordinal of TYPE_PLACE_HOLDER.
 */
package ks.cm.antivirus.scan.result.item;

/**
 * 类别
 *
 */
public enum ResultItemType {
    /**
     * 顶部
     */
    TYPE_TOP,
    
    TYPE_SPECIFIC_KILL,
    
    /**
     * 内置功能
     */
    TYPE_INTERNAL_FUNCTION,
    
    /**
     * 外部推荐
     */
    TYPE_EXTERNAL_RECOMMENDATION,
    
    /**
     * 社区  fb、g+
     */
    TYPE_COMMUNITY,
    
    
    /**
     * 详细扫描报告
     */
    TYPE_DETAIL_SCAN_REPORT,

    /**
     * 发现更多功能
     */
    TYPE_MORE_FUNCTION,

    /**
     * 占位符
     */
    TYPE_PLACE_HOLDER,

    TYPE_CONTEXT

}
