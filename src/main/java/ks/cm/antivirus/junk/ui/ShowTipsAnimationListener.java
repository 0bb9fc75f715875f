/*
 * Makes the layout's incoming view visible as soon as its animation starts, so it is seen while
 * animating in. The repeat and end callbacks do nothing and leave visibility as it is.
 */
package ks.cm.antivirus.junk.ui;

import android.view.View;
import android.view.animation.Animation;

/**
* ShowTipsAnimationListener - shows the incoming view when the animation starts.
*/
class ShowTipsAnimationListener  implements Animation.AnimationListener {
				final ScanPathAndTipsShowLayout layout;
				ShowTipsAnimationListener(final ScanPathAndTipsShowLayout layout){
						this.layout = layout;
				}
					
				@Override
				public void onAnimationStart(Animation animation) {
						layout.incomingView.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
						
				}		
}
