package ks.cm.antivirus.applock.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockReport;

/**
 * Dialog with two option rows, recommend_lock_5min_layout and recommend_lockscreen_layout. Its
 * content is fixed by the layout, so the title, message and button setters do nothing.
 */
public class AppLockDialogFactory$RecommendLockModeDialog implements AppLockDialogFactory$IAppLockDialog {
	
	static final int layoutId = R.layout.intl_applock_dialog_recommend_5min;
	
	private AlertDialog dialog;
	View view = AppLockDialogFactory.inflateView(layoutId);
	String packageName;
	ComponentName component;
	AppLockDialogFactory$RecommendLockModeDialog$IOnRecommendLockModeListener listener;
	private Context context;
	
	/**
	 * Created at field initialization, before the constructor body runs. This one listener serves
	 * both option rows bound in bindViews.
	 */
	private View.OnClickListener clickListener = new RecommendLockModeListener(this);
	
	public AppLockDialogFactory$RecommendLockModeDialog(Context context, String packageName, ComponentName component, AppLockDialogFactory$RecommendLockModeDialog$IOnRecommendLockModeListener listener) {
		this.packageName = packageName;
		this.component = component;
		this.listener = listener;
		this.context = context;
	
		bindViews(view);
		dialog = AppLockDialogFactory.createAlertDialog(this.context, view);
		
		// Reports on construction, not on show.
		AppLockReport.reportActivityWithClass(5, 32, this.packageName, this.component != null ? this.component.getClassName() : "", 1);
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}
	
	@SuppressWarnings("deprecation")
	private void bindViews(View view) {
		if (view != null) {			
			view.findViewById(R.id.recommend_lock_5min_layout).setOnClickListener(clickListener);
			view.findViewById(R.id.recommend_lockscreen_layout).setOnClickListener(clickListener);
			
			// String.format with no arguments throws on an unmatched format specifier, and
			// fromHtml may also fail. Either way the plain resource text is used instead.
			try {
				((TextView)view.findViewById(R.id.recommend_lock_5min_text)).setText(Html.fromHtml(String.format(view.getContext().getString(R.string.intl_applock_recommended_five_min_recommend))));
			} catch (Exception e) {
				((TextView)view.findViewById(R.id.recommend_lock_5min_text)).setText(R.string.intl_applock_recommended_five_min_recommend);			
			}
			
		} 
	}
	
	@SuppressWarnings("deprecation")
	final void updateLockModeIcons(View view, int id) {
		if (view != null) {			
			View fiveMinIcon = view.findViewById(R.id.recommend_lock_5min_icon);
			View lockscreenIcon = view.findViewById(R.id.recommend_lockscreen_icon);
			
			switch (id) {
			case R.id.recommend_lock_5min_layout:
				fiveMinIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
				lockscreenIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
				break;

			case R.id.recommend_lockscreen_layout:
				fiveMinIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
				lockscreenIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
				break;
			}
		}
	}
	
	/**
	 * Drops the context and listener. getDialog then returns null, so later show2 and dismiss2
	 * calls do nothing.
	 */
	private void release() {
		dialog = null;
		view = null;
		packageName = null;
		listener = null;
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
