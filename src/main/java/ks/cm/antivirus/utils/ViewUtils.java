package ks.cm.antivirus.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * View size helpers.
 */
public class ViewUtils {

    /**
     * Gives the view the width and height (or MATCH_PARENT -1 / WRAP_CONTENT -2), keeping its
     * layout params when it has them; a view without params gets list-row params.
     */
    public static void setLayoutSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }
}
