/*
 * Builds a dialog that offers three remember-me lock options for one app-lock item and marks as
 * selected the option that matches the item's current lock mode in AppLockPrefs. The layout is
 * inflated in a field initializer, one click listener is bound to all three option rows, and the
 * view is then wrapped by AppLockDialogFactory.createAlertDialog. Callers use show2 and dismiss2.
 * dismiss2 drops the dialog, view, name, listener and context, and after that the object does
 * nothing. The text and button setters ignore their arguments and only return this for chaining.
 */
package ks.cm.antivirus.applock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.util.AppLockPrefs;

public class AppLockDialogFactory$RememberMeAlertDialog implements AppLockDialogFactory.IAppLockDialog {
	
	private AlertDialog dialog;
	static final int layoutId = R.layout.intl_applock_dialog_remember_me;
	/**
	 * Field initializers run before the constructor body, so the view is already inflated from the
	 * application context when the constructor passes it to bindViews.
	 */
	View view = AppLockDialogFactory.inflateView(layoutId);
	private String appLockName; 	
	AppLockDialogFactory$RememberMeAlertDialog.IOnRememberMeOptionListener listener;
	private Context context;
	
	/**
	 * This listener is built during field initialization with a reference to this, before the
	 * constructor has set appLockName, listener or context. The same instance serves all three
	 * option rows.
	 */
	private View.OnClickListener clickListener = new RememberMeListener(this);
	
	public AppLockDialogFactory$RememberMeAlertDialog(Context context, String appLockName, AppLockDialogFactory$RememberMeAlertDialog.IOnRememberMeOptionListener listener) {
		// appLockName must be assigned before bindViews, which reads it to look up the lock mode.
		// The dialog is created last so that it wraps the view after binding.
		this.appLockName = appLockName;
		this.listener = listener;
		this.context = context;
	
		bindViews(view);
		dialog = AppLockDialogFactory.createAlertDialog(this.context, view);
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}
	
	@SuppressWarnings("deprecation")
	private void bindViews(View view) {
		if (view != null) {			
			view.findViewById(R.id.remember_me_session).setOnClickListener(clickListener);
			view.findViewById(R.id.remember_me_5min).setOnClickListener(clickListener);
			view.findViewById(R.id.remember_me_disable).setOnClickListener(clickListener);
			
			// The stored lock mode for this item decides which option starts out selected. For
			// example, LockWhenIdle marks the remember_me_5min row.
			LockMode mode = AppLockPrefs.getInstance().getAppLockMode(appLockName);			
			
			// A mode outside these three cases matches no branch, so every icon keeps the
			// background the layout gives it.
			switch (mode) {
			case LockWhenScreenOff:
				updateOptionIcons(view, R.id.remember_me_session);
				break;
				
			case LockWhenIdle:
				updateOptionIcons(view, R.id.remember_me_5min);
				break;
				
			case LockWhenExitApp:
				updateOptionIcons(view, R.id.remember_me_disable);
				break;
			}		
		} 
	}
	
	/**
	 * Works like a radio group. The row whose id is passed gets the pressed drawable and the other
	 * two get the normal one. An id other than the three row ids changes nothing.
	 */
	@SuppressWarnings("deprecation")
	final void updateOptionIcons(View view, int id) {
		if (view != null) {			
			View rememberMeSessionIcon = view.findViewById(R.id.remember_me_session_icon);
			View rememberMe5minIcon = view.findViewById(R.id.remember_me_5min_icon);
			View rememberMeDisableIcon = view.findViewById(R.id.remember_me_disable_icon);
			
			switch(id){
			case R.id.remember_me_session:
				rememberMeSessionIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
				rememberMe5minIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
				rememberMeDisableIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
				
				break;
				
			case R.id.remember_me_5min:
				rememberMeSessionIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
				rememberMe5minIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
				rememberMeDisableIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
			
				break;			
			case R.id.remember_me_disable:
				rememberMeSessionIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
				rememberMe5minIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
				rememberMeDisableIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);	
	
				break;
			}
		}
	}
	
	/**
	 * After this, getDialog returns null, so isShowing2 reports false and later calls to show2 or
	 * dismiss2 do nothing.
	 */
	private void release() {
		dialog = null;
		view = null;
		appLockName = null;
		listener = null;
		context = null;
	}

	@Override
	public boolean isShowing2() {
		return getDialog() == null ? false : getDialog().isShowing();
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog show2() {
		if (getDialog() != null) {
			getDialog().show();
			// The width is set only after show(). adjustDialogWidth copies the window's attributes
			// as they stand once the dialog is shown, then widens the window to the full display
			// width.
			AppLockDialogFactory.adjustDialogWidth(getDialog());
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog dismiss2() {
		// The dialog is dismissed before release. A second dismiss2 then finds no dialog and has
		// no effect.
		if (getDialog() != null) {
			getDialog().dismiss();
			release();
		}
		
		return this;
	}

	/**
	 * Every setter in this dialog ignores its argument, because all content comes from the layout.
	 */
	@Override
	public AppLockDialogFactory.IAppLockDialog setTitle(String title) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setMessage(Spanned msg) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setMessageResId(int resId) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setMessageColor(int color) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setMessageGravity(int gravity) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setPositiveText(String text) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setPositiveVisible(boolean visible) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setPositiveBackground(int resId) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setPositiveTextColor(int color) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setNegativeText(String text) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setNegativeVisible(boolean visible) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setNegativeBackground(int resId) {
		return this;
	}

	@Override
	public AppLockDialogFactory.IAppLockDialog setNegativeTextColor(int color) {
		return this;
	}

	/**
	 * The constructor receives this callback and keeps it in listener until dismiss2 clears it.
	 */
	public interface IOnRememberMeOptionListener {
		/*
		 * Called when the user has selected a "Remember me" lock mode option.
		 * @param option - selected option
		 */
		public void onOptionSelected(RememberMeOption option);	
	}
}
