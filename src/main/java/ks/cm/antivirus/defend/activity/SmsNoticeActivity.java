/*
 * Shows a notice screen with an SMS sender and message text taken from the launching intent's
 * extras. onCreate inflates a title-less layout, gives the OK button and the link text their own
 * SmsNoticeClickListener, then fills in the message. When both extras are missing or empty, the
 * sender and content headers are hidden and a helper title is shown instead. openUrl is called
 * back by the click listener and opens a link only when some activity can handle it.
 */
package ks.cm.antivirus.defend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;

/**
 * 短信通知Activity，
 * 显示短信发送者和短信内容，点击【知道了】时退出。
 * */
public class SmsNoticeActivity extends KsBaseActivity {

	/**
	 * Extra keys the launching intent must use for the sender and the message body.
	 */
	private static final String SMS_SENDER_KEY = "sms_sender";
	private static final String SMS_CONTENT_KEY = "sms_content";
	private static final String NEWS_URL = "http://m.news.example/news-content/news121106.htm";
	private Button okButton;
	private TextView senderView;
	private TextView contentView;
	private TextView linkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smsnotice_activity_layout);

		initViews();
		showSmsInfo();
	}

	@Override
	protected void onDestroy (){
		super.onDestroy();
	}

	/**初始化界面布局*/
	private void initViews(){
		okButton = (Button) findViewById(R.id.custom_btn_left);
		okButton.setText(R.string.intl_antiharass_btn_ok);
		okButton.setOnClickListener(new SmsNoticeClickListener(this));
		senderView = (TextView) findViewById(R.id.sms_notice_activit_sender);
		contentView = (TextView) findViewById(R.id.sms_notice_activit_content);
		linkView = (TextView) findViewById(R.id.sms_notic_link);
		linkView.setOnClickListener(new SmsNoticeClickListener(this));
	}

	/**获取到短信内容，显示在界面上*/
	private void showSmsInfo(){
		Intent intent = getIntent();
		String sender = intent.getStringExtra(SMS_SENDER_KEY);
		String content = intent.getStringExtra(SMS_CONTENT_KEY);
		// Null and empty strings both count as missing; if only one extra is present, the other
		// view keeps whatever text the layout gives it.
		if (TextUtils.isEmpty(sender) && TextUtils.isEmpty(content)) {
			findViewById(R.id.sender_layout).setVisibility(View.GONE);
			findViewById(R.id.content_title).setVisibility(View.GONE);
			senderView.setVisibility(View.GONE);
			((TextView)findViewById(R.id.sms_message_title)).setText(R.string.sms_notic_helper2);
		} else {
			if(sender != null){
				senderView.setText(sender);
			}
			if(content !=null){
				contentView.setText(""+content);
			}
		}
	}

	/**有能处理该链接的Activity时才打开*/
	final void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager pManager = context.getPackageManager();
		// The query guards startActivity, which would throw ActivityNotFoundException when nothing
		// handles the URL; with no match the call silently does nothing.
		if (pManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {

			context.startActivity(intent);
		}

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
