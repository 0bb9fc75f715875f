/*
 * Builds a scan-result card promoting another app, in one of two layouts chosen by cardType.
 * getView binds the texts and wires a card tap and an action-button tap. These report codes 1 and
 * 2 through reportClick and then call openCmbApp. openCmbApp records the click in GlobalPref and
 * in this item, after which isShown returns false and the card is dropped.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;

public class CmbPromotionResultItem extends BaseResultItem {
	/** Local variables. */
	private final Context mContext;
	private int scene = 0;
	private int category = 0;
	private int source = 0;
	private int cardType = 0;

	/** Item constructor. */
	public CmbPromotionResultItem(Context context, IResultItemHost host, int scene, int category, int source, int cardType) {
		super(context, host, 0);
		this.mContext = context;
		this.scene = scene;
		this.category = category;
		this.source = source;
		this.cardType = cardType;
		ScanResultReporter.reportCardOperationWithCount(scene, 0,
			category, source, this.host.getCardCount());
	}

	/**
	 * Set only by openCmbApp; isShown reads it, so this instance hides after its first store
	 * launch.
	 */
	private boolean clicked = false;
	@Override
	public View getView(Context context, View convertView) {


		// cardType 0 uses the first layout with a browser icon; any other value uses the second
		// layout with a title and subtitle.
		if (convertView == null || convertView.getId() != R.id.scan_safe_result_cmb_promotion_root) {
			if (cardType == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.intl_scan_safe_result_cmb_promotion, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.intl_scan_safe_result_cmb_promotion2, null);
			}
		}

		// handle views
		if (convertView != null) {



            TypefacedTextView tvAction = (TypefacedTextView)convertView.findViewById(R.id.tvAction);
            tvAction.setClickable(true);
            tvAction.setOnClickListener(new CmbPromotionSecondClickListener(this));
            tvAction.setText(R.string.intl_unknownup_safe_scan_result_card_subtitle1);
			convertView.setOnClickListener(new CmbPromotionFirstClickListener(this));

			if (cardType == 0) {
				ImageView appIcon = (ImageView) convertView.findViewById(R.id.ivApp2);

				String browserName = findBrowserPackage();
				PackageManager packageManager = MobileDubaApplication.getInstance().getApplicationContext().getPackageManager();
				// If resolving the browser icon throws, the bundled default browser icon is shown
				// instead.
				try {
					appIcon.setImageDrawable(packageManager.getApplicationIcon(browserName));
				} catch (Exception e) {
					appIcon.setImageResource(R.drawable.icon_default_browser);
				}

				TypefacedTextView tvCardDescription = (TypefacedTextView) convertView.findViewById(R.id.tvCardDescription);
				tvCardDescription.setText(Html.fromHtml(context.getString(R.string.intl_urlclean_cmb_scan_result_card_text1)));
			} else {
				TypefacedTextView tvCardTitle = (TypefacedTextView) convertView.findViewById(R.id.tvCardTitle);
				tvCardTitle.setText(Html.fromHtml(context.getString(R.string.intl_urlclean_cmb_scan_result_card_title1)));

				TypefacedTextView tvCardSubTitle = (TypefacedTextView) convertView.findViewById(R.id.tvCardSubTitle);
				// The subtitle is made visible only when the app language is zh, compared ignoring
				// case.
				if ("zh".equalsIgnoreCase(IntentUtils.getLanguageCountry(MobileDubaApplication.getInstance().getApplicationContext()).getLanguage())) {
					tvCardSubTitle.setVisibility(View.VISIBLE);
				}

			}
		}

		return convertView;
	}

	/**
	 * Resolves activities for a VIEW intent on an http URL and returns the first whose package is
	 * among BrowserUtils' installed browsers. If none matches, the loop ends without a break and
	 * the last resolved package is returned. With no resolved activities the result is null.
	 */
	private String findBrowserPackage() {
		PackageManager packageManager = mContext.getPackageManager();
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://www.google.com"));
		List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		String packageName = null;
		for (ResolveInfo resolve : resolves) {
			packageName = resolve.activityInfo.packageName;
			if (BrowserUtils.getInstalledBrowsers().contains(packageName)) break;
		}
		return packageName;
	}

	/**
	 * Report the click action.
	 */
	final void reportClick(final int code) {
		// Sends the click code with this card's scene, category and source and the host's current
		// card count.
		ScanResultReporter.reportCardOperationDetailed(scene, 0, code,
			category, source, host.getCardCount());
	}

	@Override
	public boolean isShown() {
		return !clicked;
	}

	final void openCmbApp() {
		// The preference is written before the store is opened, so the click is recorded even if
		// the launch step fails.
		GlobalPref.getInstance().setCmbPromotionClicked(true);
		clicked = true;
		// Already URL-encoded referrer, passed to IntentUtils.openGooglePlay together with the
		// target package id.
		String param = "&referrer=utm_source%3Dcms_security_cleansex";
		IntentUtils.openGooglePlay(mContext, "com.ksmobile.cb", param);
	}
}
