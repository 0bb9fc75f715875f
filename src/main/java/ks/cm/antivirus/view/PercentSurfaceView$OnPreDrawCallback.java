package ks.cm.antivirus.view;

interface PercentSurfaceView$OnPreDrawCallback {
    /**
     * Set through setCallback. It receives a space width and height.
     */
    void onPreDraw(int spaceWidth, int spaceHeight);
}
