package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import ks.cm.antivirus.scan.result.v2.ScanResultItem;

/**
 * Result adapter whose rows fade in the first time each position is shown.
 */
public abstract class AnimatedScanResultAdapter extends BaseScanResultAdapter<ScanResultItem> {

    private static final long FADE_IN_MS = 250;

    private int highestShownPosition = -1;

    /** Builds the row view for position. */
    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, convertView, parent);
        if (view != null && position > highestShownPosition) {
            highestShownPosition = position;
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_IN_MS);
            view.startAnimation(fadeIn);
        }
        return view;
    }

    @Override
    public void notifyDataSetInvalidated() {
        highestShownPosition = -1;
        super.notifyDataSetInvalidated();
    }
}
