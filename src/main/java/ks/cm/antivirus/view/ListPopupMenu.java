/*
 * Shows a list of labels from string resources in a focusable PopupWindow that drops down from an
 * anchor. The constructor inflates the layout, binds a MenuAdapter that reads the shared items
 * list, sizes the window from the display width, and adds a key listener that dismisses the popup
 * on the menu key. Labels are added with addItems, and clicks go to the listener set through
 * setOnItemClickListener.
 */
package ks.cm.antivirus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alterel.security_x86.R;

import java.util.ArrayList;

public class ListPopupMenu {
	private PopupWindow					popupWindow;
	private ListView					listView;

	private DisplayMetrics				displayMetrics		= null;
	Context								context;
	/**
	 * Backing list read by MenuAdapter; addItems appends to it and keeps duplicates.
	 */
	ArrayList<String>								items;

	public ListPopupMenu(Context context) {
		this.context = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_popupmenu_layout, null);

		items = new ArrayList<String>();

		listView = (ListView) view.findViewById(R.id.menu_lv);
		MenuAdapter menuAdapter = new MenuAdapter(this);
		listView.setAdapter(menuAdapter);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);

		displayMetrics = context.getResources().getDisplayMetrics();
		// Width is a third of the screen plus 50 px; a 1080 px wide screen gives 410 px.
		popupWindow = new PopupWindow(view, displayMetrics.widthPixels / 3
				+ 50, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.menushow);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.update();
		view.setOnKeyListener(new MenuKeyListener(this));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener changeListener) {
		listView.setOnItemClickListener(changeListener);
	}

	/**
	 * Each id is resolved at once with the current resources; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public void addItems(int[] strResIds) {
		for (int id : strResIds) {
			items.add(context.getResources().getString(id));
		}
	}

	public void showAt(View anchor) {
		// Does nothing unless the context is an Activity that is not finishing.
		if (context == null || !(context instanceof Activity)
				|| ((Activity) context).isFinishing()) {
			return;
		}
		// The negative x offset lines the popup's right edge up with the anchor, 17 px further
		// left. With a 1080 px screen and a 100 px anchor the offset is -(360 + 50 - 100 + 17) =
		// -327.
		popupWindow.showAsDropDown(
				anchor,
				-(displayMetrics.widthPixels / 3 + 50 - anchor.getWidth() + 17),
				0);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
