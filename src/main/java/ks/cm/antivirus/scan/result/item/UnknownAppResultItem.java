/*
 * Builds the scan-result card about apps the scanner could not identify, or, for other card types,
 * about packages passed in through setExtras. The constructor snapshots the shared unknown-app
 * list and its first three package names. getView binds icons, and both the whole card and the
 * action button lead to onActionClick. For cardType 1 that shows a consent dialog until the pact
 * is accepted; after that, uploadUnknownApps hides the card, sends the apps to the remote service,
 * clears the shared list and postpones the reminder. Other card types open the store page. The
 * dialog listeners communicate through the package-private flags and resultCode.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.remotedata.RemoteDataCaller;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;
import ks.cm.antivirus.scan.unknownapp.UnknownAppInfo;

public class UnknownAppResultItem extends BaseResultItem {
	/** This cards reminder interval. */
	public static final long ONE_WEEK_MILLIS = 7 * 86400000L;
    /**
     * Example: 7 × 86,400,000 ms is 604,800,000 ms for one week, so two weeks is 1,209,600,000 ms.
     */
    public static final long TWO_WEEKS_MILLIS = 2 * ONE_WEEK_MILLIS;


    /** Local variables. */
	private final Context mContext;
	private int scene = 0;
	private int category = 0;
	private int source = 0;
	private int cardType = 1;
	/**
	 * Cleared by uploadUnknownApps; isShown returns it, so the card hides once an upload is
	 * attempted, even if the remote call then fails.
	 */
	private boolean shouldShow = true;


	public static final int ACTION_ACTIVATE = 1;
	public static final int ACTION_SKIP     = 2;

	/** Play store URL string. */
	private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.alterel.security&referrer=utm_source%3Dcms_unknownup_0829";

	/** Item constructor. */
	public UnknownAppResultItem(Context context, IResultItemHost host, int scene, int category, int source, int cardType) {
		super(context, host, 8);
		this.mContext = context;
		this.scene = scene;
		this.category = category;
		this.source = source;
		this.cardType = cardType;
		// Snapshot used for the uploaded apps, the report's app count and the three names below;
		// getView reads the shared list afresh.
		unknownApps = PageShareData.getInstance().getUnknownApps();
		int num = unknownApps.size();
        // Only indexes 0 to 2 are kept. With fewer apps the remaining names stay empty strings,
        // e.g. two apps leave pkgName3 empty.
        for(int i = 0; i < num; ++i)
        {
            switch (i){
                case 0:
                    pkgName1=unknownApps.get(i).apkResult.getPackageName();
                    break;
                case 1:
                    pkgName2=unknownApps.get(i).apkResult.getPackageName();
                    break;
                case 2:
                    pkgName3=unknownApps.get(i).apkResult.getPackageName();
                    break;
            }
        }

		ScanResultReporter.reportCardOperationWithCount(scene, 0,
			category, source, this.host.getCardCount());
	}
	/**
	 * Last dialog outcome, written by the dismiss listener: 2 accept, 1 cancel, 3 other; -1 until
	 * a dialog closes.
	 */
	int resultCode= -1;
    String pkgName1 ="";
    String pkgName2 ="";
    String pkgName3 ="";
    /**
     * Set by the dialog's button listeners before dismissing, then read and reset by the dismiss
     * listener.
     */
    boolean acceptClicked = false;
    boolean cancelClicked = false;
	@Override
	public View getView(Context context, View convertView) {
		// A recycled view of another card is replaced, since the lookups below assume this
		// layout's ids.
		if (convertView == null || convertView.getId() != R.id.scan_unknown_result_root) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.intl_scan_safe_result_unknown_scan, null);
		}

		// handle views
		if (convertView != null) {
			TypefacedTextView tvTitle = (TypefacedTextView)convertView.findViewById(R.id.tvCardTitle);
			TypefacedTextView tvContent = (TypefacedTextView)convertView.findViewById(R.id.tvCardSubtitle);
			TypefacedTextView tvAction = (TypefacedTextView)convertView.findViewById(R.id.tvAction);
			tvAction.setClickable(true);
			// The action button gets the skip listener, which reports code 2 but runs the same
			// onActionClick as a card tap.
			tvAction.setOnClickListener(new UnknownAppSkipClickListener(this, convertView));
			if (cardType == 1) {
				tvTitle.setText(R.string.intl_unknownup_scan_result_card_title);
				String htmlStr = context.getString(R.string.intl_unknownup_scan_result_card_subtitle);
				tvContent.setText(Html.fromHtml(htmlStr));
				tvAction.setText(R.string.intl_unknownup_scan_result_card_activate);
			} else {
				tvTitle.setText(R.string.intl_unknownup_safe_scan_result_card_title);
				tvContent.setText(R.string.intl_unknownup_safe_scan_result_card_subtitle);
				tvAction.setText(R.string.intl_unknownup_safe_scan_result_card_activate);
			}

			ImageView ivApp1 = (ImageView) convertView.findViewById(R.id.ivApp1);
			ImageView ivApp2 = (ImageView) convertView.findViewById(R.id.ivApp2);
			ImageView ivApp3 = (ImageView) convertView.findViewById(R.id.ivApp3);
			ImageView ivApp1Status = (ImageView) convertView.findViewById(R.id.ivApp1Status);
			ImageView ivApp2Status = (ImageView) convertView.findViewById(R.id.ivApp2Status);
			ImageView ivApp3Status = (ImageView) convertView.findViewById(R.id.ivApp3Status);
			View app1 = convertView.findViewById(R.id.app1);
			View app2 = convertView.findViewById(R.id.app2);
			View app3 = convertView.findViewById(R.id.app3);
			// All rows are hidden first so a recycled view never keeps a row from an earlier bind;
			// each branch reveals only the rows it fills.
			app1.setVisibility(View.GONE);
			app2.setVisibility(View.GONE);
			app3.setVisibility(View.GONE);
			if (cardType == 1) {
				// Rows follow the shared list order with a suspect badge; a null or empty list
				// leaves every row hidden.
				List<UnknownAppInfo> apps = PageShareData.getInstance().getUnknownApps();
				if (apps != null && apps.size() > 0) {
					ivApp1.setImageDrawable(getAppIcon(apps.get(0).apkResult.getPackageName()));
					ivApp1Status.setImageResource(R.drawable.intl_cloud_identification_suspect);
					app1.setVisibility(View.VISIBLE);
					if (apps.size() > 1) {
						ivApp2.setImageDrawable(getAppIcon(apps.get(1).apkResult.getPackageName()));
						ivApp2Status.setImageResource(R.drawable.intl_cloud_identification_suspect);
						app2.setVisibility(View.VISIBLE);
					}
					if (apps.size() > 2) {
						ivApp3.setImageDrawable(getAppIcon(apps.get(2).apkResult.getPackageName()));
						ivApp3Status.setImageResource(R.drawable.intl_cloud_identification_suspect);
						app3.setVisibility(View.VISIBLE);
					}
				}
			} else {
				String pkg1 = "";
				String pkg2 = "";
				String pkg3 = "";
				// Without extras, or when a key is missing, the name stays empty or null and
				// TextUtils.isEmpty keeps that row hidden.
				if (mExtras != null) {
					pkg1 = mExtras.getString("pkg1");
					pkg2 = mExtras.getString("pkg2");
					pkg3 = mExtras.getString("pkg3");
				}
				if (!TextUtils.isEmpty(pkg1)) {
					ivApp1.setImageDrawable(getAppIcon(pkg1));
					ivApp1Status.setImageResource(R.drawable.intl_cloud_identification_safe);
					app1.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(pkg2)) {
					ivApp2.setImageDrawable(getAppIcon(pkg2));
					ivApp2Status.setImageResource(R.drawable.intl_cloud_identification_safe);
					app2.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(pkg3)) {
					ivApp3.setImageDrawable(getAppIcon(pkg3));
					ivApp3Status.setImageResource(R.drawable.intl_cloud_identification_safe);
					app3.setVisibility(View.VISIBLE);
				}
			}


			convertView.setOnClickListener(new UnknownAppActivateClickListener(this, convertView));
		}

		return convertView;
	}

	/**
	 * Report the click action.
	 * @param code
	 */
	void reportClick(int code) {
		// Sends the click code with this card's scene, category and source and the host's current
		// card count.
		ScanResultReporter.reportCardOperationDetailed(scene, 0, code,
			category, source, host.getCardCount());
	}

	@Override
	public boolean isShown() {
		return shouldShow;
	}

	/** Handles a click on the card: shows the consent dialog, uploads directly, or opens the store page. */
	void onActionClick(View convertView) {
		// The consent dialog appears only for cardType 1 until GlobalPref records the pact as
		// accepted. After that a tap uploads right away, passing false so the upload sends the
		// setting report itself.
		if (cardType == 1) {
			if (!GlobalPref.getInstance().isUnknownAppPactAccepted()) {
				CommonShowDialog dlg = buildPromptDialog(convertView);
				dlg.show();
			} else {
				uploadUnknownApps(false, convertView);
			}
		} else {
			IntentUtils.openUrl(mContext, PLAY_STORE_URL);
		}
	}

	List<UnknownAppInfo> unknownApps;
	void uploadUnknownApps(boolean openNetwork, View convertView) {
		// The card is hidden and dismissed before the remote call, so it disappears even when that
		// call fails.
		shouldShow = false;
        host.dismissItem(this, convertView);
            // Parallel lists: each app's result and its label sit at the same index.
            List<IApkResult> apps = new ArrayList<IApkResult>();
            List<String> labels=new ArrayList<String>();
		for (UnknownAppInfo app : unknownApps) {
			apps.add(app.apkResult);
			labels.add(app.label);
		}
		// On a RemoteException the shared list is kept and the reminder is not postponed.
		try {
			RemoteDataCaller.getInstance().getRemoteDataBinder().reportApkResults(true, apps, labels);
		} catch (RemoteException r) {
			return;
		}
		PageShareData.getInstance().setUnknownApps(null);

		// postpone the reminder by two weeks
		postponeReminder(TWO_WEEKS_MILLIS);
		// When the dialog path triggered the upload (true), the dismiss listener reports instead.
		// Here pacttype 3 and clicktype 2 mark an upload made under an already accepted pact.
		if (!openNetwork) {
			reportUnknownSetting(3, 2, unknownApps.size(),pkgName1,pkgName2,pkgName3);
		}
	}

	/** Builds the consent dialog. */
	private CommonShowDialog buildPromptDialog(final View convertView) {
		final CommonShowDialog dlg = CommonShowDialog.create(mContext, R.layout.intl_dialog_common_style_custom_view_center);
		dlg.setTitleText(R.string.intl_unknownup_safepact_scan_result_card_title);
		dlg.setTitleBarColor(mContext.getResources().getColor(ThemeUtils.getTitleColorRes()));
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.intl_scan_unknown_cloud_plan_layout, null);
		// The checkbox is shared by the confirm and dismiss listeners: one stores its state, the
		// other reports it as pacttype 1 or 2.
		final CheckBox chkb = (CheckBox)contentView.findViewById(R.id.enable_chkb);
		dlg.setCustomView(contentView);
		TypefacedTextView textView = (TypefacedTextView)contentView.findViewById(R.id.text_chkb);
		textView.setText(Html.fromHtml(mContext.getString(R.string.intl_unknownup_safepact_scan_result_card_activate)));
		// LinkMovementMethod makes the links in the HTML text clickable.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		dlg.setPositiveButtonState(true, false);
		dlg.setNegativeButtonState(true, true);
		// Touching outside does not close the dialog, so it ends through a button, or through
		// another dismissal that the dismiss listener scores as 3.
		dlg.setOutsideCancelable(false);
		dlg.setNegativeButtonText(R.string.intl_unknownup_safepact_scan_result_card_subtitle2);
		dlg.setPositiveButtonText(R.string.intl_unknownup_safepact_scan_result_card_subtitle1);
		dlg.setPositiveButtonBackground(R.drawable.btn_submit_bg);
		// The positive and negative listeners set this item's flags before dismissing, and the
		// dismiss listener turns them into resultCode and a report.
		dlg.setPositiveButtonListener(new UnknownAppDialogConfirmListener(this, dlg, convertView, chkb));
		dlg.setNegativeButtonListener(new UnknownAppDialogCancelListener(this, dlg));
		dlg.setOnDismissListener(new UnknownAppDialogDismissListener(this, chkb));

		return dlg;
	}

	public Drawable getAppIcon(String appPackage) {
		// Any lookup failure, such as a package that is not installed, falls back to the bundled
		// default icon.
		PackageManager packageManager = MobileDubaApplication.getInstance().getApplicationContext().getPackageManager();
		Drawable appIcon = null;
		try {
			appIcon = packageManager.getApplicationIcon(appPackage);
		} catch (Exception e) {
			Resources resources = MobileDubaApplication.getInstance().getResources();
			appIcon = resources.getDrawable(R.drawable.icon_default);
		}
		return appIcon;
	}

	/**
	 * Setup a delay.
	 * @param delay
	 */
	public static void postponeReminder(long delay) {
		// Stores the absolute time of now plus delay, e.g. a two-week delay at time T saves T +
		// 1,209,600,000.
		saveReminderTime(System.currentTimeMillis() + delay);
	}

	public static void clearReminder(){
		saveReminderTime(-1);
	}

	private static void saveReminderTime(long time)
	{
		GlobalPref.getInstance().setUnknownAppReminderTime(time);
	}

	private Bundle mExtras;
	/**
	 * Only read by getView when cardType is not 1, for the keys pkg1 to pkg3, so it must be set
	 * before the view is bound.
	 */
	public void setExtras(Bundle data) {
		this.mExtras = data;
	}

    final void reportUnknownSetting(int pacttype,int clicktype,int err_num,String soft1,String soft2,String soft3){
        // Builds a query-style string and sends it under the cmsecurity_unknown_setting event. For
        // example, (3, 2, 2, a, b, empty) gives
        // pacttype=3&clicktype=2&err_num=2&softname1=a&softname2=b&softname3=&ver=1. Values are
        // appended as given, without encoding.
        StringBuffer sb = new StringBuffer();
        sb.append("pacttype=");
        sb.append(pacttype);
        sb.append("&clicktype=");
        sb.append(clicktype);
        sb.append("&err_num=");
        sb.append(err_num);
        sb.append("&softname1=");
        sb.append(soft1);
        sb.append("&softname2=");
        sb.append(soft2);
        sb.append("&softname3=");
        sb.append(soft3);
        sb.append("&ver=");
        sb.append(1);
        String param = sb.toString();
        KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_unknown_setting",param);

    }

}
