package ks.cm.antivirus.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of R.layout.select_dialog. While recycleOnMeasure is true, row views are recycled
 * when measuring, as a plain ListView does.
 */
public class MyAlertController$RecycleListView extends ListView {
    boolean recycleOnMeasure = true;

    public MyAlertController$RecycleListView(Context context) {
        super(context);
    }

    public MyAlertController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAlertController$RecycleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected boolean recycleOnMeasure() {
        return recycleOnMeasure;
    }
}
