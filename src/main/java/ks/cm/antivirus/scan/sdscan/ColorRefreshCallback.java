/*
 * Forwards each color refresh to the activity's UI handler as message 3, with the background color
 * in arg1 and the middle color in arg2, so ScanHandler applies the colors on the handler's thread.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.common.utils.ColorGradual;

class ColorRefreshCallback implements ColorGradual.RefreshColorCallBack {

    final SDCardScanActivity activity;

    ColorRefreshCallback(final SDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshColor(int backgroudColor, int middleColor) {
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(3, backgroudColor, middleColor));
    }
}
