/*
 * Wraps a container that shows an invitation count: the constructor finds its text view and
 * installs a click listener, and updateCount writes the count and shows the container only when it
 * is nonzero. A null container makes the count and visibility calls do nothing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.ui.TypefacedTextView;

public class FindFriendsIndexView {
	private RelativeLayout container = null;
	private TypefacedTextView invitationText = null;
	
	public FindFriendsIndexView(RelativeLayout container) {
		this.container = container;
		if (container != null) {
			invitationText = (TypefacedTextView) container.findViewById(R.id.invitation);
			container.setOnClickListener(new IndexViewClickListener(this));
		}
	}
	
	public void updateCount(int count) {
		if (invitationText != null) {
			invitationText.setText("" + count);
			
			// Zero hides the container; INVISIBLE keeps its space in the layout, so neighbouring
			// views do not shift.
			if (count == 0) {
				setContainerVisible(false);
			} else {
				setContainerVisible(true);
			}
		}
	}
	
	public void setContainerVisible(boolean visible) {
		if (container != null) {
			container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	OnClickListener listener;
	
	public interface OnClickListener {
		public void onViewClicked(View view);
	}
	
	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}
}
