/*
 * Builds the app-lock dialogs and hands each one back through the IAppLockDialog handle. Each
 * dialog type inflates its layout from the application context and binds click handling on its
 * views. It then wraps the view in a window made by createAlertDialog or createDialog, which give
 * the window the system alert type unless the device checks in AppLockUtil rule it out. show2
 * shows the window and then widens it to the display width. dismiss2 dismisses it and drops the
 * held references, after which the handle is inert. Only AppLockMessageDialog applies the text,
 * color and button setters; the other dialog types return this unchanged.
 */
package ks.cm.antivirus.applock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.MobileDubaApplication;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.text.Spanned;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import com.alterel.security_x86.R;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.theme.ThemeManagerClient;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.common.utils.ThemeUtils;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.text.Html;
import android.graphics.Color;
import android.widget.Button;

/*
 * Dialog Factory for AppLock
 */
public class AppLockDialogFactory {

	public static final String TAG = "AppLockDialogFactory";

	/*
	 * Create a Dialog that asks user how long the applock item need to be locked
	 * @param the lock name to determine the lock mode on the item
	 * @param a callback interface to listen on the options
	 */
	public static IAppLockDialog createRememberMeDialog(Context context, String appLockName, AppLockDialogFactory$RememberMeAlertDialog.IOnRememberMeOptionListener listener) {
		// Constructing the dialog also builds its window, but nothing appears until show2 is
		// called on the returned handle.
		return new AppLockDialogFactory$RememberMeAlertDialog(context, appLockName, listener);
	}
	
	/*
	 * @param context
	 * @param packageName - used for reporting
	 * @param componentName - its class name is reported as well
	 * @param listener - the callback to inform
	 */
	public static IAppLockDialog createRecommendLockModeDialog(Context context, String packageName, ComponentName componentName, RecommendLockModeDialog.IOnRecommendLockModeListener listener
		) {
		// The constructor sends a report with packageName and the component's class name as soon
		// as the dialog is built, before it is ever shown.
		return new RecommendLockModeDialog(context, packageName, componentName, listener);
	}

	/*
	 * Create a Dialog that contains a text message and two buttons. When one button clicked,
	 * the listener will be called.
	 */
	public static IAppLockDialog createAppLockMessageDialog(Context context, AppLockMessageDialog.OnAppLockDialogListener listener) {
		return new AppLockMessageDialog(context, listener);
	}

	/*
	 * Create a Dialog that contains themes' previewer for theme switching
	 */
	public static IAppLockDialog createThemeListDialog(Context context, ThemeListDialog.OnThemeListener listener) {
		// The theme list uses a translucent full-window Dialog rather than an AlertDialog. A touch
		// outside does not cancel it, but the back key still does.
		return new ThemeListDialog(context, listener);
	}
	
	/*
	 * Create a Dialog as AppLock theme promotion 
	 */
	public static IAppLockDialog createThemeActivityDialog(Context context, ThemeActivityDialog.OnThemeActivityListener listener) {
		return new ThemeActivityDialog(context, listener);
	}
	
	
	/*
	 * Quickly create a AlertDialog, shown as a system alert unless the device needs special handling
	 */
	static AlertDialog createAlertDialog(Context context, View view) {
		// A null context falls back to the application instance, so a dialog can still be built
		// when the caller passes none.
		if (context == null) {
			context = MobileDubaApplication.getInstance();
		}
		
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The title feature is removed right after create(), before anything shows the dialog,
		// because window features must be requested before content is installed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Zero spacing on all four sides lets the inflated layout fill the dialog's content area
		// with nothing added around it.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setInverseBackgroundForced(true);
		
		boolean specialDeviceC = AppLockUtil.isSpecialDeviceC();
		boolean specialDeviceD = AppLockUtil.isSpecialDeviceD();
		boolean loseFocus = specialDeviceC || specialDeviceD;
	      
		// Trace of the condition: on a device that is neither special case C nor D, loseFocus is
		// false and the type is set. On C or D, the type is set only when needsSpecialHandling()
		// returns false; otherwise the window keeps its default type.
		if (loseFocus ? !AppLockUtil.needsSpecialHandling() : true) {
			// TYPE_SYSTEM_ALERT lets the window appear above other apps without an Activity behind
			// it. On Android this requires the SYSTEM_ALERT_WINDOW permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		return dialog;
	}
	
	/*
	 * Quickly create a Dialog
	 */
	static android.app.Dialog createDialog(Context context, View view) {
		// Unlike createAlertDialog, there is no fallback for a null context. The translucent
		// no-title theme gives a transparent window background and no title bar.
		android.app.Dialog dialog = new android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		
		boolean specialDeviceC = AppLockUtil.isSpecialDeviceC();
		boolean specialDeviceD = AppLockUtil.isSpecialDeviceD();
		boolean loseFocus = specialDeviceC || specialDeviceD;
		
		// The window type follows the same rule as in createAlertDialog.
		if (loseFocus ? !AppLockUtil.needsSpecialHandling() : true) {	
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		return dialog;
	}
	
	/**
	 * Copies the window's current attributes so that only the width changes, then sets the width
	 * to the default display's full width in pixels. For example, on a display 1080 pixels wide
	 * the dialog becomes 1080 pixels wide. Any exception is swallowed and the dialog keeps its
	 * previous width.
	 */
	static void adjustDialogWidth(final android.app.Dialog dialog) {
		try {
			
		    WindowManager.LayoutParams params = new WindowManager.LayoutParams();  
		    Display display = ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 	

		    params.copyFrom(dialog.getWindow().getAttributes());  
		    params.width = display.getWidth();   
		
		    dialog.getWindow().setAttributes(params);
		    
		} catch (Exception ignored) {
		}
	}

	/**
	 * Performs the same steps for AlertDialog. Java picks this overload for an AlertDialog
	 * argument because it is the more specific type, and the result is identical.
	 */
	static void adjustDialogWidth(AlertDialog dialog) {
		try {
			
		    WindowManager.LayoutParams params = new WindowManager.LayoutParams();  
		    Display display = ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 	

		    params.copyFrom(dialog.getWindow().getAttributes());  
		    params.width = display.getWidth();   
		
		    dialog.getWindow().setAttributes(params);
		    
		} catch (Exception ignored) {
		}
	}

	
	/**
	 * Inflates with the application context and no parent. The view is therefore themed by the
	 * application rather than by any Activity, and the layout_ attributes on the layout's root
	 * have no parent to apply to. Some dialogs call this from field initializers, before their
	 * constructor body runs.
	 */
	static View inflateView(int layoutId) {
		return LayoutInflater.from(MobileDubaApplication.getInstance()).inflate(layoutId, null);
	}

	/**
	 * Shows a grid of themes under a title bar with a left control, a refresh button and an
	 * optional promotion button. A refresh registers a broadcast receiver that stays registered
	 * until dismiss2.
	 */
	public static class ThemeListDialog implements IAppLockDialog {

		static final int layoutId = R.layout.intl_activity_layout_applock_theme_list;

		Context context;
		private View view;
		Dialog dialog;
		/**
		 * Kept as a field because startRefresh animates this button and posts its delayed task on
		 * it.
		 */
		View refreshButton;
		private View activityButton;
		ThemeManagerClient themeManager;
		CustomGridViewAdapter adapter;
		/**
		 * Null until the first startRefresh. Non-null means a registration was attempted, so
		 * dismiss2 must try to unregister it.
		 */
		ThemeRefreshReceiver refreshReceiver;
		ThemeListDialog.OnThemeListener listener;

		/**
		 * Both listeners are created during field initialization with a reference to this, before
		 * the constructor sets context or listener.
		 */
		private View.OnClickListener clickListener = new ThemeListButtonListener(this);
		private AdapterView.OnItemClickListener itemClickListener = new ThemeListItemClickListener(this);

		public ThemeListDialog(Context context, ThemeListDialog.OnThemeListener listener) {

			// context must be set before bindViews, which reads colors from its resources. The
			// view is bound before the Dialog wraps it.
			this.context = context;		
			view = AppLockDialogFactory.inflateView(layoutId);
			initThemeManager();
			bindViews(view);
			dialog = AppLockDialogFactory.createDialog(this.context, view);
			dialog.setCanceledOnTouchOutside(false);	
			// Cancelling, for example with the back key, goes through dismiss2, so the refresh
			// receiver is unregistered and references are released on that path too.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					dismiss2();
				}
			});

			this.listener = listener;	
		}

		final void startRefresh() {
			// The report call runs on every refresh, including refreshes made while a receiver is
			// already registered.
			AppLockReport.reportThemeAction(3, 1);

			// The null check keeps repeated refreshes from registering a second receiver. A
			// failure while creating or registering is ignored and the refresh carries on.
			if (refreshReceiver == null) {
				try {
					refreshReceiver = new ThemeRefreshReceiver(this);
					IntentFilter filter = new IntentFilter("ks.cm.applock.action.refresh.theme.list");
					MobileDubaApplication.getInstance().registerReceiver(refreshReceiver, filter);
				} catch (Exception e) {}
			}

			Animation rotateAnimation = AnimationUtils.loadAnimation(MobileDubaApplication.getInstance(), R.anim.intl_load_animation);
		    // A linear interpolator keeps the loaded animation at a constant speed instead of
		    // easing in and out.
		    rotateAnimation.setInterpolator(new LinearInterpolator());

		    refreshButton.startAnimation(rotateAnimation);	    
	        // ClearAnimationRunnable is posted on the button to run on the UI thread 10 * 1000 =
	        // 10000 ms, which is ten seconds, after the animation starts.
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

				// The title bar color comes from the current theme color resource. getColor(int)
				// is the deprecated form, which is why the annotation is there.
				view.findViewById(R.id.custom_title_layout_main).setBackgroundColor(context.getResources().getColor(ThemeUtils.getThemeColorResId()));
				view.findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);

				refreshButton = view.findViewById(R.id.custom_title_btn_refresh);
				refreshButton.setOnClickListener(clickListener);

				activityButton = view.findViewById(R.id.custom_title_btn_activity);
				// The promotion button shows only when all three checks pass: the current time
				// falls in the promotion window, isIndiaMcc() is true, and themes are enabled.
				// Otherwise GONE removes it from the layout and it gets no click handler.
				if (AppLockUtil.isInPromoWindow(System.currentTimeMillis()) && AppLockUtil.isIndiaMcc() && ks.cm.antivirus.applock.theme.ThemeUtils.isThemeEnabled()) {
					activityButton.setVisibility(View.VISIBLE);
					activityButton.setOnClickListener(clickListener);
				} else {
					activityButton.setVisibility(View.GONE);
				}

				GridView gv = (GridView) view.findViewById(R.id.theme_app_gridView);
				adapter = new CustomGridViewAdapter(context);	

				gv.setAdapter(adapter);	
				gv.setOnItemClickListener(itemClickListener);

				adapter.notifyDataSetChanged();
			} 
		}


		/**
		 * Leaves refreshReceiver alone, because dismiss2 handles it before calling this method.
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
		public IAppLockDialog show2() {
			if (getDialog() != null) {
				getDialog().show();
				AppLockDialogFactory.adjustDialogWidth(getDialog());
			}

			return this;
		}

		@Override
		public IAppLockDialog dismiss2() {
			// Runs even when the dialog has already been released, so a receiver left over from a
			// refresh is still unregistered. refreshReceiver is cleared only when unregistering
			// succeeds, and a failure is ignored.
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

		/**
		 * Every setter here ignores its argument and returns this. The grid and title bar take
		 * their content from the layout and the adapter.
		 */
		@Override
		public IAppLockDialog setTitle(String title) {
			return this;
		}

		@Override
		public IAppLockDialog setMessage(Spanned msg) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageResId(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageColor(int color) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageGravity(int gravity) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveText(String text) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveVisible(boolean visible) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveBackground(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveTextColor(int color) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeText(String text) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeVisible(boolean visible) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeBackground(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeTextColor(int color) {
			return this;
		}

		public interface OnThemeListener {
			void onThemeListDone();
		}
	}

	/**
	 * A promotion dialog with one button and a header drawn with a radial gradient. Touching
	 * outside it does not cancel it.
	 */
	public static class ThemeActivityDialog implements IAppLockDialog {

		static final int layoutId = R.layout.intl_dialog_applock_prompt_activity;

		Context context;
		private View view;
		AlertDialog dialog;
		ThemeActivityDialog.OnThemeActivityListener listener;

		public ThemeActivityDialog(Context context, ThemeActivityDialog.OnThemeActivityListener listener) {

			// context is set first because bindViews uses its display metrics to convert the
			// gradient radius.
			this.context = context;		
			view = AppLockDialogFactory.inflateView(layoutId);
			init();
			bindViews(view);
			dialog = AppLockDialogFactory.createAlertDialog(this.context, view);
			dialog.setCanceledOnTouchOutside(false);	

			this.listener = listener;	
		}

		public AlertDialog getDialog() {
			return dialog;
		}

		private void init() {}

		private void bindViews(View view) {
			if (view != null) {	

				((TextView) view.findViewById(R.id.btnLock)).setOnClickListener(new PromoteThemeListener(this));

				// Any failure while building the gradient is printed and ignored, and the header
				// keeps the background its layout defines.
				try {
					View themeActivityTab = view.findViewById(R.id.layout_head);
					// In a radial gradient the first of the two fixed colors sits at the center
					// and blends into the second one outward.
					GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{0xFFED8525, 0xFF9E1E17});
					drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
					// The radius is 300 dp converted to pixels for this display. For example, at
					// density 2.0 it is 600 px.
					drawable.setGradientRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, context.getResources().getDisplayMetrics()));
					// The center is given as fractions of the view's bounds, so (0, 0) starts the
					// gradient at the top-left corner.
					drawable.setGradientCenter(0.0f, 0.0f);
					themeActivityTab.setBackgroundDrawable(drawable);
				} catch (Exception e) {e.printStackTrace();}


			} 
		}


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
		public IAppLockDialog show2() {
			if (getDialog() != null) {
				getDialog().show();
				AppLockDialogFactory.adjustDialogWidth(getDialog());
			}

			return this;
		}

		@Override
		public IAppLockDialog dismiss2() {
			if (getDialog() != null) {
				getDialog().dismiss();
				release();
			}

			return this;
		}

		@Override
		public IAppLockDialog setTitle(String title) {
			return this;
		}

		@Override
		public IAppLockDialog setMessage(Spanned msg) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageResId(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageColor(int color) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageGravity(int gravity) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveText(String text) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveVisible(boolean visible) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveBackground(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveTextColor(int color) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeText(String text) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeVisible(boolean visible) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeBackground(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeTextColor(int color) {
			return this;
		}

		public interface OnThemeActivityListener {
			void onThemeActivityClick();
		}
	}

	/**
	 * Offers a choice between two option rows for one app, recommend_lock_5min and
	 * recommend_lockscreen, using a single click listener.
	 */
	public static class RecommendLockModeDialog implements IAppLockDialog {

		static final int layoutId = R.layout.intl_applock_dialog_recommend_5min;

		private AlertDialog dialog;
		/**
		 * Inflated in a field initializer, so the view exists before the constructor body calls
		 * bindViews.
		 */
		View view = AppLockDialogFactory.inflateView(layoutId);
		String packageName;
		ComponentName component;
		RecommendLockModeDialog.IOnRecommendLockModeListener listener;
		private Context context;

		private View.OnClickListener clickListener = new RecommendLockModeListener(this);

		public RecommendLockModeDialog(Context context, String packageName, ComponentName component, RecommendLockModeDialog.IOnRecommendLockModeListener listener) {
			this.packageName = packageName;
			this.component = component;
			this.listener = listener;
			this.context = context;

			bindViews(view);
			dialog = AppLockDialogFactory.createAlertDialog(this.context, view);

			// The report is sent when the dialog is constructed. A null component is reported with
			// an empty string in place of the class name, so the call never dereferences null.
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

				// String.format with no arguments only processes format syntax in the resource
				// text, for example turning %% into %. Html.fromHtml then turns markup into styled
				// text. If either call throws, the resource string is set as is, with no markup
				// parsed.
				try {
					((TextView)view.findViewById(R.id.recommend_lock_5min_text)).setText(Html.fromHtml(String.format(view.getContext().getString(R.string.intl_applock_recommended_five_min_recommend))));
				} catch (Exception e) {
					((TextView)view.findViewById(R.id.recommend_lock_5min_text)).setText(R.string.intl_applock_recommended_five_min_recommend);			
				}

			} 
		}

		/**
		 * Marks one of the two option rows as selected. The row whose layout id is passed gets the
		 * pressed drawable and the other row gets the normal one. Any other id changes nothing.
		 */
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
		public IAppLockDialog show2() {
			if (getDialog() != null) {
				getDialog().show();
				AppLockDialogFactory.adjustDialogWidth(getDialog());
			}

			return this;
		}

		@Override
		public IAppLockDialog dismiss2() {
			if (getDialog() != null) {
				getDialog().dismiss();
				release();
			}

			return this;
		}

		@Override
		public IAppLockDialog setTitle(String title) {
			return this;
		}

		@Override
		public IAppLockDialog setMessage(Spanned msg) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageResId(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageColor(int color) {
			return this;
		}

		@Override
		public IAppLockDialog setMessageGravity(int gravity) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveText(String text) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveVisible(boolean visible) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveBackground(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setPositiveTextColor(int color) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeText(String text) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeVisible(boolean visible) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeBackground(int resId) {
			return this;
		}

		@Override
		public IAppLockDialog setNegativeTextColor(int color) {
			return this;
		}

		public interface IOnRecommendLockModeListener {
			public void onLockModeSelected(RecommendLockOption option);
		}
	}

	/**
	 * The one dialog whose setters take effect. Each setter changes the bound title, content or
	 * button view if that view was found, then returns this so calls can be chained before or
	 * after show2.
	 */
	public static class AppLockMessageDialog implements IAppLockDialog {

		static final int layoutId = R.layout.intl_applock_dialog_hint;

		private AlertDialog dialog;
		/**
		 * Inflated in a field initializer, so the constructor can bind the view before
		 * createAlertDialog wraps it.
		 */
		private View view = AppLockDialogFactory.inflateView(layoutId);
		AppLockMessageDialog.OnAppLockDialogListener listener;
		private Button okButton;
		private Button cancelButton;
		private TextView titleText;
		private TextView contentText;
		private Context context;

		public AppLockMessageDialog(Context context, AppLockMessageDialog.OnAppLockDialogListener listener) {
			this.listener = listener;
			this.context = context;

			bindViews(view);
			dialog = AppLockDialogFactory.createAlertDialog(this.context, view);
		}

		public AlertDialog getDialog() {
			return dialog;
		}

		private void bindViews(View view) {
			if (view != null) {			
				okButton = (Button) view.findViewById(R.id.btn_ok);
				cancelButton = (Button) view.findViewById(R.id.btn_cancel);		
				titleText = (TextView) view.findViewById(R.id.title);			
				contentText = (TextView) view.findViewById(R.id.content);
				// Content text starts out black, and a later setMessageColor call replaces that
				// color.
				contentText.setTextColor(Color.BLACK);
				okButton.setOnClickListener(new MessageDialogOkListener(this));
				cancelButton.setOnClickListener(new MessageDialogNegativeListener(this));			
			} 
		}

		private void release() {
			dialog = null;
			view = null;
			context = null;
			listener = null;
		}

		@Override
		public IAppLockDialog show2() {
			if (getDialog() != null) {
				// The cancel listener is installed on every show2, just before show(), so a cancel
				// while the dialog is up goes to MessageDialogCancelListener.
				getDialog().setOnCancelListener(new MessageDialogCancelListener(this));
				getDialog().show();
				AppLockDialogFactory.adjustDialogWidth(getDialog());
			}

			return this;
		}

		@Override
		public boolean isShowing2() {
			return getDialog() == null ? false : getDialog().isShowing();
		}

		@Override
		public IAppLockDialog dismiss2() {
			if (getDialog() != null) {
				getDialog().dismiss();
				release();
			}

			return this;
		}

		@Override
		public IAppLockDialog setTitle(String title) {
			// Each setter checks its view for null, because bindViews leaves these fields null
			// when no view was inflated.
			if (titleText != null) {			
				titleText.setText(title);
			}			

			return this;
		}

		@Override
		public IAppLockDialog setMessage(Spanned message) {
			if (contentText != null) {
				contentText.setText(message);
			}

			return this;
		}

		@Override
		public IAppLockDialog setMessageResId(int resId) {
			if (contentText != null) {
				contentText.setText(resId);
			}

			return this;
		}

		@Override
		public IAppLockDialog setMessageColor(int color) {
			if (contentText != null) {
				contentText.setTextColor(color);
			}

			return this;
		}

		@Override
		public IAppLockDialog setMessageGravity(int gravity) {
			if (contentText != null) {
				contentText.setGravity(gravity);
			}

			return this;
		}

		@Override
		public IAppLockDialog setPositiveText(String text) {
			if (okButton != null) {
				okButton.setText(text);
			}

			return this;
		}

		@Override
		public IAppLockDialog setPositiveVisible(boolean visible) {
			if (okButton != null) {
				// GONE rather than INVISIBLE, so a hidden button also gives up its space in the
				// layout.
				okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			}

			return this;
		}

		@Override
		public IAppLockDialog setPositiveBackground(int resId) {
			if (okButton != null) {
				okButton.setBackgroundResource(resId);
			}

			return this;
		}

		@Override
		public IAppLockDialog setPositiveTextColor(int color) {
			if (okButton != null) {
				okButton.setTextColor(color);
			}

			return this;
		}

		@Override
		public IAppLockDialog setNegativeText(String text) {
			if (cancelButton != null) {
				cancelButton.setText(text);
			}

			return this;
		}

		@Override
		public IAppLockDialog setNegativeVisible(boolean visible) {
			if (cancelButton != null) {
				cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			}

			return this;
		}

		@Override
		public IAppLockDialog setNegativeBackground(int resId) {
			if (cancelButton != null) {
				cancelButton.setBackgroundResource(resId);
			}

			return this;
		}

		@Override
		public IAppLockDialog setNegativeTextColor(int color) {
			if (cancelButton != null) {
				cancelButton.setTextColor(color);
			}

			return this;
		}

		/**
		 * The two callbacks this dialog's owner implements, held in listener until dismiss2
		 * releases it.
		 */
		public interface OnAppLockDialogListener {
			void onConfirm();
			void onCancel();
		}
	}

	/**
	 * The common handle for every dialog the factory builds. In each implementation, show2,
	 * dismiss2 and every setter return the same object, so calls can be chained. isShowing2
	 * reports false once a dialog has been released.
	 */
	public interface IAppLockDialog {

		public IAppLockDialog show2();
		public boolean isShowing2();
		public IAppLockDialog dismiss2();

		public IAppLockDialog setTitle(String title);
		public IAppLockDialog setMessage(final Spanned msg);
		public IAppLockDialog setMessageResId(final int resId);
		public IAppLockDialog setMessageColor(int color);
		public IAppLockDialog setMessageGravity(final int gravity);

		public IAppLockDialog setPositiveText(String text);
		public IAppLockDialog setPositiveVisible(boolean visible);
		public IAppLockDialog setPositiveBackground(int resId);
		public IAppLockDialog setPositiveTextColor(int color);
		public IAppLockDialog setNegativeText(String text);
		public IAppLockDialog setNegativeVisible(boolean visible);
		public IAppLockDialog setNegativeBackground(int resId);
		public IAppLockDialog setNegativeTextColor(int color);
	}
}
