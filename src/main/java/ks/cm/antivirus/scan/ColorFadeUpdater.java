/*
 * Drives a text view's color and alpha from a ValueAnimator. Each frame blends the HSV components
 * from fromHsv toward toHsv, and the alpha from the page's movingTextScale toward its stageAlpha,
 * using the same animated fraction.
 */
package ks.cm.antivirus.scan;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

class ColorFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ScanPage page;
    /**
     * Scratch buffer owned by the caller; it is overwritten on every frame before being turned
     * into a color.
     */
    final float[] currentHsv;
    final float[] fromHsv;
    final float[] toHsv;
    final TextView textView;

    ColorFadeUpdater(final ScanPage scanPage, final float[] currentHsv, final float[] fromHsv,
            final float[] toHsv, final TextView textView) {
        page = scanPage;
        this.currentHsv = currentHsv;
        this.fromHsv = fromHsv;
        this.toHsv = toHsv;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // Linear blend per component, e.g. hue 0 to 120 at fraction 0.5 gives 60.
        currentHsv[0] = fromHsv[0] + (toHsv[0] - fromHsv[0]) * animation.getAnimatedFraction();
        currentHsv[1] = fromHsv[1] + (toHsv[1] - fromHsv[1]) * animation.getAnimatedFraction();
        currentHsv[2] = fromHsv[2] + (toHsv[2] - fromHsv[2]) * animation.getAnimatedFraction();
        textView.setTextColor(Color.HSVToColor(currentHsv));
        float alpha = page.movingTextScale + 
                (page.stageAlpha - page.movingTextScale) * animation.getAnimatedFraction();
        textView.setAlpha(alpha);
    }
}
