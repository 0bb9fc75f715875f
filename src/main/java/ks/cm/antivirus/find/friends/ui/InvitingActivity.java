/*
 * Shows a waiting screen for a friend whose invitation is under way, reusing the invite layout and
 * the same portrait sizing. onCreate reads the friend id, closes if the friend is unknown, adds a
 * CollectionRefreshNotifier to the lazily created collection notifier and fills the views.
 * checkInvitationStatus reads the latest invitation record and, once its data1 is no longer
 * 'inviting', opens the result screen with success only for 'IDidIt' and finishes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.impl.CollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

public class InvitingActivity extends KsBaseFragmentActivity {

	public static final String		SAVED_FRIEND_ID_KEY		= "savedFriendId";
	private long					friendId;
	private int						backgroundColor			= -1;
	private InvitationAnimationView animationView;
	private ClipCircleImageView 	portraitView;
	private TextView 				nameText;
	private TextView 				numberText;
	
	IUserCollectionNotifier notifier;
    
	/**
	 * Created on first use from the support loader manager, so later calls return the same
	 * notifier.
	 */
	private IUserCollectionNotifier getNotifier() {
		if (notifier == null) {
			notifier = CollectionNotifier.create(this, getSupportLoaderManager());
		}
		return notifier;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_invite_friend);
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
		// The animation is started once here and never stopped in this class.
		animationView.startAnimation(1);
		backgroundColor = getResources().getColor(ThemeUtils.getThemeColorRes());
	}
	
	private void loadInvitation() {
		
		Intent i = getIntent();
		if (i != null) {
			// Defaults to -1 when the extra is missing; a friend id that finds no entry closes the
			// screen before any listener is added.
			friendId = i.getLongExtra(InvitingActivity.SAVED_FRIEND_ID_KEY, -1);
			FriendEntry data = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
			if (data == null) {
				this.finish();
				return;
			}
			IUserCollectionNotifier notifier = getNotifier();
			if (notifier != null) {
				notifier.addCollectionListener(new CollectionRefreshNotifier(this));
			}
			refreshView();
		}
		
	}
    
    /**
     * Nothing happens while data1 is 'inviting'; a missing invitation record is only logged; any
     * other value ends this screen.
     */
    final void checkInvitationStatus() {
        FriendData friendData = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friendId);
        if (friendData == null) {
            FamilyLogger.getInstance().logMessage(
                    "can't get Invitation Info by Friend Id: " + friendId);
        } else {
            String data1 = friendData.getData1();
            if (!"inviting".equals(data1)) {
            	finishWithStatus(data1);
            }
        }
    }
    
    private void finishWithStatus(String data1) {
    	 Intent showResult = new Intent(InvitingActivity.this, SMSResultActivity.class);
	     showResult.putExtra(InvitingActivity.SAVED_FRIEND_ID_KEY, friendId);
	     // Only the exact value 'IDidIt' counts as success; values such as 'netFailed',
	     // 'smsNoService' or 'smsOthers' written by InviteFriendActivity give false.
	     boolean res = data1.equals("IDidIt");
	     showResult.putExtra("invitationResult", res);
	     IntentUtils.startActivity(InvitingActivity.this, showResult);
	     InvitingActivity.this.finish();
    }

    
	private void refreshView(){
		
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
	
				// Square portrait a quarter of the screen height, e.g. a 1280 px tall screen gives
				// 320 x 320.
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
	public void onResume() {
		super.onResume();
		refreshView();
	}

}
