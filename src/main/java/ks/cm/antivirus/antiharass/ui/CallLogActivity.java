/*
 * Lets the user pick entries from the device call log and add them to the block list. Records are
 * fetched in onCreate before the views are built, then shown through a CallLogAdapter that is
 * given this activity's handler. The import button collects the records whose checked flag is set
 * and hands them to an AddBlackThread with a scan callback wrapping a HandlerUtil. Back and the
 * title's left area return RESULT_OK with a "type" extra of 1, while starting an import sets type
 * 0.
 */
package ks.cm.antivirus.antiharass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.adapter.CallLogAdapter;
import ks.cm.antivirus.antiharass.interfaces.IScanCallback;
import ks.cm.antivirus.antiharass.logic.AddBlackThread;
import ks.cm.antivirus.antiharass.logic.HandlerScanCallback;
import ks.cm.antivirus.antiharass.logic.HandlerUtil;
import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.antiharass.phone.ContactHelper;
import ks.cm.antivirus.common.KsBaseActivity;

public class CallLogActivity extends KsBaseActivity implements View.OnClickListener {
	/**
	 * Import from call log list.
	 */
	private ListView callLogListView;

	private TextView emptyText; // empty text.

	private CallLogAdapter callLogAdapter;

	private IScanCallback scanCallback;

	/**
	 * Only null shows the empty text; an empty, non-null list still gets an adapter and a visible
	 * list.
	 */
	private List<CallRecord> callLogs = null;

	private HandlerUtil handlerUtil;

	private Handler handler = new CallLogHandler(this);

	Button importButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intl_antiharass_import_calllog_layout);
		// Must run before showCallLogs, which reads callLogs, and before any click, which uses
		// scanCallback.
		loadCallLogs();
		initViews();
		showCallLogs();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadCallLogs() {
		// Reads the call log on the calling thread, so onCreate waits for it.
		callLogs = ContactHelper.getInstance().getCallLogRecords(this);
		handlerUtil = new HandlerUtil(this);
		scanCallback = new HandlerScanCallback(handlerUtil);
	}

	private void initViews() {
		LinearLayout leftLayout = (LinearLayout) this
				.findViewById(R.id.custom_title_layout_left);
		leftLayout.setOnClickListener(this);
		TextView textView = (TextView) this.findViewById(R.id.custom_title_label);
		textView.setText(getResources().getString(
				R.string.intl_antiharass_edit_import_calllog_text));

		importButton = (Button) this.findViewById(R.id.custom_btn_left);
		importButton.setText(getResources().getString(
				R.string.intl_antiharass_btn_import_none_select));
		importButton.setOnClickListener(this);

		emptyText = (TextView) this.findViewById(R.id.antiharass_importfromcalllog_list_none);
		callLogListView = (ListView) this.findViewById(R.id.antiharass_importfromcalllog_list);
	}

	private void showCallLogs() {
		if (callLogs != null) {
			callLogAdapter = new CallLogAdapter(this, callLogs, handler);
			emptyText.setVisibility(View.GONE);
			callLogListView.setVisibility(View.VISIBLE);
			callLogListView.setAdapter(callLogAdapter);
		} else {
			callLogListView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		setResultType(1);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 0) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				setResultType(1);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.custom_title_layout_left:
			setResultType(1);
			finish();
			break;
		case R.id.custom_btn_left:
			if (callLogAdapter != null) {
				List<CallRecord> list = new ArrayList<CallRecord>();
				for (CallRecord record : callLogAdapter.getItems()) {
					// Only records whose checked flag is set are imported; the adapter's items are
					// read as they are at click time.
					if (record.checked) {
						list.add(record);
					}
				}
				if (list == null || list.size() == 0) {
					BlockHelper
							.showToast(this,
									getResources()
											.getString(
													R.string.intl_antiharass_select_none),
									true);
					break;
				}
				// The callback is started before the thread, and the result is set to 0 without
				// finishing the screen.
				scanCallback.onStart();
				setResultType(0);
				AddBlackThread addBlackThread = new AddBlackThread(this,
						scanCallback, list);
				addBlackThread.start();
			}
			break;
		}
	}

	private void setResultType(int type) {
		// The result code is RESULT_OK in every case; the "type" extra tells an import (0) from a
		// plain exit (1).
		Intent intent = new Intent();
		intent.putExtra("type", type);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
