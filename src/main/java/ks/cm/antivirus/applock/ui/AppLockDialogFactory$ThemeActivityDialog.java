package ks.cm.antivirus.applock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

/**
 * Theme promotion dialog. The text and button setters do nothing.
 */
public class AppLockDialogFactory$ThemeActivityDialog implements AppLockDialogFactory$IAppLockDialog {
	
	static final int layoutId = R.layout.intl_dialog_applock_prompt_activity;
	
	Context context;
	private View view;
	AlertDialog dialog;
	AppLockDialogFactory$ThemeActivityDialog$OnThemeActivityListener listener;
	
	public AppLockDialogFactory$ThemeActivityDialog(Context context, AppLockDialogFactory$ThemeActivityDialog$OnThemeActivityListener listener) {
		
		this.context = context;		
		view = AppLockDialogFactory.inflateView(layoutId);
		init();
		bindViews(view);
		// Touching outside does not cancel this dialog; the back key still can.
		dialog = AppLockDialogFactory.createAlertDialog(this.context, view);
		dialog.setCanceledOnTouchOutside(false);	
		
		// Assigned after the dialog is built, but before show2 can deliver any click.
		this.listener = listener;	
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}
	
	private void init() {}
	
	private void bindViews(View view) {
		if (view != null) {	
			
			((TextView) view.findViewById(R.id.btnLock)).setOnClickListener(new PromoteThemeListener(this));
		
			// Any failure here is only printed, and the header keeps its layout background.
			try {
				View themeActivityTab = view.findViewById(R.id.layout_head);
				GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{0xFFED8525, 0xFF9E1E17});
				drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
				// Radial gradient centred on the top-left corner with a 300 dp radius converted to
				// pixels, for example 600 px at density 2.0.
				drawable.setGradientRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, context.getResources().getDisplayMetrics()));
				drawable.setGradientCenter(0.0f, 0.0f);
				themeActivityTab.setBackgroundDrawable(drawable);
			} catch (Exception e) {e.printStackTrace();}
			
			
		} 
	}
	
	
	/**
	 * After release getDialog returns null and later calls do nothing.
	 */
	private void release() {
		dialog = null;
		view = null;
		context = null;
	}

	@Override
	public boolean isShowing2() {
		return getDialog() == null ? false : getDialog().isShowing();
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog show2() {
		if (getDialog() != null) {
			getDialog().show();
			AppLockDialogFactory.adjustDialogWidth(getDialog());
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog dismiss2() {
		if (getDialog() != null) {
			getDialog().dismiss();
			release();
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setTitle(String title) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setMessage(Spanned msg) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setMessageResId(int resId) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setMessageColor(int color) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setMessageGravity(int gravity) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveText(String text) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveVisible(boolean visible) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveBackground(int resId) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveTextColor(int color) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeText(String text) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeVisible(boolean visible) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeBackground(int resId) {
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeTextColor(int color) {
		return this;
	}
	
}
