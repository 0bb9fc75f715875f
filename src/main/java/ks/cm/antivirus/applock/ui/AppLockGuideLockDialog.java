/*
 * Shows a dialog inviting the user to either launch or lock the app named in the "pkg" extra, and
 * reports an action event as it opens. A launch from the notification action button reports type 3
 * and cancels that notification; any other launch reports type 1. The dialog header shows the app
 * icon and name over a radial gradient taken from the icon's colour. Lock sends the user to
 * recommended-app setup when app lock is off. Otherwise it appends the package to the
 * comma-separated list in the getSecurityEmail preference, tells LockServiceClient to lock it, and
 * finishes after a short delay. Both buttons clear reportOnDismiss before dismissing the dialog.
 */
package ks.cm.antivirus.applock.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.ReportSender;
import ks.cm.antivirus.utils.AppUtils;

public class AppLockGuideLockDialog extends KsBaseActivity implements
		View.OnClickListener {
	public static final String extraPackage = "pkg";
    public static final String actionButtonAction = "ks.cm.antivirus.applock.notification.action_button";
    public static final String extraNotificationId = "extra_notification_id";
	/**
	 * Opaque blue in ARGB, used for the header when no icon colour is taken.
	 */
	public static final int defaultHeadColor = 0xFF357CD5;
	/**
	 * These packages always get defaultHeadColor instead of a colour sampled from their icon.
	 */
	private static HashSet<String> excludedPackages = 
                               new HashSet<String>(Arrays.asList("com.google.android.apps.plus", "com.tencent.mobileqqi"));

    private String packageName;

    private ShowDialog guideDialog;
    /**
     * Set to false by both button paths before they dismiss the dialog; GuideLockDismissListener
     * gets this activity to read it.
     */
    boolean reportOnDismiss = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(null != intent) {
            packageName = intent.getStringExtra(extraPackage);
            if(actionButtonAction.equals(intent.getAction())) {
                //report
                ActionReportEvent event = new ActionReportEvent(3);
                event.setAction(1);
                ReportSender.getInstance().report(event);
                // -1 marks a missing notification id, so nothing is cancelled when the extra is
                // absent.
                int notificationId = intent.getIntExtra(extraNotificationId, -1);
                if(-1 != notificationId) {
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);
                }
            } else {
                //report
                ActionReportEvent event = new ActionReportEvent(1);
                event.setAction(1);
                ReportSender.getInstance().report(event);
            }
        }
        
        // Without a package name there is nothing to show, so the activity closes at once.
        if(TextUtils.isEmpty(packageName)) {
        	finish();
        } else {
        	showGuideDialog();
        }
    }

	private void showGuideDialog() {
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.intl_activity_layout_applock_guidelock_dialog, null);
		guideDialog = new ShowDialog(this, R.style.dialog, view, true);
		guideDialog.setPosition(Gravity.CENTER, 0, 0);
		// Button Launch.
		Button launchButton = (Button) view.findViewById(R.id.btnLaunch);
		if(null != launchButton) {
			launchButton.setOnClickListener(this);
		}
		
		// Button Lock.
		Button lockButton = (Button) view.findViewById(R.id.btnLock);
		if(null != lockButton) {
			// Bold font.
			lockButton.getPaint().setFakeBoldText(true);
			lockButton.setOnClickListener(this);
			// An app already in the locked list does not need the Lock button, so it is hidden;
			// otherwise its display is reported.
			if(isAppLocked(packageName)) {
				lockButton.setVisibility(View.GONE);
			} else {
				AppLockReport.reportNotification(1, (byte)1);
			}
		}
		
        guideDialog.setOnDismissListener(new GuideLockDismissListener(this));

		// set head icon and head color.
		try {
            PackageManager pm = getPackageManager();
            Drawable icon = pm.getApplicationIcon(packageName);
            ImageView imgApp = (ImageView) view.findViewById(R.id.app_icon);
            imgApp.setImageDrawable(icon);

        	//set background color
            int color = defaultHeadColor;
        	// For excluded packages the colour stays defaultHeadColor; others get a colour taken
        	// from the icon.
        	if(isExcludedPackage(packageName)) {
        		color = defaultHeadColor;
        	} else {
        		color = IconColorUtil.getIconColor(packageName, icon);
        	}
	    	// The gradient runs from the icon colour to a darker shade of it.
	    	int endColor = IconColorUtil.darkenColor(color);
	    	
            View layoutHead = view.findViewById(R.id.layout_head);
    		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[] { color, endColor });
    		shape.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    		// The 300 dp radius is converted to pixels for the screen; at density 2.0 that is 600
    		// px.
    		shape.setGradientRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()));
    		shape.setGradientCenter(0, 0);
    		layoutHead.setBackgroundDrawable(shape);
            //app name.
            TextView txtAppName = (TextView) view.findViewById(R.id.app_name);
            TextView txtPromptLockTop = (TextView) view.findViewById(R.id.prompt_lock_text);
            String appName = AppUtils.getAppName(packageName);
            txtPromptLockTop.setText(Html.fromHtml(getString(R.string.intl_applock_guidelock_prompt_text, appName)));
            txtAppName.setText(appName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        }

		guideDialog.show();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.btnLaunch:
		    // try the app
    		AppLockReport.reportNotification(5, (byte)1);
    		// Cleared before dismiss because dismissing triggers the dismiss listener immediately.
    		reportOnDismiss = false;
    		guideDialog.dismiss();
    		launchApp();
			break;
		case R.id.btnLock:
		    reportOnDismiss = false;
		    lockApp();
            guideDialog.dismiss();
            finish();
			break;
		default:
			// do nothing if not right buttons.
			break;
		}
	}

	private void lockApp() {
	    // With app lock disabled, the package is passed to the recommended-app screen, and
	    // AppLockActivity follows as the next intent instead of the package being locked here.
	    if(!AppLockPrefs.getInstance().isLockEnabled()) {
    	    AppLockReport.reportNotification(3, (byte)1);
    	    
            // start applock
	        Intent intent = new Intent(this, AppLockRecommendedAppActivity.class);
	        intent.putExtra("recommend_apps", packageName);
	        intent.putExtra("extra_intent", new Intent(getApplicationContext(), AppLockActivity.class));
            IntentUtils.startActivity(this, intent);
	    } else {
            AppLockReport.reportNotification(2, (byte)1);
	        
	        LockServiceClient.start();
	        
            // The list is comma-separated: an empty value becomes "pkg", and "a" becomes "a,pkg".
            if(TextUtils.isEmpty(AppLockPrefs.getInstance().getSecurityEmail())) {
                AppLockPrefs.getInstance().setSecurityEmail(packageName);
            } else {
                String emails = AppLockPrefs.getInstance().getSecurityEmail();
                emails += ",";
                emails += packageName;
                    
                AppLockPrefs.getInstance().setSecurityEmail(emails);
            }
            
            AppLockReport.reportActiveState(5, packageName, (byte)1);
            AppLockReport.reportActivityWithApp(6, (byte)1, packageName, (byte)1);
            LockServiceClient.lockApp(packageName);
            LockServiceClient.initLockWindow();
            
            // The activity is not finished at once; finishing waits for GuideLockRunnable so the
            // dialog can close first.
            delayFinish();
	    }
	}

    private void delayFinish() {
        //Wait for the guide dialog dismiss
        new Handler().postDelayed(new GuideLockRunnable(this), 200);
    }

    final void launchApp() {
	    PackageManager pm = getPackageManager();
	    Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
	    IntentUtils.startActivity(getApplicationContext(), launchIntent);
	    finish();
	}
	
	private boolean isAppLocked(String packageName) {
        String lockedApps = AppLockPrefs.getInstance().getSecurityEmail();
        
        if(TextUtils.isEmpty(lockedApps)) {
            return false;
        }
        
        // Matches whole comma-separated entries only. "com.a,com.b" contains "com.b" but not
        // "com.bb".
        List<String> lockedAppList = Arrays.asList(lockedApps.split(","));
        
        if(lockedAppList.contains(packageName)){
            return true;
        }
        
        return false;
	}
	
	public boolean isExcludedPackage(String packageName) {
		return excludedPackages.contains(packageName);
	}
}
