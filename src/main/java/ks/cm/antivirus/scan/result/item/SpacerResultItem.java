/*
 * Blank list row used as a gap, with item type 7. Each getView call builds a new View whose height
 * is 10 converted by DisplayUtils.toPx, and convertView is ignored.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.alterel.util.DisplayUtils;

/**
 * 一个空的占位View
 */
public class SpacerResultItem extends BaseResultItem{
    protected View view;
    public SpacerResultItem(Context context, IResultItemHost host) {
        super(context, host, 7);
    }
    
    @Override
    public View getView(Context context, View convertView) {
        View view = new View(context);
        // AbsListView.LayoutParams because the view is returned as a row of a list.
        view.setLayoutParams(new AbsListView.LayoutParams(0, DisplayUtils.toPx(10.0f)));
        return view;
    }
}
