/*
 * Supplies a ViewSwitcher with plain ImageViews built on the safe page's activity context; the
 * switcher calls makeView for each child view it needs.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class SafeImageViewFactory implements ViewSwitcher.ViewFactory {

    final ScanPageResultSafe owner;

    SafeImageViewFactory(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public View makeView() { return new ImageView(owner.activity); }
}
