/*
 * Shows a list of location history entries and keeps it current while the screen is visible.
 * onCreate builds the views, creates the collection notifier and its listener, then checks the
 * launch intent. Each onResume posts MSG_LOAD to the handler and starts a fresh
 * LocationHistoryLoadThread, cancelling any earlier thread that is still alive, and only then
 * registers the listener. onPause unregisters the listener, and onDestroy recycles the cached
 * bitmaps and the shared default avatar bitmap.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.adapter.AllLocationHistoryAdapter;
import ks.cm.antivirus.find.friends.adapter.FriendAvatarItem;
import ks.cm.antivirus.find.friends.impl.CollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

public class AllLocationHistoryActivity extends KsBaseFragmentActivity implements View.OnClickListener {
	
	public static final String EXTRA_FRIEND_ID = "friendId";
	
	private static final int MSG_LOAD = 1;
	private static final int MSG_REFRESH = 2;
	private static final int MSG_CLEAR = 3;
	
	/**
	 * Bitmaps cached by a long key; every one still unrecycled is recycled in onDestroy, so
	 * nothing may draw them after that.
	 */
	HashMap<Long, Bitmap> bitmaps = new HashMap<Long, Bitmap>(0);
	
	AllLocationHistoryAdapter adapter;
	
	private ListView listView;
	TextView timelineTitle;
	LinearLayout emptyView;
	
	private IUserCollectionNotifier notifier;
	private IUserCollectionNotifier.CollectionNotification notificationListener;
	private CommonLoadingDialog loadingDialog;
	
	/**
	 * Created when the activity object is constructed, so it exists before onCreate and before any
	 * load thread can post to it.
	 */
	Handler handler = new LocationHistoryHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_all_location_history);
		initViews();
		initNotifier();
		handleIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The load starts before the listener is registered, so a notification that arrives right
		// after registration overlaps a load already in progress.
		loadHistory();
		registerNotifier();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterNotifier();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmaps(bitmaps);
		FriendAvatarItem.recycleDefaultBitmap();
	}
	
	private void initViews() {
		((LinearLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_findmyfamily_location_history_banner_title);
		listView = (ListView) findViewById(R.id.list);
		timelineTitle = (TextView) findViewById(R.id.timeline_title);
		emptyView = (LinearLayout) findViewById(R.id.empty_list);
		findViewById(R.id.title).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColor()));
	}
	
	private void initNotifier() {
		notifier = CollectionNotifier.create(getContext(), getSupportLoaderManager());
		notificationListener = new LocationHistoryListener(this);
	}
	
	private void handleIntent(Intent intent) {
		if(null == intent) {
			return;
		}
		
		if("ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_HISTORY_PAGE".equals(intent.getAction())) {
		}
	}
	
	/**
	 * Builds the adapter only on the first call and keeps it afterwards. MSG_LOAD is posted before
	 * the new thread starts. A previous thread is cancelled only if it is still alive, and its
	 * reference is dropped either way, so at most one load thread stays tracked.
	 */
	final void loadHistory() {
		if(null == adapter) {
			adapter = new AllLocationHistoryAdapter(this, 2);
			listView.setAdapter(adapter);
		}
		handler.sendEmptyMessage(MSG_LOAD);
		
		if(null != historyTask) {
			if(historyTask.isAlive()) {
				historyTask.cancel();
			}
			historyTask = null;
		}
		
		historyTask = new LocationHistoryLoadThread(this);
		historyTask.start();
	}
	
	private LocationHistoryLoadThread historyTask;
	
	/**
	 * Synchronized on the activity. Already-recycled bitmaps are skipped. Entries stay in the map,
	 * so a later call only finds recycled bitmaps.
	 */
	private synchronized void recycleBitmaps(HashMap<Long, Bitmap> bitmaps) {
		if(null == bitmaps) {
			return;
		}
		
		Set<Entry<Long, Bitmap>> entries = bitmaps.entrySet();
		for(Entry<Long, Bitmap> entry : entries) {
			Bitmap bitmap = entry.getValue();
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.custom_title_layout_left: {
				finish();
				break;
			}
		}
	}
	
	/**
	 * Hides any dialog that is showing before creating a new one, so the field refers to the
	 * latest dialog. The dialog is not dismissible, so hideLoading has to close it.
	 */
	final void showLoading() {
		hideLoading();
		loadingDialog = CommonLoadingDialog.create(this);
		loadingDialog.setLoadingText(R.string.intl_antitheft_dialog_deactive_loading);
		loadingDialog.setDismissible(false);
		loadingDialog.show();
	}

	/**
	 * The reference is cleared only when the dialog was showing; a dialog that is not showing
	 * stays referenced.
	 */
	final void hideLoading() {
		if(null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Paired with unregisterNotifier in onPause, so the listener only receives notifications
	 * between onResume and onPause.
	 */
	private void registerNotifier() {
		notifier.addCollectionListener(notificationListener);
	}
	
	private void unregisterNotifier() {
		notifier.removeCollectionListener(notificationListener);
	}

}
