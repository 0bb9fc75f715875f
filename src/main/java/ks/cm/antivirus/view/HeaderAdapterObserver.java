/*
 * Passes data-set change and invalidation events to HeaderAdapter so it rebuilds its headers
 * before the default observer handling runs.
 */
package ks.cm.antivirus.view;

import android.database.DataSetObserver;

class HeaderAdapterObserver extends DataSetObserver {
	final HeaderAdapter adapter;

	HeaderAdapterObserver(HeaderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		adapter.refreshHeaders();
		super.onChanged();
	}

	@Override
	public void onInvalidated() {
		adapter.refreshHeaders();
		super.onInvalidated();
	}
}
