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
	public static AppLockDialogFactory$IAppLockDialog createRememberMeDialog(Context context, String appLockName, AppLockDialogFactory$RememberMeAlertDialog$IOnRememberMeOptionListener listener) {
		return new AppLockDialogFactory$RememberMeAlertDialog(context, appLockName, listener);
	}
	
	/*
	 * @param context
	 * @param packageName - used for reporting
	 * @param componentName - its class name is reported as well
	 * @param listener - the callback to inform
	 */
	public static AppLockDialogFactory$IAppLockDialog createRecommendLockModeDialog(Context context, String packageName, ComponentName componentName, AppLockDialogFactory$RecommendLockModeDialog$IOnRecommendLockModeListener listener
		) {
		return new AppLockDialogFactory$RecommendLockModeDialog(context, packageName, componentName, listener);
	}

	/*
	 * Create a Dialog that contains a text message and two buttons. When one button clicked,
	 * the listener will be called.
	 */
	public static AppLockDialogFactory$IAppLockDialog createAppLockMessageDialog(Context context, AppLockDialogFactory$AppLockMessageDialog$OnAppLockDialogListener listener) {
		return new AppLockDialogFactory$AppLockMessageDialog(context, listener);
	}

	/*
	 * Create a Dialog that contains themes' previewer for theme switching
	 */
	public static AppLockDialogFactory$IAppLockDialog createThemeListDialog(Context context, AppLockDialogFactory$ThemeListDialog$OnThemeListener listener) {
		return new AppLockDialogFactory$ThemeListDialog(context, listener);
	}
	
	/*
	 * Create a Dialog as AppLock theme promotion 
	 */
	public static AppLockDialogFactory$IAppLockDialog createThemeActivityDialog(Context context, AppLockDialogFactory$ThemeActivityDialog$OnThemeActivityListener listener) {
		return new AppLockDialogFactory$ThemeActivityDialog(context, listener);
	}
	
	
	/*
	 * Quickly create a AlertDialog, shown as a system alert unless the device needs special handling
	 */
	static AlertDialog createAlertDialog(Context context, View view) {
		if (context == null) {
			context = MobileDubaApplication.getInstance();
		}
		
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Zero view spacing so the inflated layout fills the dialog body.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setInverseBackgroundForced(true);
		
		boolean specialDeviceC = AppLockUtil.isSpecialDeviceC();
		boolean specialDeviceD = AppLockUtil.isSpecialDeviceD();
		boolean loseFocus = specialDeviceC || specialDeviceD;
	      
		// Read as: special device C or D with needsSpecialHandling() true keeps the default window
		// type, and every other case gets a system alert.
		if (loseFocus ? !AppLockUtil.needsSpecialHandling() : true) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		return dialog;
	}
	
	/*
	 * Quickly create a Dialog
	 */
	static android.app.Dialog createDialog(Context context, View view) {
		android.app.Dialog dialog = new android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		
		boolean specialDeviceC = AppLockUtil.isSpecialDeviceC();
		boolean specialDeviceD = AppLockUtil.isSpecialDeviceD();
		boolean loseFocus = specialDeviceC || specialDeviceD;
		
		if (loseFocus ? !AppLockUtil.needsSpecialHandling() : true) {	
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		return dialog;
	}
	
	/**
	 * Stretches the dialog window to the full display width in pixels. Call it after show(), as
	 * every show2 does. Any exception is swallowed and the dialog keeps its default width.
	 */
	static void adjustDialogWidth(final android.app.Dialog dialog) {
		try {
			
		    WindowManager.LayoutParams params = new WindowManager.LayoutParams();  
		    Display display = ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 	

		    // Copy the current attributes first so that only the width changes.
		    params.copyFrom(dialog.getWindow().getAttributes());  
		    params.width = display.getWidth();   
		
		    dialog.getWindow().setAttributes(params);
		    
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same as the Dialog overload, for AlertDialog.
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
	 * Inflates with the application context and no parent, so the layout root's own layout_
	 * attributes are ignored and the view is themed by the application, not by the caller's
	 * context.
	 */
	static View inflateView(int layoutId) {
		return LayoutInflater.from(MobileDubaApplication.getInstance()).inflate(layoutId, null);
	}
	
}
