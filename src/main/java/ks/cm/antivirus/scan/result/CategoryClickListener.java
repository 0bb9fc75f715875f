/*
 * Click handler that ends the risky URL detail screen by calling its finishWithResult with result
 * code 0.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
	final RiskyUrlDetailActivity activity;

	
	CategoryClickListener(RiskyUrlDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finishWithResult(0);
	}
}
