package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.view.PushScrollLayout;

/**
 * The container finished expanding for the finish button: the remaining rows are finished now.
 */
class ContentExpandCallback implements PushScrollLayout.OnCustomAnimationListener {

    final ScanPageResultRisky owner;

    ContentExpandCallback(ScanPageResultRisky owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        owner.adapter.finishAll();
    }
}
