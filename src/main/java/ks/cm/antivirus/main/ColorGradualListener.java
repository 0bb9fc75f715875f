package ks.cm.antivirus.main;

import ks.cm.antivirus.common.utils.ColorGradual;

/**
 * Paints the about screen's background with the gradient colours.
 */
class ColorGradualListener implements ColorGradual.RefreshColorCallBack {
    final AboutSoftwareActivity activity;

    ColorGradualListener(AboutSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshColor(int color1, int color2) {
        if (activity.scanScreenView != null) {
            activity.scanScreenView.setColors(color1, color2);
        }
    }
}
