/*
 * Subclass of PromoteThemeActivity with the same behavior. It is started through launchInstance,
 * which builds the same intent as launch but names this class and reports no theme action.
 */
package ks.cm.antivirus.applock.theme.ui;

import android.content.Context;
import android.content.Intent;

import com.alterel.common.AppInfoUtil;

import ks.cm.antivirus.main.MobileDubaApplication;

public class PromoteThemeInstanceActivity extends PromoteThemeActivity {
	public static void launchInstance(Context context, String webUrl) {
		Intent promoteIntent = new Intent(MobileDubaApplication.getInstance(),
		        PromoteThemeInstanceActivity.class);
		promoteIntent.putExtra(EXTRA_URL, webUrl);
		promoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppInfoUtil.startActivity(context, promoteIntent);
	}
}
