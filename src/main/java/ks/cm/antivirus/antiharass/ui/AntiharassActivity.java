package ks.cm.antivirus.antiharass.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.adapter.BlackPhoneListAdapter;
import ks.cm.antivirus.antiharass.adapter.BlockLogListAdapter;
import ks.cm.antivirus.antiharass.adapter.ViewPagerAdapter;
import ks.cm.antivirus.antiharass.interfaces.IBlackPhoneManager;
import ks.cm.antivirus.antiharass.interfaces.IBlockLogManager;
import ks.cm.antivirus.antiharass.interfaces.IDataCallBack;
import ks.cm.antivirus.antiharass.logic.AsyncLoadData;
import ks.cm.antivirus.antiharass.logic.BlackPhoneManager;
import ks.cm.antivirus.antiharass.logic.BlockLogManager;
import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.ReportSender;

/**
 * Two-tab screen for the block log (page 0) and the black phone list (page 1). A long press or the
 * right title button enters edit mode, where the top bar replaces the title bar and rows can be
 * selected for deletion.
 */
public class AntiharassActivity extends KsBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final int MSG_SHOW_LIST = 1;

	private static final int MSG_EDIT_MODE = 2;

	private static final int MSG_EMPTY = 3;

	private static final int MSG_HIDE = 4;

	private static final String TAG = AntiharassActivity.class.getSimpleName();
	// Title Objects
	View titleLayout;
	private LinearLayout topBarLeft;
	Button selectAllButton;
	private Button deleteButton;
	TextView topBarText;
	Button rightTitleButton;
	Button middleTitleButton;
	View topBarLayout;

	TextView leftTab;
	TextView rightTab;
	private ImageView cursorImage;
	private ViewPager viewPager;
	/**
	 * Used both as the tab id and as the ViewPager page index, so the TAB_ values must match the
	 * page order built in initViews.
	 */
	int currentTab = TAB_BLOCK_LOG;

	private static final int TAB_BLOCK_LOG = 0;
	private static final int TAB_BLACK_PHONE = 1;

	// Log Tab
	private ListView blockLogListView;
	private TextView blockLogEmptyText;
	private View blockLogEmptyView;
	IBlockLogManager blockLogManager;
	private BlockLogListAdapter blockLogAdapter;
	List<CallRecord> blockLogList;

	// Phone black list
	private ListView blackPhoneListView;
	private TextView blackPhoneEmptyText;
	private View blackPhoneEmptyView;
	IBlackPhoneManager blackPhoneManager;
	private BlackPhoneListAdapter blackPhoneAdapter;
	List<CallRecord> blackPhoneList;

	/**
	 * skip next resume data loading.
	 */
	private boolean skipNextResumeLoad = false;

	/**
	 * indicate data loaded.
	 */
	boolean dataLoaded = false;

	/**
	 * Switches between the title bar (1) and the edit bar (0). Edit mode is detected elsewhere by
	 * checking whether topBarLayout is shown.
	 */
	private IViewShowCallBack viewShowCallBack = new ViewStateCallBack(this);

	IDataCallBack dataCallBack = new DataCallBack(this);

	private Handler handler =  new SelectCountHandler(this);

	private int indicatorWidth = 0;

	private int indicatorOffset = 0;

	/**
	 * Pixel values. On a 1080 px wide screen each tab half is 540 px, so the cursor is 500 px wide
	 * and sits 20 px in from the left.
	 */
	private static final int INDICATOR_MARGIN = 40;

	private static final int INDICATOR_PADDING = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_antiharass);
		// onResume always follows onCreate. Without this flag the data loaded just below would be
		// requested a second time.
		skipNextResumeLoad = true;
		// Views must exist before any load starts, because the refresh methods write straight into
		// them.
		initViews();
		loadData();
		startDataLoad();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// The cursor image is not restored with the view state, so it is moved again by animation.
		restoreIndicator();
	}

	/**
	 * Runs on every resume, so opening the screen clears notification 312 and resets the stored
	 * block count to 0.
	 */
	private void resetNotificationState() {
		NotificationSender.getInstance().cancelNotification(312);
		GlobalPref.getInstance().setBlockCount(0);
	}

	/**
	 * handle intent to check if should report notification action.
	 */
	void handleIntent(Intent intent) {
		if (intent != null) {
			if ("fromNotification".equals(intent
					.getStringExtra("type"))) {
				// report user click notification
				ActionReportEvent report = new ActionReportEvent(1);
				report.setAction(2);
				ReportSender.getInstance().report(report);
			}
		}
	}

	private void startDataLoad() {
		ActivityInitThread loadThread = new ActivityInitThread(this);
		loadThread.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared on every resume, so only the first resume after onCreate skips
		// loading. Later resumes reload only while dataLoaded is false.
		resetNotificationState();
		if (!skipNextResumeLoad) {
			if (!dataLoaded) {
				loadData();
			}
		}
		skipNextResumeLoad = false;
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		titleLayout = findViewById(R.id.antiharass_title_layout);
		this.titleLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
		LinearLayout layout = (LinearLayout) findViewById(R.id.custom_title_layout_left);
		layout.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.custom_title_label);
		if (IntentUtils.isSmallScreen()) {
			textView.setTextSize(18);
		}
		textView.setText(R.string.intl_menu_call_block);
		middleTitleButton = (Button) findViewById(R.id.custom_title_btn_middle);
		middleTitleButton.setOnClickListener(this);
		middleTitleButton.setVisibility(View.GONE);
		rightTitleButton = (Button) findViewById(R.id.custom_title_btn_right);
		rightTitleButton.setVisibility(View.GONE);

		rightTitleButton.setOnClickListener(this);

		topBarLayout = findViewById(R.id.antiharass_activity_top_bar_layout);
		topBarLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
		topBarLayout.setVisibility(View.GONE);
		topBarText = (TextView) findViewById(R.id.top_bar_text);
		topBarText.setText(String.format(getResources().getString(R.string.intl_antiharass_selected_count), "0"));
		topBarLeft = (LinearLayout) findViewById(R.id.top_bar_left);
		selectAllButton = (Button) findViewById(R.id.top_bar_select_all);
		deleteButton = (Button) findViewById(R.id.top_bar_delete);

		topBarLeft.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		cursorImage = (ImageView) this.findViewById(R.id.iv_cursor);
		rightTab = (TextView) findViewById(R.id.tab_right);
		leftTab = (TextView) findViewById(R.id.tab_left);
		rightTab.setOnClickListener(this);
		leftTab.setOnClickListener(this);

		View blackPhone = getLayoutInflater().inflate(
				R.layout.intl_antiharass_blackphone_layout, null);
		View blockLog = getLayoutInflater().inflate(
				R.layout.intl_antiharass_blocklog_layout, null);

		initBlackPhoneTab(blackPhone);
		initBlockLogTab(blockLog);

		// The order here must match TAB_BLOCK_LOG = 0 and TAB_BLACK_PHONE = 1, and the
		// tab_left/tab_right clicks that select pages 0 and 1.
		ArrayList<View> views = new ArrayList<View>();
		views.add(blockLog);
		views.add(blackPhone);

		viewPager = (ViewPager) findViewById(R.id.antiharass_activity_viewpager);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		viewPager.setAdapter(new ViewPagerAdapter(views));
		// Keeps both pages attached, so their list views and adapters persist across tab switches.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(currentTab);
		initIndicator();
	}

	private void initBlackPhoneTab(View blackPhone) {
		blackPhoneListView = (ListView) blackPhone.findViewById(R.id.add_black_phone);
		blackPhoneEmptyText = (TextView) blackPhone.findViewById(R.id.add_black_empty);
		blackPhoneEmptyText.setOnClickListener(this);
		blackPhoneEmptyView = blackPhone.findViewById(R.id.antiharass_addbalck_empty);
		ImageView blackPhoneImage = (ImageView) blackPhone.findViewById(R.id.add_black_icon);
		blackPhoneImage.setImageDrawable(getResources()
				.getDrawable(R.drawable.intl_antiharass_blackphone_icon));
		blackPhoneImage.setOnClickListener(this);
		blackPhoneListView.setOnItemClickListener(this);
		blackPhoneListView.setOnItemLongClickListener(this);

		blackPhoneManager = new BlackPhoneManager(this);
	}

	private void initBlockLogTab(View blockLog) {

		blockLogListView = (ListView) blockLog.findViewById(R.id.block_log_phone);
		blockLogListView.setOnItemLongClickListener(this);
		blockLogListView.setOnItemClickListener(this);
		ImageView empty = (ImageView) blockLog.findViewById(R.id.smile);
		empty.setImageDrawable(getResources().getDrawable(
				R.drawable.intl_antiharass_smile_icon));

		blockLogEmptyText = (TextView) blockLog.findViewById(R.id.empty);
		blockLogEmptyView = blockLog.findViewById(R.id.block_log_empty);
		blockLogManager = new BlockLogManager(this);
	}

	/**
	 * Loads only the current tab's data: argument 3 for the block log, 2 for the black phone list.
	 * Results come back through dataCallBack.
	 */
	public void loadData() {
		if (currentTab == TAB_BLOCK_LOG) {
			AsyncLoadData loadingTask = new AsyncLoadData(this, dataCallBack);
			loadingTask.execute(3);
		} else if (currentTab == TAB_BLACK_PHONE) {
			AsyncLoadData loadingTask = new AsyncLoadData(this, dataCallBack);
			loadingTask.execute(2);
		}
	}

	/**
	 * A null or empty list shows the empty views and posts MSG_HIDE. Otherwise the list is shown
	 * and MSG_EMPTY is posted.
	 */
	final void refreshBlackPhoneList() {
		if (blackPhoneList == null || blackPhoneList.size() == 0) {
			blackPhoneEmptyView.setVisibility(View.VISIBLE);
			blackPhoneEmptyText.setVisibility(View.VISIBLE);
			blackPhoneEmptyText.setText(getResources().getString(R.string.intl_antiharass_black_phone_none));
			handler.sendEmptyMessage(MSG_HIDE);
			blackPhoneListView.setVisibility(View.GONE);
		} else {
			handler.sendEmptyMessage(MSG_EMPTY);
			blackPhoneEmptyText.setVisibility(View.GONE);
			blackPhoneEmptyView.setVisibility(View.GONE);
			blackPhoneListView.setVisibility(View.VISIBLE);
			// Reverses blackPhoneList in place. The field itself is reordered, so refreshing twice
			// on the same list restores the first order.
			Collections.reverse(blackPhoneList);
			// The adapter is created once. Later refreshes reuse it and force it out of edit mode.
			if (blackPhoneAdapter == null) {
				blackPhoneAdapter = new BlackPhoneListAdapter(this, blackPhoneList);
				blackPhoneListView.setAdapter(blackPhoneAdapter);
			} else {
				blackPhoneAdapter.setEditMode(false);
				blackPhoneAdapter.setItems(blackPhoneList);
				blackPhoneAdapter.notifyDataSetChanged();
			}
		}
	}

	final void refreshBlockLogList() {
		if (blockLogList == null || blockLogList.size() == 0) {
			blockLogEmptyText.setText(getResources().getString(R.string.intl_antiharass_block_log_none));
			blockLogEmptyView.setVisibility(View.VISIBLE);
			blockLogEmptyText.setVisibility(View.VISIBLE);
			blockLogListView.setVisibility(View.GONE);
			handler.sendEmptyMessage(MSG_HIDE);
		} else {
			handler.sendEmptyMessage(MSG_EMPTY);
			blockLogEmptyView.setVisibility(View.GONE);
			blockLogEmptyText.setVisibility(View.GONE);
			blockLogListView.setVisibility(View.VISIBLE);
			if (blockLogAdapter == null) {
				blockLogAdapter = new BlockLogListAdapter(this, blockLogList);
				blockLogListView.setAdapter(blockLogAdapter);
			} else {
				blockLogAdapter.setEditMode(false);
				blockLogAdapter.setItems(blockLogList);
				blockLogAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While the edit bar is showing, back leaves edit mode instead of closing the screen.
		if (topBarLayout.isShown()) {
			if (currentTab == TAB_BLOCK_LOG) {
				exitBlockLogEditMode();
			} else if (currentTab == TAB_BLACK_PHONE) {
				exitBlackPhoneEditMode();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * exit edit mode of black phone.
	 */
	final void exitBlackPhoneEditMode() {
		viewShowCallBack.onViewModeChange(1);
		if (blackPhoneAdapter != null && blackPhoneAdapter.getCount() != 0) {
			blackPhoneAdapter.setEditMode(false);
			List<Integer> selectList = blackPhoneAdapter.getCheckedPositions();
			if (selectList != null) {
				selectList.clear();
				blackPhoneAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * exit edit mode of block log.
	 */
	final void exitBlockLogEditMode() {
		viewShowCallBack.onViewModeChange(1);
		if (blockLogAdapter != null && blockLogAdapter.getCount() != 0) {
			blockLogAdapter.setEditMode(false);
			List<Integer> selectList = blockLogAdapter.getCheckedPositions();
			if (selectList != null) {
				selectList.clear();
				blockLogAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalPref.getInstance().setBlockCount(0);
		currentTab = TAB_BLOCK_LOG;
	}

	private void startActivityOf(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The bar switches to edit mode before the adapter check. Returning false below lets the
		// long press go unconsumed when the tab has no adapter yet.
		viewShowCallBack.onViewModeChange(0);
		Message message = handler.obtainMessage();
		if (currentTab == TAB_BLOCK_LOG) {
			if (blockLogAdapter == null) {
				return false;
			}
			blockLogAdapter.setEditMode(true);
			List<Integer> selectList = blockLogAdapter.getCheckedPositions();
			if (selectList != null) {
				// The contains check keeps positions unique, which the size-equals-count test
				// below relies on to mean "every row selected".
				if (!selectList.contains(position)) {
					selectList.add(position);
				}
				
				// The select-all button shows the cancel icon only when every row is selected.
				if (selectList.size() == blockLogAdapter.getCount()) {
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
				} else {
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
				}
			}			
			blockLogAdapter.notifyDataSetChanged();
			message.arg1 = selectList != null ? selectList.size() : 1;
		} else if (currentTab == TAB_BLACK_PHONE) {
			if (blackPhoneAdapter == null) {
				return false;
			}
			blackPhoneAdapter.setEditMode(true);
			List<Integer> selectList = blackPhoneAdapter.getCheckedPositions();
			if (selectList != null) {
				if (!selectList.contains(position)) {
					selectList.add(position);
				}
				if (selectList.size() == blackPhoneAdapter.getCount()) {
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
				} else {
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
				}
			}
			blackPhoneAdapter.notifyDataSetChanged();
			message.arg1 = selectList != null ? selectList.size() : 1;
		}
		message.what = MSG_EDIT_MODE;
		handler.sendMessage(message);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// obtainMessage starts with arg1 = 0, so outside edit mode MSG_EDIT_MODE is sent with a
		// count of 0.
		Message message = handler.obtainMessage();
		// Block Log Tab
		if (currentTab == TAB_BLOCK_LOG) {
			if (blockLogAdapter == null) {
				return;
			}
			if (blockLogAdapter.isEditMode()) {
				List<Integer> selectList = blockLogAdapter.getCheckedPositions();
				if (selectList != null) {
					if (selectList.contains(position)) {
						// Boxing is required: remove(int) would remove by index rather than by
						// value.
						selectList.remove(Integer.valueOf(position));
					} else {
						selectList.add(position);
					}
					if (selectList.size() == blockLogAdapter.getCount()) {
						selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
					} else {
						selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
					}
					// arg1 carries the new selection count to the handler.
					message.arg1 = selectList.size();
				}				
				blockLogAdapter.notifyDataSetChanged();
			}
			// Black Phone List
		} else if (currentTab == TAB_BLACK_PHONE) {
			if (blackPhoneAdapter == null) {
				return;
			}
			if (blackPhoneAdapter.isEditMode()) {
				List<Integer> selectList = blackPhoneAdapter.getCheckedPositions();
				if (selectList != null) {
					if (selectList.contains(position)) {
						selectList.remove(Integer.valueOf(position));
					} else {
						selectList.add(position);
					}
					if (selectList.size() == blackPhoneAdapter.getCount()) {
						selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
					} else {
						selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
					}
					message.arg1 = selectList.size();
				}
				blackPhoneAdapter.notifyDataSetChanged();
			} else if (blackPhoneAdapter.getItems() != null && position >= 0
					&& position < blackPhoneAdapter.getItems().size()) {
				// Edit phone number;
				Intent intent = new Intent(this, EditActivity.class);
				intent.putExtra("flag", "edit");
				intent.putExtra("phone", blackPhoneAdapter.getItems().get(position).number);
				intent.putExtra("name", blackPhoneAdapter.getItems().get(position).name);
				startActivity(intent);
			}
		}
		message.what = MSG_EDIT_MODE;
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tab_left:
			if (viewPager != null) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tab_right:
			if (viewPager != null) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.custom_title_layout_left:
			finish();
			break;
		case R.id.add_black_icon:
			startActivityOf(this, EditActivity.class);
			break;
		case R.id.add_black_empty:
			startActivityOf(this, EditActivity.class);
			break;
		case R.id.custom_title_btn_middle:
			startActivityOf(this, EditActivity.class);
			break;
		case R.id.custom_title_btn_right:
			viewShowCallBack.onViewModeChange(0);
			if (currentTab == TAB_BLOCK_LOG) {
				if (blockLogAdapter != null) {
					blockLogAdapter.setEditMode(true);
					blockLogAdapter.notifyDataSetChanged();
				}
			} else if (currentTab == TAB_BLACK_PHONE) {
				if (blackPhoneAdapter != null) {
					blackPhoneAdapter.setEditMode(true);
					blackPhoneAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.top_bar_left:
			if (currentTab == TAB_BLOCK_LOG) {
				exitBlockLogEditMode();
			} else if (currentTab == TAB_BLACK_PHONE) {
				exitBlackPhoneEditMode();
			}
			break;
		// Every early break below leaves the switch, so no MSG_EDIT_MODE is sent on those paths.
		case R.id.top_bar_delete:
			if (currentTab == TAB_BLOCK_LOG) {
				if (blockLogAdapter == null
						|| blockLogAdapter.getCount() == 0) {
					break;
				}
				// Selected positions index into this list. Each record is looked up here and
				// deleted through the manager by record.
				List<CallRecord> list = blockLogAdapter.getItems();
				if (list == null || list.size() == 0 || blockLogManager == null) {
					break;
				}
				List<Integer> selectList = blockLogAdapter.getCheckedPositions();
				if (selectList == null) {
					break;
				}
				int selectSize = selectList.size();
				if (selectSize == 0) {
					BlockHelper.showToast(
							this,
							getResources().getString(
									R.string.intl_antiharass_select_none),
							true);
				} else {
					for (int i = 0; i < selectSize; i++) {
						int position = selectList.get(i);
						CallRecord record = list.get(position);
						blockLogManager.deleteBlockLog(record);
					}
					selectList.clear();
					// A null getAll() is treated as nothing left. The empty state is shown and the
					// adapter is dropped, so the next refresh builds a new one.
					if (blockLogManager.getAllBlockLogs() != null) {
						blockLogAdapter.setItems(blockLogManager.getAllBlockLogs());
						blockLogAdapter.notifyDataSetChanged();
					} else {
						viewShowCallBack
								.onViewModeChange(1);
						blockLogEmptyView.setVisibility(View.VISIBLE);
						blockLogEmptyText.setVisibility(View.VISIBLE);
						blockLogEmptyText
								.setText(getResources()
										.getString(
												R.string.intl_antiharass_block_log_none));
						blockLogListView.setVisibility(View.GONE);
						blockLogAdapter = null;
						handler.sendEmptyMessage(MSG_HIDE);
					}
					BlockHelper.showToast(
							this,
							getResources().getString(
									R.string.intl_antiharass_delete_success),
							true);				
				}
			} else if (currentTab == TAB_BLACK_PHONE) {
				if (blackPhoneAdapter == null
						|| blackPhoneAdapter.getCount() == 0) {
					break;
				}
				List<CallRecord> list = blackPhoneAdapter.getItems();
				if (list == null || list.size() == 0 || blackPhoneManager == null) {
					break;
				}
				List<Integer> selectList = blackPhoneAdapter.getCheckedPositions();
				if (selectList == null) {
					break;
				}
				int selectSize = selectList.size();
				if (selectSize == 0) {
					BlockHelper.showToast(
							this,
							getResources().getString(
									R.string.intl_antiharass_select_none),
							true);
				} else {
					for (int i = 0; i < selectSize; i++) {
						int position = selectList.get(i);
						CallRecord record = list.get(position);
						blackPhoneManager.removeBlackNumber(record);
					}
					selectList.clear();
					if (blackPhoneManager.getAllBlackNumbers() != null) {
						List<CallRecord> remaining = new ArrayList<CallRecord>(blackPhoneManager.getAllBlackNumbers());
						Collections.reverse(remaining);
						blackPhoneAdapter.setItems(remaining);
						blackPhoneAdapter.notifyDataSetChanged();
					} else {
						viewShowCallBack
								.onViewModeChange(1);
						blackPhoneEmptyView.setVisibility(View.VISIBLE);
						blackPhoneEmptyText.setVisibility(View.VISIBLE);
						blackPhoneEmptyText
								.setText(getResources()
										.getString(
												R.string.intl_antiharass_black_phone_none));
						blackPhoneListView.setVisibility(View.GONE);
						blackPhoneAdapter = null;
						handler.sendEmptyMessage(MSG_HIDE);
					}
					BlockHelper.showToast(
							this,
							getResources().getString(
									R.string.intl_antiharass_delete_success),
							true);
				}
			}
			// arg1 = 0 resets the selected count after a delete attempt, including when nothing
			// was selected.
			Message message = handler.obtainMessage();
			message.what = MSG_EDIT_MODE;
			message.arg1 = 0;
			handler.sendMessage(message);
			break;
		case R.id.top_bar_select_all:
			Message msg = null;
			if (currentTab == TAB_BLOCK_LOG) {
				if (blockLogAdapter == null
						|| blockLogAdapter.getCount() == 0) {
					break;
				}
				List<Integer> selectList = blockLogAdapter.getCheckedPositions();
				if (selectList == null) {
					break;
				}
				int totalSize = blockLogAdapter.getCount();
				msg = handler.obtainMessage();
				// Fills in every missing index. For example, with 5 rows and {1, 3} selected, the
				// list becomes {1, 3, 0, 2, 4} and arg1 is 5. If all rows are already selected,
				// this press clears them.
				if (totalSize != selectList.size()) {
					for (int i = 0; i < totalSize; i++) {
						if (!selectList.contains(i)) {
							selectList.add(i);
						}
					}
					msg.arg1 = selectList.size();
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
				} else {
					selectList.clear();
					msg.arg1 = 0;
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
				}
				blockLogAdapter.notifyDataSetChanged();
			} else if (currentTab == TAB_BLACK_PHONE) {
				if (blackPhoneAdapter == null
						|| blackPhoneAdapter.getCount() == 0) {
					break;
				}
				List<Integer> selectList = blackPhoneAdapter.getCheckedPositions();
				if (selectList == null) {
					break;
				}
				int totalSize = blackPhoneAdapter.getCount();
				msg = handler.obtainMessage();
				if (totalSize != selectList.size()) {
					for (int i = 0; i < totalSize; i++) {
						if (!selectList.contains(i)) {
							selectList.add(i);
						}
					}
					msg.arg1 = selectList.size();
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
				} else {
					selectList.clear();
					msg.arg1 = 0;
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
				}
				blackPhoneAdapter.notifyDataSetChanged();
			}
			if (msg != null) {
				msg.what = MSG_SHOW_LIST;
			}
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/*
	 * Init animation view;
	 */
	private void initIndicator() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Each tab takes half the screen width. The cursor is narrower by INDICATOR_MARGIN and
		// shifted right by INDICATOR_PADDING.
		indicatorWidth = displayMetrics.widthPixels / 2;
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
				indicatorWidth - INDICATOR_MARGIN, 3);
		indicatorParams.setMargins(INDICATOR_PADDING, 0, 0, 0);
		cursorImage.setLayoutParams(indicatorParams);
	}

	/**
	 * restore indicator position.
	 */
	private void restoreIndicator() {
		// Slides from the last stored offset to the left edge of the current page's half.
		// indicatorOffset is not updated here.
		TranslateAnimation animation = new TranslateAnimation(indicatorOffset,
				viewPager.getCurrentItem() == TAB_BLACK_PHONE ? indicatorWidth : 0, 0, 0);
		// Without fill-after, the cursor would jump back to x = 0 when the animation ends.
		animation.setFillAfter(true);
		animation.setDuration(50);
		cursorImage.startAnimation(animation);
	}

	/**
	 * @param view that indicator move to.
	 */
	final void moveIndicatorTo(View view) {
		// Starts from the previous offset so the cursor slides from where it last stopped.
		TranslateAnimation tabUpAnimation = new TranslateAnimation(
				indicatorOffset, view.getLeft(), 0, 0);
		tabUpAnimation.setFillAfter(true);
		tabUpAnimation.setDuration(200);
		cursorImage.startAnimation(tabUpAnimation);
		// Stored after starting, so the next move begins at this tab's left edge.
		indicatorOffset = view.getLeft();
	}

	/**
	 * ViewStateCallBack implements this; the activity calls it on every mode switch.
	 */
	interface IViewShowCallBack {

		/**
		 * @param id new view mode: 1 for the title bar, 0 for the edit bar.
		 */
		void onViewModeChange(int id);

	}
}
