/*
 * Loads the recommended app list on a background thread, then on the main thread hides the loading
 * image, shows the list and attaches the adapter. Attaching only after the load means the list
 * never shows a half-built set of apps.
 */
package ks.cm.antivirus.applock.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;

class RecommendedLoadTask extends AsyncTask<Void, Void, Void> {
	final AppLockRecommendedAppActivity activity;
	
	RecommendedLoadTask(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... param) {
		return loadApps(param);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		showResults(result);
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	protected Void loadApps(Void... param) {
		// Runs the adapter's full load, including seeding and grouping, off the main thread.
		activity.adapter.loadApps(activity);
		// A usage event is reported when no password token is stored yet.
		if (TextUtils.isEmpty(AppLockPrefs.getInstance().getPasswordToken())) {
			AppLockReport.reportActivity(2, 10, 1);
		}	
		return null;
	}

	protected void showResults(Void result) {
		// Clears the loading animation before hiding the view so it stops running once gone.
		activity.findViewById(R.id.image_loading).setAnimation(null);
		activity.findViewById(R.id.image_loading).setVisibility(View.GONE);
		activity.findViewById(R.id.applock_app_list).setVisibility(View.VISIBLE);
		activity.appListView.setAdapter(activity.adapter);
		// Called after the adapter is attached so the button reflects the selected count worked
		// out by the load.
		activity.updateLockButton();
	}
}
