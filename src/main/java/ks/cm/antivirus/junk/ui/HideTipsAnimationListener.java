/*
 * Tracks a hide animation on the layout. The layout's animating flag is true from start to end,
 * and at the end the outgoing view is set GONE, so it also stops taking layout space.
 */
package ks.cm.antivirus.junk.ui;

import android.view.View;
import android.view.animation.Animation;

/**
* HideTipsAnimationListener - marks the layout as animating and hides the outgoing view at the end.
*/
class HideTipsAnimationListener  implements Animation.AnimationListener {
				final ScanPathAndTipsShowLayout layout;
				HideTipsAnimationListener(final ScanPathAndTipsShowLayout layout){
						this.layout = layout;
				}	
				@Override
				public void onAnimationStart(Animation animation) {
						layout.animating = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
						layout.animating = false;
						layout.outgoingView.setVisibility(View.GONE);
						
				}		
}
