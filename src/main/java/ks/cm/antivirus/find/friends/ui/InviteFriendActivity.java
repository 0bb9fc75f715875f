/*
 * Runs one invitation of a stored friend to share location. It reads the friend id from the
 * launching intent, then either removes the friend through the collection controller or makes sure
 * an invitation record exists, marks the friend PENDING and continues. A friend with no invitation
 * id first asks the peer service for one, registering the device too when no device id is stored.
 * handleIidResponse stores what the service returns, and resumeInvite sends the invite SMS once an
 * id exists. Sending arms a 20 second timeout on the shared handler, success and failure reach the
 * result screen through showResult, and the SMS result receiver is registered only between
 * onResume and onPause.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.drarivik.duba.antiharass.utils.NumberFormatter;
import com.drarivik.duba.antiharass.utils.StringEncryptor;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.ErrorInfo;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.InviteCodeCodec;
import ks.cm.antivirus.find.friends.SmsSendReceiver;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.cloud.task.InviteResult;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataType;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.impl.FriendCollectionController;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;

public class InviteFriendActivity extends KsBaseActivity implements View.OnClickListener {
	public static final String SAVED_FRIEND_ID_KEY = "savedFriendId";
	public static final String DELETE_INVITATION_KEY = "deleteInvitation";
	/**
	 * Message queued on the handler after the result screen starts; result codes 2 and 3 decide
	 * whether the result intent carries true or false.
	 */
	private static final int		MSG_SHOW_RESULT 		= 1;
	private static final int		RESULT_SUCCESS			= 2;
	private static final int		RESULT_FAILURE			= 3;
	
	/**
	 * Id of the friend being invited, taken from the launching intent with -1 as the default when
	 * the extra is missing.
	 */
	long							friendId;
	private int						backgroundColor			= -1;
	private InvitationAnimationView animationView;
	private ClipCircleImageView 	portraitView;
	private TextView 				nameText;
	private TextView 				numberText;
	private IFindPeerService 		peerService;
	/**
	 * The handler and the timeout runnable share one queue: startTimeout posts the runnable,
	 * cancelTimeout removes it, and onDestroy clears it along with any pending result message.
	 */
	private Handler 				handler 				= new InviteHandler(this);
	private Runnable 				timeoutRunnable 		= new SmsTimeoutRunnable(this);
    
	/**
	 * Single exit for both outcomes: the timeout is cancelled first so it cannot fire once a
	 * result is known, then the result screen starts and this activity finishes before the handler
	 * message is queued.
	 */
	void showResult(int result){
        cancelTimeout();
		startResultActivity(result);
		handler.sendEmptyMessage(MSG_SHOW_RESULT);
	}

	/**
	 * A state other than RESULT_SUCCESS or RESULT_FAILURE starts the result screen with no
	 * invitationResult extra; the friend id is passed on in every case.
	 */
	private void startResultActivity(int state) {
		Intent i = new Intent(InviteFriendActivity.this, SMSResultActivity.class);
		if (state == RESULT_SUCCESS)
			i.putExtra("invitationResult", true);
		else if (state == RESULT_FAILURE)
			i.putExtra("invitationResult", false);
		i.putExtra(SAVED_FRIEND_ID_KEY, friendId);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_invite_friend);
		// The peer service must exist before loadInvitation, because doInvite may call it at once.
		peerService = FindPeerServiceImpl.create(this);
		initViews();
		loadInvitation();
	}

	private void initViews() {
		View v = findViewById(R.id.invite_friend_root_layout); 
		int color = ThemeUtils.getThemeColorRes();
		v.setBackgroundColor(getResources().getColor(color));
		findViewById(R.id.invite_friend_title).setBackgroundColor(getResources().getColor(color));
		findViewById(R.id.custom_title_layout_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.more).setVisibility(View.INVISIBLE);
		nameText = (TextView) findViewById(R.id.name);
		portraitView = (ClipCircleImageView) findViewById(R.id.head_portrait_image);
		numberText = (TextView) findViewById(R.id.contact_number);
		animationView = (InvitationAnimationView) findViewById(R.id.inviation_anim);
		// Kept for the portrait's circle style in refreshView.
		backgroundColor = getResources().getColor(ThemeUtils.getThemeColorRes());
	}
	
	private void loadInvitation() {
		
		Intent i = getIntent();
		if (i != null) {
			friendId = i.getLongExtra(InviteFriendActivity.SAVED_FRIEND_ID_KEY, -1);
			FriendEntry data = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
			if (data == null) {
				this.finish();
				return;
			}
			// 删除邀请
			if (i.getBooleanExtra(InviteFriendActivity.DELETE_INVITATION_KEY, false)) {
				// Delete path: the friend entry is removed and the contact id and number are
				// handed to the callback.
				long contactId = data.getContactId();
				String phoneNumber = data.getContactNumber();
				try {
					FriendCollectionController
					.create()
					.removeUser(
							data.getId(),
							new InviteOperationCallback(this, contactId, phoneNumber));
				} catch (Exception e) {
					// A failure here is only logged; no result screen is shown.
					FamilyLogger.getInstance().logError(
							"delete invitation before do invite", e);
				}
			} 
			else {
				// INIT invites for the first time; PENDING or REJECTED re-invites with the
				// REINVITE action after putting the friend back to PENDING; any other status, such
				// as ACCEPTED, just closes the screen.
				if (data.getStatus() == FriendStatus.INIT) {
					doInvite(data, "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE");
				} else if (data.getStatus() == FriendStatus.PENDING || data.getStatus() == FriendStatus.REJECTED) {
					data.setStatus(FriendStatus.PENDING);
					data.refresh();
					doInvite(data, "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE_REINVITE");
				} else {
					this.finish();
				}
			}
		}
		
	}
	
	/**
	 * Reports failure when no invitation id exists and success when the friend has already
	 * accepted; any other state shows nothing.
	 */
	private void dispatchInviteStatus(FriendEntry data) {
		if (TextUtils.isEmpty(data.getInvitationId())) {
			showResult(RESULT_FAILURE);
		}
		//accept
		else if (data.getStatus() == FriendStatus.ACCEPTED) {
			showResult(RESULT_SUCCESS);
		}
	}

	/**
	 * Before reporting failure, the reason is written into the invitation record's data1
	 * ('smsNoService' in airplane mode, 'smsOthers' when sending throws), so the stored record
	 * explains the outcome.
	 */
	private void sendInviteSms(FriendData friendData, FriendEntry data, String action) {
		FamilyLogger.getInstance().logInvite("sendInviteSMS");
		if (NumberFormatter.isAirplaneMode(getContext()) == true) {
			FamilyLogger.getInstance().logMessage("airplane mode is on");
			friendData.setData1("smsNoService");
			friendData.refresh();
			showResult(RESULT_FAILURE);
		}else {
			ErrorInfo errorInfo = FindFriendsUtils.buildSmsInvite(this, data.getInvitationId());

			Intent i = new Intent(InviteFriendActivity.this, SmsSendReceiver.class); 
			i.setAction(action);
			// Intent matching compares action and data, so putting the friend id in the URI keeps
			// PendingIntents for different friends apart even though the request code is always 0.
			i.setData(Uri.parse("findFriend://smsResult/send/"+friendId));
			PendingIntent sentSms = PendingIntent.getBroadcast(
					InviteFriendActivity.this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

			try {
				// Armed before sending; if sendSms throws, showResult cancels it again.
				startTimeout();
				FindFriendsUtils.sendSms(data.getContactNumber(), errorInfo.text, sentSms, null);
			} catch (Exception e) {
				FamilyLogger.getInstance().logError("sendInviteSMS", e);
				friendData.setData1("smsOthers");
				friendData.refresh();
				showResult(RESULT_FAILURE);
			}
		}
	}

	/**
	 * The latest INVITATION_INFO record is reused, or a new one is created with the current time.
	 * Its data1 is set to 'inviting' before any network or SMS step, which is the value
	 * InvitingActivity treats as still in progress.
	 */
	final void doInvite(FriendEntry data, String action) {
		FamilyLogger.getInstance().logInvite("create/update Invitation Info");
		FriendData friendData = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(data.getId());
		if (friendData == null) {
			friendData = new FriendData();
			friendData.setFriendId(data.getId());
			friendData.setType(FriendDataType.INVITATION_INFO);
			friendData.setTimestamp(System.currentTimeMillis());			
		}
		
		friendData.setData1("inviting");
		friendData.refresh();
		
		// Only contact ids of 0 or more start the name lookup thread.
		if (data.getContactId() > -1)
			new ContactNameLookupThread(InviteFriendActivity.this, data).start();
		
		if (data.getStatus() != FriendStatus.PENDING) {
			data.setStatus(FriendStatus.PENDING);
			data.refresh();
		}

		// Without an invitation id the service is asked for one and no SMS is sent here; with one,
		// the status is checked and the SMS goes out right away.
		boolean hasIid = !TextUtils.isEmpty(data.getInvitationId());
		FamilyLogger.getInstance().logInvite("invite data: " + data.toString());
		
		if (!hasIid) {
			try {
				InviteTaskCallback callback = new InviteTaskCallback(this, friendData, data, action);
				String deviceId = GlobalPref.getInstance().getFindFriendDeviceId();
				boolean hasDeviceId = !TextUtils.isEmpty(deviceId); 
				
				FamilyLogger.getInstance().logInvite("deviceId: " + deviceId);
				// 客户端没有获得设备号
				if (!hasDeviceId) {
					String regId = GlobalPref.getInstance().getFindFriendGcmRegId();
					String devicePrototype = SignatureHelper.getDeviceSignature(this);
					String displayName = SignatureHelper.getUserSignature(this);
					peerService.registerDeviceAndRequestInvitation(
							devicePrototype,
							displayName,
							regId,
							StringEncryptor.encryptSingle(data.getContactNumber()),
							callback);
				} else {
					peerService.requestInvitation(deviceId, 
							StringEncryptor.encryptSingle(data.getContactNumber()),
							callback);
				}
				
			} catch (Exception e) {
				// Any exception while building or sending the request marks the record netFailed
				// and reports click item (2, 4); no result screen is shown from here.
				FamilyLogger.getInstance().logError("doInvite", e);
				markNetFailed( friendData);
				ReportManagerFactory.create().reportItemClick(new ItemClickReport(2, 4));
			}
		}
		else {
			dispatchInviteStatus(data);
			sendInviteSms(friendData, data, action);			
		}
	}


	private void markNetFailed(FriendData friendData) {
		friendData.setData1("netFailed");
		friendData.refresh();
	}
	

	/**
	 * A non-empty response.invitationId is saved as the device id only when none is stored yet.
	 * response.deviceId becomes the friend's invitation id if InviteCodeCodec can encode it; if it
	 * cannot, the server invitation is deleted and the record marked netFailed. A missing deviceId
	 * or a null response also marks netFailed.
	 */
	void handleIidResponse(InviteResult response, FriendData friendData, FriendEntry data) {
		if (response != null) {
			if (!TextUtils.isEmpty(response.invitationId)) {
				if (TextUtils.isEmpty(GlobalPref.getInstance().getFindFriendDeviceId())) {
					GlobalPref.getInstance().setFindFriendDeviceId(response.invitationId);
				}
			}
			if (!TextUtils.isEmpty(response.deviceId)) { 
				String iid = InviteCodeCodec.encodeInviteCode(response.deviceId);
				if (iid != null) {
					data.setInvitationId(response.deviceId);
					data.refresh();
				} else {
					try {
						peerService.deleteInvitation(response.invitationId, 
								response.deviceId, 
								new EmptyStatusCallback(InviteFriendActivity.this));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markNetFailed(friendData);
				}
			}
			else {
				markNetFailed(friendData);
			}
		}else {
			FamilyLogger.getInstance().logMessage("get no response from server to get iid");
			markNetFailed(friendData);
		}
	}
    
	
    /**
     * The SMS is sent only when an invitation id exists; with no id, dispatchInviteStatus then
     * reports failure. The isFinishing check matters because sendInviteSms may already have called
     * showResult and finished, and a second dispatch could start another result screen.
     */
    void resumeInvite(FriendEntry data, FriendData friendData, String action) {
        if (!TextUtils.isEmpty(data.getInvitationId())) {
            sendInviteSms(friendData, data, action);
        } else {
            FamilyLogger.getInstance().logMessage("get no Invitation Id to do SMS process");
        }

        if(!this.isFinishing()) {
            this.dispatchInviteStatus(data);
        }
    }
    
    private void cancelTimeout() {

		handler.removeCallbacks(timeoutRunnable);
    }
    
    /**
     * Removes any earlier timeout first so only one is pending, then posts it 20 * 1000 = 20000 ms
     * later.
     */
    private void startTimeout(){
    	FamilyLogger.getInstance().logInvite("startTimeoutHandler");
    	cancelTimeout();
		// 外部短信
    	handler.postDelayed(timeoutRunnable, 20*1000);
    }

    
	/**
	 * Reloads the friend each time so the name, number and photo match the stored entry; a friend
	 * that has disappeared closes the screen.
	 */
	final void refreshView(){
		
		FriendEntry data = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
		if (data != null) {
			nameText.setText(data.getName());
			numberText.setText(data.getContactNumber());
			Uri photoUri = FindFriendsUtils.getContactPhotoUri(data.getContactId());
			if (photoUri != Uri.EMPTY){
				portraitView.setCircleStyle(true, backgroundColor, backgroundColor);
				portraitView.setImageURI(photoUri);
				portraitView.setBackgroundResource(R.drawable.intl_head_portrait_big_icon);
			}else {
				portraitView.setCircleStyle(false, backgroundColor, backgroundColor);
				portraitView.setImageResource(R.drawable.intl_head_portrait_big_icon);
			}
			// the portrait takes a quarter of the screen height
			if (portraitView.getLayoutParams() != null) {
				DisplayMetrics    dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
	
				// Square portrait a quarter of the screen height, e.g. a 1920 px tall screen gives
				// 480 x 480.
				int avatarHeight =  dm.heightPixels/4;
				ViewGroup.LayoutParams layoutParams = portraitView.getLayoutParams();
				layoutParams.width = avatarHeight;
				layoutParams.height = avatarHeight;
			}
			animationView.setVisibility(View.VISIBLE);
		}
		else
			this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
		animationView.startAnimation(1);
		registerSmsReceiver();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		animationView.stopAnimation();
		unregisterSmsReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message, so neither the SMS timeout nor
		// MSG_SHOW_RESULT runs after destruction.
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.custom_title_layout_left:
				finish();
				break;
		}
	}

	/**
	 * Broadcast action listened for only while resumed; the receiver holds a reference to this
	 * activity.
	 */
	private IntentFilter smsResultFilter = new IntentFilter("ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_ON_SMS_RESULT");
	private BroadcastReceiver smsResultReceiver = new SmsResultReceiver(this);

	private void registerSmsReceiver() {
		registerReceiver(smsResultReceiver, smsResultFilter);
	}

	private void unregisterSmsReceiver() {
		unregisterReceiver(smsResultReceiver);
	}
}
