package ks.cm.antivirus.applock.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.theme.ThemeManagerClient;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Theme picker shown as a plain translucent Dialog. Only the grid, refresh and activity buttons
 * act; the text setters do nothing.
 */
public class AppLockDialogFactory$ThemeListDialog implements AppLockDialogFactory$IAppLockDialog {
	
	static final int layoutId = R.layout.intl_activity_layout_applock_theme_list;
	
	Context context;
	private View view;
	Dialog dialog;
	View refreshButton;
	private View activityButton;
	ThemeManagerClient themeManager;
	CustomGridViewAdapter adapter;
	ThemeRefreshReceiver refreshReceiver;
	AppLockDialogFactory$ThemeListDialog$OnThemeListener listener;
	
	private View.OnClickListener clickListener = new ThemeListButtonListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ThemeListItemClickListener(this);
	
	public AppLockDialogFactory$ThemeListDialog(Context context, AppLockDialogFactory$ThemeListDialog$OnThemeListener listener) {
		
		this.context = context;		
		view = AppLockDialogFactory.inflateView(layoutId);
		initThemeManager();
		bindViews(view);
		// Touching outside does not cancel this dialog.
		dialog = AppLockDialogFactory.createDialog(this.context, view);
		dialog.setCanceledOnTouchOutside(false);	
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				dismiss2();
			}
		});
		
		this.listener = listener;	
	}
	
	/**
	 * Registers the refresh receiver once, on the application context, and keeps it until
	 * dismiss2. Repeated calls reuse the existing receiver.
	 */
	final void startRefresh() {
		AppLockReport.reportThemeAction(3, 1);
		
		if (refreshReceiver == null) {
			try {
				refreshReceiver = new ThemeRefreshReceiver(this);
				IntentFilter filter = new IntentFilter("ks.cm.applock.action.refresh.theme.list");
				MobileDubaApplication.getInstance().registerReceiver(refreshReceiver, filter);
			} catch (Exception e) {}
		}
		
		Animation rotateAnimation = AnimationUtils.loadAnimation(MobileDubaApplication.getInstance(), R.anim.intl_load_animation);
	    rotateAnimation.setInterpolator(new LinearInterpolator());
	    
	    refreshButton.startAnimation(rotateAnimation);	    
        // The spin is cleared by ClearAnimationRunnable after 10 * 1000 ms, which is 10 s.
        refreshButton.postDelayed(new ClearAnimationRunnable(this), 10 * 1000);
        
        LockServiceClient.refreshLockState();
	}
	
	public Dialog getDialog() {
		return dialog;
	}
	
	private void initThemeManager() {
		themeManager = new ThemeManagerClient();
	}
	
	@SuppressWarnings("deprecation")
	private void bindViews(View view) {
		if (view != null) {	
			
			// The title bar colour follows the current theme colour resource.
			view.findViewById(R.id.custom_title_layout_main).setBackgroundColor(context.getResources().getColor(ThemeUtils.getThemeColorResId()));
			view.findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);
			
			refreshButton = view.findViewById(R.id.custom_title_btn_refresh);
			refreshButton.setOnClickListener(clickListener);
			
			activityButton = view.findViewById(R.id.custom_title_btn_activity);
			// All three must hold at the current time: inside the promo window, isIndiaMcc, and
			// themes enabled. Otherwise the button is GONE and gets no listener.
			if (AppLockUtil.isInPromoWindow(System.currentTimeMillis()) && AppLockUtil.isIndiaMcc() && ks.cm.antivirus.applock.theme.ThemeUtils.isThemeEnabled()) {
				activityButton.setVisibility(View.VISIBLE);
				activityButton.setOnClickListener(clickListener);
			} else {
				activityButton.setVisibility(View.GONE);
			}
		
			GridView gv = (GridView) view.findViewById(R.id.theme_app_gridView);
			// The adapter uses the caller's context, while the layout was inflated with the
			// application context.
			adapter = new CustomGridViewAdapter(context);	
					
			gv.setAdapter(adapter);	
			gv.setOnItemClickListener(itemClickListener);
			
			adapter.notifyDataSetChanged();
		} 
	}
	
	
	/**
	 * refreshReceiver is cleared by dismiss2, not here.
	 */
	private void release() {
		dialog = null;
		view = null;
		context = null;
		themeManager = null;
		adapter = null;
		listener = null;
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
		// Unregistered before the dialog check, because the receiver lives on the application
		// context and must be removed even after release. Failures are ignored.
		if (refreshReceiver != null) {
			try {
				MobileDubaApplication.getInstance().unregisterReceiver(refreshReceiver);
				refreshReceiver = null;
			} catch (Exception e) {}
		}
		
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
