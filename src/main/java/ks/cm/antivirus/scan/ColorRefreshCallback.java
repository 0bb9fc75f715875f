/*
 * Forwards each color pair reported by ColorGradual to the activity's uiHandler as message 0, with
 * the two colors in arg1 and arg2, so they are handled on that handler's looper rather than inside
 * the callback.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.common.utils.ColorGradual.RefreshColorCallBack;

class ColorRefreshCallback implements RefreshColorCallBack {

    final TitleBarController titleBar;

    ColorRefreshCallback(final TitleBarController titleBarController) {
        titleBar = titleBarController;
    }

    @Override
    public void onRefreshColor(final int color1, final int color2) {
        titleBar.activity.uiHandler.sendMessage(titleBar.activity.uiHandler.obtainMessage(
                0, color1,
                color2));
    }
}
