/*
 * A ListView that sizes itself to hold every row at once.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {

	private int itemCount = 0;
	private ViewGroup.LayoutParams lp;
	
	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Grow the list to show all items at once
		if (getCount() != itemCount) {
			itemCount = getCount();
			
			lp = getLayoutParams();
			
			// Height is row count times the first row's height, e.g. 5 rows of 120 px give 600 px;
			// recomputing only on a count change stops each draw from requesting another layout.
			lp.height = getCount() *  (itemCount > 0 ? getChildAt(0).getHeight() : 0);
			
			setLayoutParams(lp);
		}
		super.onDraw(canvas);
	}
}
