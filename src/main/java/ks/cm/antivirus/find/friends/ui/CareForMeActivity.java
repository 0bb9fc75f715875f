/*
 * Shows a list of saved friends and opens the screen that matches a friend's status when the user
 * taps a row. Each onResume posts MSG_LOAD, replaces any running CareForMeLoadThread with a new
 * one and registers the notification listener; onPause unregisters it. Scroll callbacks tell the
 * adapter whether the list is moving. When the list comes to rest, a HeadPhotoLoader is started
 * for the rows now on screen, again replacing any loader that is still running.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.adapter.SavedFriendsAdapter;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.impl.CollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

public class CareForMeActivity extends KsBaseFragmentActivity 
		implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	private static final int MSG_LOAD = 1;
	private static final int MSG_REFRESH = 2;
	private static final int MSG_CLEAR = 3;
	
	/**
	 * Package-visible, together with adapter and emptyView, so other types in this package can
	 * reach them.
	 */
	ListView listView;
	SavedFriendsAdapter adapter;
	LinearLayout emptyView;
	
	private IUserCollectionNotifier notifier;
	private CareForMeLoadThread historyTask;
	private HeadPhotoLoader scrollTask;
	private CommonLoadingDialog loadingDialog;
	
	/**
	 * Created with the activity object; it is the same instance that is added in onResume and
	 * removed in onPause.
	 */
	private IUserCollectionNotifier.CollectionNotification notificationListener = new CareForMeNotifier(this);
	
	/**
	 * Created with the activity object, so MSG_LOAD can be posted from the first loadData call.
	 */
	Handler handler = new CareForMeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_care_for_me);
		initViews();
		// Must be set before the first onResume, because registerNotifier uses it without a null
		// check.
		notifier = CollectionNotifier.create(getContext(), getSupportLoaderManager());
	}
	
	private void initViews() {
		findViewById(R.id.care_for_me_title).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColor()));
		((LinearLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
		TextView view = (TextView) findViewById(R.id.custom_title_label);
		view.setSingleLine();
		view.setText(R.string.intl_findmyfamily_careforme_banner_title);
		listView = (ListView) findViewById(R.id.care_for_me_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		emptyView = (LinearLayout) findViewById(R.id.empty_list);
	}
	
	/**
	 * Creates the adapter lazily and keeps it. It then posts MSG_LOAD and cancels a still-running
	 * load thread before starting a new one, so each resume triggers a fresh load.
	 */
	final void loadData() {
		if(null == adapter) {
			adapter = new SavedFriendsAdapter(this, 2);
			listView.setAdapter(adapter);
		}
		handler.sendEmptyMessage(MSG_LOAD);
		
		if(null != historyTask) {
			if(historyTask.isAlive()) {
				historyTask.cancel();
			}
			historyTask = null;
		}
		
		historyTask = new CareForMeLoadThread(this);
		historyTask.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
		registerNotifier();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterNotifier();
	}

	/**
	 * Only delegates to the superclass; unlike the history screen, no bitmaps are recycled here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		
		// The adapter's row id is used directly as the friend id. A row with no matching friend
		// does nothing.
		final FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendById(id);
		if(null != entry) {
			// Accepted friends open LocationHistoryActivity with the friend id in the "friendId"
			// extra. Any other status opens ResponseInvitationActivity with a URI built from the
			// id and the source "list".
			if(entry.getStatus() == FriendStatus.ACCEPTED) {
				Intent intent = new Intent(this, LocationHistoryActivity.class);
				intent.putExtra("friendId", entry.getId());
				IntentUtils.startActivity(this, intent);
			} else {
				Intent intent = new Intent(this, ResponseInvitationActivity.class);
				intent.putExtra("comeFromHeaven", true);
				intent.setData(ResponseInvitationActivity.buildSmsFilterUri(entry.getId(), "list"));
				IntentUtils.startActivity(this, intent);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events can arrive before loadData has created the adapter.
		if(adapter == null) {
			return;
		}
		
		// Both touch scrolling and flinging mark the adapter as scrolling. Only the idle state
		// clears the flag and schedules a photo load for the visible rows. For example, with first
		// visible position 5 and 7 child views on screen, the loader gets 5 and 7.
		switch(scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
				adapter.setScrolling(true);
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				adapter.setScrolling(false);
				scheduleScrollTask(view, view.getFirstVisiblePosition(), view.getChildCount());
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
				adapter.setScrolling(true);
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}
	
	/**
	 * Cancels a loader that is still alive and drops its reference before starting the new one, so
	 * only the latest visible range is tracked.
	 */
	private void scheduleScrollTask(AbsListView view, int first, int count) {
		if(null != scrollTask) {
			if(scrollTask.isAlive())
				scrollTask.cancel();
			scrollTask = null;
		}
		
		scrollTask = new HeadPhotoLoader(this, view, first, count);
		scrollTask.start();
	}
	
	/**
	 * Hides any showing dialog first, then shows a non-dismissible loading dialog that only
	 * hideLoading closes.
	 */
	final void showLoading() {
		hideLoading();
		loadingDialog = CommonLoadingDialog.create(this);
		loadingDialog.setLoadingText(R.string.intl_antitheft_dialog_deactive_loading);
		loadingDialog.setDismissible(false);
		loadingDialog.show();
	}

	/**
	 * Clears the reference only when the dialog was showing.
	 */
	final void hideLoading() {
		if(null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Paired with unregisterNotifier in onPause.
	 */
	private void registerNotifier() {
		notifier.addCollectionListener(notificationListener);
	}
	
	private void unregisterNotifier() {
		notifier.removeCollectionListener(notificationListener);
	}
	
}
