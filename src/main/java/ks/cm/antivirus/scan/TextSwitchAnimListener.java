/*
 * Switches from moving text to a result view around a property animation. At start it sets
 * movingText's text and clears infoAnimating; at end it shows resultView and hides movingText. The
 * localized flag controls two things: formatting through buildPercentSpannable at start and
 * calling resumeProgress at end.
 */
package ks.cm.antivirus.scan;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

class TextSwitchAnimListener implements Animator.AnimatorListener {
    final ScanPage page;
    final boolean localized;
    final String text;
    final TextView resultView;

    TextSwitchAnimListener(final ScanPage scanPage, final boolean localized, final String text,
            final TextView resultView) {
        page = scanPage;
        this.localized = localized;
        this.text = text;
        this.resultView = resultView;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        resultView.setVisibility(View.VISIBLE);
        page.movingText.setVisibility(View.INVISIBLE);
        if (localized) {
            page.resumeProgress();
        }
    }

    @Override
    public void onAnimationRepeat(final Animator arg0) {
    }

    @Override
    public void onAnimationStart(final Animator arg0) {
        if (localized) {
            page.movingText.setText(page.buildPercentSpannable(text));
        } else {
            page.movingText.setText(text);
        }
        // Clearing the flag here ends the infoAnimating state raised by the infoText start
        // listeners.
        page.infoAnimating = false;
    }

}
