package ks.cm.antivirus.scan.result.v2.view;

/**
 * The row types of the result list, 0 to getTypeCount() - 1 as ListView requires.
 */
public final class ItemViewTypes {
    /** A result that can be fixed. */
    public static final int TYPE_RESULT = 0;
    /** A group header. */
    public static final int TYPE_HEADER = 1;
    /** A status line without action. */
    public static final int TYPE_STATUS = 2;

    private ItemViewTypes() {
    }

    public static int getTypeCount() {
        return 3;
    }
}
