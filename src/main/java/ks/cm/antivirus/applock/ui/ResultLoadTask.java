/*
 * Builds the results list on a background thread from the activity's locked packages, then on the
 * main thread swaps the loading image for the list and attaches the adapter.
 */
package ks.cm.antivirus.applock.ui;

import android.os.AsyncTask;
import android.view.View;

import com.alterel.security_x86.R;

class ResultLoadTask extends AsyncTask<Void, Void, Void> {
	final AppLockRecommendedResultActivity activity;
	
	ResultLoadTask(AppLockRecommendedResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... param) {
		return loadResults(param);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		showResults(result);
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	protected Void loadResults(Void... param) {
		// Runs off the main thread and fills the adapter before it is attached in showResults.
		activity.adapter.addMatchingApps(activity, activity.lockedPackages);
		return null;
	}

	protected void showResults(Void result) {
		// Stops the loading animation before hiding the view so it does not keep running.
		activity.findViewById(R.id.image_loading).setAnimation(null);
		activity.findViewById(R.id.image_loading).setVisibility(View.GONE);
		activity.findViewById(R.id.applock_app_list).setVisibility(View.VISIBLE);
		activity.appListView.setAdapter(activity.adapter);
	}
}
