package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

/**
 * Full-screen TYPE_PHONE window added directly through WindowManager to point at the code input. A
 * non-null rootView is what marks it as showing.
 */
public class ConfirmCodeGuide {
	private static final String TAG = "ConfirmCodeGuide";

	private View rootView;
	private Context context;
	private WindowManager windowManager;
	private LayoutInflater inflater;

	private OnDismissListener dismissListener; 
	private ImageView arrowImage;
	private ImageView overlayImage;
	private TextView contentText;
	private TextView hintText;

	private static final int LEFT_OFFSET = 10;
	private static final int ARROW_MARGIN = 20;

	/**
	 * With a null context, windowManager and inflater stay null, so show() fails inside its try
	 * and only logs.
	 */
	public ConfirmCodeGuide(final Context context,OnDismissListener dismissListener) {
		this.context = context;
		this.dismissListener = dismissListener;
		if (context != null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			inflater = LayoutInflater.from(context);
		}
	}

	/**
	 * Moves the arrow, hint and overlay so that they line up with the given input field bounds.
	 */
	public void updateLayout(Rect textEditRect){

		if (overlayImage != null && contentText != null && arrowImage != null && hintText != null) {
			Rect contentRect = new Rect();
			contentText.getGlobalVisibleRect(contentRect);
			Rect arrowRect = new Rect();
			arrowImage.getGlobalVisibleRect(arrowRect);

			Rect hintRect = new Rect();
			hintText.getGlobalVisibleRect(hintRect);

			// Example: edit top 900, content top 300, content height 200, arrow height 60 and edit
			// height 80 give 900-300-200-60-20-80 = 240.
			int arrowTopMargin = textEditRect.top - contentRect.top - contentRect.height() - arrowRect.height() - ARROW_MARGIN - textEditRect.height();
			LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowImage.getLayoutParams();
			arrowParams.topMargin = arrowTopMargin;
			arrowImage.setLayoutParams(arrowParams);

			LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) hintText.getLayoutParams();
			hintParams.width = textEditRect.width();
			hintParams.height = textEditRect.height();
			hintParams.topMargin = ARROW_MARGIN;
			hintParams.leftMargin = textEditRect.left + LEFT_OFFSET;
			hintText.setLayoutParams(hintParams);

			LinearLayout.LayoutParams overlayParams = (LinearLayout.LayoutParams) overlayImage.getLayoutParams();
			overlayParams.width = textEditRect.width();
			// The overlay height is fixed at 20 pixels, whatever the height of the field.
			overlayParams.height = 20;
			overlayImage.setLayoutParams(overlayParams);

		}
	}
	public boolean isShowing() {
		return rootView != null;
	}

	public void show () {
		try {
			// Showing again replaces the current view. That dismiss also calls the dismiss
			// listener.
			if (isShowing()) {
				dismiss();
			}
			int version = Build.VERSION.SDK_INT;
			View view = createView(version);
			WindowManager.LayoutParams wmlp = createLayoutParams(version);
			windowManager.addView(view, wmlp);
			rootView = view;
		} catch (Exception e) {
			DebugLog.d(TAG, e.getMessage());
			e.printStackTrace();
		}
	}


	public void dismiss() {
		if (isShowing()) {
			try {
				windowManager.removeView(rootView);
				// rootView is cleared only if removal succeeds; otherwise isShowing stays true.
				// The listener is called either way.
				rootView = null;
			} catch (Exception e) {
				DebugLog.d(TAG, e.getMessage());
				e.printStackTrace();
			}
			if(dismissListener != null){
				dismissListener.onDismiss();
			}
		}
	}

	private WindowManager.LayoutParams createLayoutParams(int version) {
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.format = PixelFormat.RGBA_8888;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmlp.gravity = Gravity.BOTTOM;
		wmlp.y = 0;

		wmlp.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmlp.format = 1;
		wmlp.packageName = context.getApplicationContext().getPackageName();
		return wmlp;
	}

	private View createView(int version) {
		View root = inflater.inflate(R.layout.intl_find_friends_confirm_code_guide, null);
		root.setOnClickListener(new GuideContinueClickListener(this));
		final RelativeLayout container = (RelativeLayout) root.findViewById(R.id.content_layout);
		if (container != null) {

			// Below API 14 a different background drawable is used.
			if (version < 14) {
				container.setBackgroundResource(R.drawable.intl_gps_tip_float_bg_down_r);
			} else {
				container.setBackgroundResource(R.drawable.intl_gps_tip_float_bg_down);
			}

		}
		overlayImage = (ImageView) root.findViewById(R.id.editTextOverlay);

		contentText = (TextView) root.findViewById(R.id.content);

		arrowImage = (ImageView) root.findViewById(R.id.confrim_guide_arrow);


		hintText = (TextView) root.findViewById(R.id.hint); 
		return root;
	}

	/**
	 * Called from ConfirmCodeGuide.dismiss() each time a showing guide is dismissed.
	 */
	public interface OnDismissListener {
		void onDismiss(); 
	}
}
