/*
 * Runs the invitation-code screen that checks the code against the server and records the
 * resulting friend invitation. onCreate reads whether the guide was already shown, builds the
 * views, reports the page and pre-fills the field from the clipboard, then shows the guide once.
 * confirmCode validates and decodes the input and shows a loading dialog. If this device has no
 * stored device id, it starts a registration task with BannerItemListener. Otherwise doConfirm2
 * calls checkInvitationCode with CheckInvitationCodeCallback. processInvitation stores a pending
 * FriendEntry and a FriendData row, then answers the invitation with AcceptFriendCallback.
 * onInvitationDone, onInvitationFailed, onInvitationReceived and showConfirmFailed each hand a
 * runnable to runOnUiThread, so they can be called from any thread.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.Locale;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.ui.TypefacedEdit;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.InviteCodeCodec;
import ks.cm.antivirus.find.friends.SmsFilter;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.find.friends.cloud.task.StatusResult;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataType;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.report.InputInviteReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ShowDialog;
import com.drarivik.duba.antiharass.utils.StringEncryptor;

public class ConfirmCodeActivity2 extends KsBaseActivity implements View.OnClickListener {

	private static final int REQUEST_CONFIRM_CODE = 1;

	public static final String EXTRA_FROM_HOME_PAGE = "fromHomePage";
	/**
	 * Stored as true right after the guide is first shown, so the guide appears only while this
	 * preference is still false.
	 */
	private static final String PREF_CONFIRM_CODE_SHOWN = "find_family_pref_confirm_code_shown";

	TypefacedEdit inputEdit;
	View errorMessage;

	TextView errorText;
	ImageView editUnderline;
	ConfirmCodeGuide guide;

	/**
	 * Keeps the help-opened report to at most one per activity instance.
	 */
	boolean helpReported = false;

	private boolean guideShown = false;
	private CommonLoadingDialog loadingDialog;
	Handler handler = new Handler();

	/**
	 * Handed this activity and registered on the root view's tree observer in initViews.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new InputLayoutListener(this); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_confrim_code);
		guideShown = GlobalPref.getInstance().getBoolean(PREF_CONFIRM_CODE_SHOWN, false);
		// On restricted ROMs or models the guide counts as already shown, so it is never displayed
		// there and the preference is not written.
		if (DeviceModelUtil.isRestrictedRom() || DeviceModelUtil.isRestrictedModel()) {
			guideShown = true;
		}
		initViews();
		// Must follow initViews because the prefill writes into inputEdit.
		reportAndPrefill();

		showGuideIfNeeded();
	}



	private void showGuideIfNeeded() {
		if (! guideShown) {
			guide = new ConfirmCodeGuide(this,new ConfirmCodeGuide.OnDismissListener() {
				@Override
				public void onDismiss() {
					InputMethodManager imm = (InputMethodManager) ConfirmCodeActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(ConfirmCodeActivity2.this.inputEdit, 0);
				}
			});
			guide.show();
			// ConfirmCodeGuide.show catches its own exceptions, so the flag is stored even when
			// the overlay window could not be added.
			GlobalPref.getInstance().putBoolean(PREF_CONFIRM_CODE_SHOWN, true);
		}

	}


	private void initViews() {
		View rootView = findViewById(R.id.confirm_code_root_layout);
		int themeColor = ThemeUtils.getThemeColorResId();
		rootView.setBackgroundColor(getResources().getColor(themeColor));


		errorMessage = findViewById(R.id.error_message);
		errorMessage.setVisibility(View.INVISIBLE);
		errorText = (TextView) findViewById(R.id.error_text);


		inputEdit = (TypefacedEdit) findViewById(R.id.user_input);
		inputEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						confirmCode();
					}
					return true;
				}
				return false;
			}
		});

		editUnderline = (ImageView) findViewById(R.id.edit_underline);
		/*
		 * 点x后Clear输入框; 没有内容时隐藏x
		 */
		final ImageView editImage = (ImageView) findViewById(R.id.edit_image);
		editImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputEdit.setText("");
			}
		});

		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int visibility = s.length() == 0 ? View.GONE : View.VISIBLE;
				editImage.setVisibility(visibility);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final TypefacedTextView customTitleLabel = (TypefacedTextView) findViewById(R.id.custom_title_label);
		customTitleLabel.setText(R.string.intl_findmyfamily_confirmcode_main_title);
		customTitleLabel.setVisibility(View.VISIBLE);

		final LinearLayout backButtonLayout = (LinearLayout) findViewById(R.id.custom_title_layout_left);
		backButtonLayout.setOnClickListener(this);
		backButtonLayout.setVisibility(View.VISIBLE);

		final ImageButton menu = (ImageButton) findViewById(R.id.more);
		menu.setImageResource(R.drawable.icon_help);
		menu.setVisibility(View.VISIBLE);
		menu.setOnClickListener(this);

		findViewById(R.id.edit_image).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		RelativeLayout inputWrapLayout = (RelativeLayout) findViewById(R.id.input_wrap_layout);
		// Applies only when no guide will be displayed; the wrapper then takes no focus either
		// directly or by touch.
		if (guideShown && inputWrapLayout != null) {
			inputWrapLayout.setFocusable(false);
			inputWrapLayout.setFocusableInTouchMode(false);
		}

	}

	private void reportAndPrefill() {
		Intent intent = getIntent();
		if (intent != null) {
			boolean isFromHomePage = intent.getBooleanExtra(EXTRA_FROM_HOME_PAGE, false);
			ReportManagerFactory.create().reportInputInvite(new InputInviteReport(1, isFromHomePage ? 1 : 2, 0));
		}

		// Only a non-empty, six-character id parsed from the clipboard is re-encoded into a letter
		// code and placed in the field; any other clipboard content leaves the field empty.
		// Setting the text also triggers the TextWatcher, which shows the clear icon.
		String rawCode = SmsFilter.parseInvitationId2(FindFriendsUtils.getClipboardText(this));
		if (! TextUtils.isEmpty(rawCode) && rawCode.length() == 6) {
			String iid = InviteCodeCodec.encodeInviteCode(rawCode);
			if (iid != null) {
				inputEdit.setText(iid);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CONFIRM_CODE) {
			if (resultCode == RESULT_OK) {
				finish();
			}

			else if (resultCode == RESULT_CANCELED) {
				// A cancelled result is handled through the same failure path as a failed server
				// check.
				showConfirmFailed();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_confirm:
			confirmCode();
			break;
		case R.id.custom_title_layout_left:
			finish();
			break;
		case R.id.more:
			showHelpDialog();
			break;
		case R.id.edit_image:
			inputEdit.setText("");
			break;
		}
	}


	private void showLoading() {
		// Any earlier dialog is dismissed first, so at most one loading dialog is referenced. It
		// cannot be cancelled by the user and stays up until dismissLoading runs.
		dismissLoading();
		loadingDialog = CommonLoadingDialog.create(this);
		loadingDialog.setMessage(R.string.intl_findmyfamily_confirmcode_verifiy_code);
		loadingDialog.setCancelableByUser(false);
		loadingDialog.show();
	}

	/**
	 * The reference is cleared only when the dialog was showing; a hidden dialog stays referenced
	 * until the next showLoading replaces it.
	 */
	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Turns the open loading dialog into a success message in place: the spinner stops and the
	 * text turns blue, but the dialog stays open. It does nothing when no loading dialog is
	 * showing.
	 */
	final void showVerifySuccess() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.stopLoading();
			loadingDialog.setMessage(R.string.intl_findmyfamily_confirmcode_verifiy_success, getResources().getColor(R.color.intl_findfriend_description_text_blue));
		}
	}

	private void showHelpDialog() {

		View viewDialog = getLayoutInflater().inflate(R.layout.intl_dialog_confirm_code_instruction, null);
		final View listHead = viewDialog.findViewById(R.id.title);
		listHead.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorResId()));

		ShowDialog dialog = new ShowDialog(this, R.style.dialog, viewDialog, true);
		dialog.setPosition(Gravity.CENTER, 0, 0);
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH:
					return true;
				case KeyEvent.KEYCODE_BACK:
					if (event.getAction() == KeyEvent.ACTION_UP) {
						dialog.dismiss();
						return true;
					}
					break;
				default:
					return false;
				}
				// return false
				return false;
			}
		});
		dialog.show();

		if (! helpReported) {
			// The report is sent the first time help is opened, not on every tap.
			ReportManagerFactory.create().reportInputInvite(new InputInviteReport(3, 0, 0));
			helpReported = true;
		}
	}

	final void showErrorDialog() {
		CommonShowDialog dialog = CommonShowDialog.create(this, R.layout.intl_dialog_findmyfamily_comfrim_error );
		// CommonShowDialog.create may return null, and then no error is displayed.
		if (dialog != null) {
			dialog.setPositiveButtonListener(new DismissDialogClickListener(this, dialog));
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_SEARCH:
						return true;
					case KeyEvent.KEYCODE_BACK:
						if (event.getAction() == KeyEvent.ACTION_UP) {
							dialog.dismiss();
							return true;
						}
						break;
					default:
						return false;
					}
					// return false
					return false;
				}
			});
			dialog.show();
		}
	}

	void showLinkedError(String contact) {
		View viewDialog = getLayoutInflater().inflate(R.layout.intl_dialog_findmyfamily_comfrim_error, null);
		final CommonShowDialog dialog = new CommonShowDialog(this, R.style.dialog, viewDialog);

		((TypefacedTextView) viewDialog.findViewById(R.id.content)).setText(getString(R.string.intl_findmyfamily_confirmcode_invalid));
		// The contact string is formatted into the resource text before the HTML is parsed, so it
		// ends up inside the styled second line.
		Spanned sp = Html.fromHtml(getString(R.string.intl_findmyfamily_confrimcode_linked, contact));

		((TypefacedTextView) viewDialog.findViewById(R.id.content2)).setText(sp);

		TypefacedButton saveBtn = (TypefacedButton) viewDialog.findViewById(R.id.btn_ok);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH:
					return true;
				case KeyEvent.KEYCODE_BACK:
					if (event.getAction() == KeyEvent.ACTION_UP) {
						dialog.dismiss();
						return true;
					}
					break;
				default:
					return false;
				}
				// return false
				return false;
			}
		});

		dialog.show();
	}

	final void showExpiredDialog() {
		CommonShowDialog dialog = CommonShowDialog.create(this,R.layout.intl_dialog_findmyfamily_comfrim_expired );
		if (dialog != null) {
			dialog.setPositiveButtonBackground(R.drawable.intl_find_friends_btn_bg); 
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// The negative button closes the dialog through CloseDialogClickListener.
			dialog.setNegativeButtonListener(new CloseDialogClickListener(this, dialog));
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_SEARCH:
						return true;
					case KeyEvent.KEYCODE_BACK:
						if (event.getAction() == KeyEvent.ACTION_UP) {
							dialog.dismiss();
							return true;
						}
						break;
					default:
						return false;
					}
					// return false
					return false;
				}
			});
			dialog.show();
		}
	}

	final void confirmCode() {

		String userInput = inputEdit.getText().toString();
		if(TextUtils.isEmpty(userInput)){
			showErrorDialog();
		} else {
			// The same rule as ConfirmCodeActivity: exactly eight ASCII letters. Empty,
			// wrong-format and undecodable input all lead to the error dialog instead of a hint.
			if(userInput.matches("[a-zA-Z]+") && userInput.length() == 8){

				String iid = InviteCodeCodec.decodeInviteCode(userInput.toLowerCase(Locale.US));
				if (iid == null) {
					FamilyLogger.getInstance().logMessage("invitationCodeToIId return null!");
					showErrorDialog();
				} else {
					// The loading dialog opens before any network work, so it covers registration
					// and the code check.
					showLoading();
					FamilyLogger.getInstance().logInfo("send convet code:" + iid + " to server");
					try {
						MobileDubaApplication app = MobileDubaApplication.getInstance();
						// 检查用户是否注册
						String gcmId = GlobalPref.getInstance().getFindFriendDeviceId();
						// An empty device id means this device is not registered yet, so it
						// registers first. The decoded id goes to BannerItemListener along with
						// this activity.
						if (TextUtils.isEmpty(gcmId)) {
							String deviceSign = SignatureHelper.getDeviceSignature(app);
							String userSign = SignatureHelper.getUserSignature(app);
							String gcmType = GlobalPref.getInstance().getFindFriendGcmRegId();
							FindFamilyRegisterTask task = FindFamilyRegisterTask.createRegisterDeviceTask(
									deviceSign, userSign, gcmType,
									new BannerItemListener(this, iid));

							task.execute();

						} else {
							// 只检查confirm code
							doConfirm2(iid);
						}
					} catch (Exception e) {
						// Any exception while reading preferences, computing signatures or
						// creating the task ends in showConfirmFailed.
						FamilyLogger.getInstance().logError("doConfirm() for checking code ", e);
						showConfirmFailed();
					}
				}

			}else{
				showErrorDialog();
			}
		}
	}

	/**
	 * Sends the decoded id with the stored device id to checkInvitationCode; the answer goes to
	 * CheckInvitationCodeCallback, and an exception thrown during the call leads to
	 * showConfirmFailed.
	 */
	void doConfirm2(String iid) {
		try {
			IFindPeerService task = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
			task.checkInvitationCode(GlobalPref.getInstance().getFindFriendDeviceId(), iid, new CheckInvitationCodeCallback(this, iid));
		}catch(Exception e ){
			FamilyLogger.getInstance().logError("_doConfirm() for checking code ", e);
			showConfirmFailed();
		}
	}

	void processInvitation(StatusResult result) {
		// get invitation id from returned result
		String invitationId = result.message;
		if (TextUtils.isEmpty(invitationId)) {
			FamilyLogger.getInstance().logMessage("empty invitation id to do response invitation");
			showConfirmFailed();
			return;
		}

		// An existing TARGET entry for this invitation is reused, so repeating a code updates that
		// record instead of adding a second one.
		FriendEntry friendEntry = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(invitationId, FriendDirection.TARGET);
		if (friendEntry == null) {
			FamilyLogger.getInstance().logInvite("received a new invitation");
			friendEntry = new FriendEntry();
		} else {
			FamilyLogger.getInstance().logInvite("received an invitation that Friend is existed");
		}


		friendEntry.setContactId(-1L);
		// A placeholder number is built from the id, e.g. "abc123" gives "INVITATION_CODE_abc123";
		// the same string is later encrypted and sent in the response.
		friendEntry.setContactNumber("INVITATION_CODE_" + invitationId);
		friendEntry.setDirection(FriendDirection.TARGET);
		friendEntry.setStatus(FriendStatus.PENDING);
		friendEntry.setInvitationId(invitationId);
		friendEntry.setLocationRequestFlag(-1L);

		friendEntry.refresh();

		FriendData friendData = new FriendData();
		// The FriendData row is linked through friendEntry.getId(), which is read only after the
		// entry's refresh().
		friendData.setFriendId(friendEntry.getId());
		friendData.setType(FriendDataType.INVITATION_INFO);
		friendData.setTimestamp(System.currentTimeMillis());
		friendData.setData1("IDidIt");
		friendData.setData2(result.detail);

		friendData.refresh();

		// The callback gets the entry id, the entry itself and the original server result.
		AcceptFriendCallback cb = new AcceptFriendCallback(this, friendEntry.getId(), true, friendEntry, result);
		try {
			MobileDubaApplication app = MobileDubaApplication.getInstance();
			IFindPeerService service = FindPeerServiceImpl.create(app);
			String myGcmId = GlobalPref.getInstance().getFindFriendDeviceId();
			// Still unregistered: registration and the invitation response go in one call.
			// Otherwise only the response is sent. Both paths pass true for the last two flags.
			if (TextUtils.isEmpty(myGcmId)) {
				String gcmType = GlobalPref.getInstance().getFindFriendGcmRegId();
				service.registerDeviceAndResponseInvitation(SignatureHelper.getDeviceSignature(app), SignatureHelper.getUserSignature(app), gcmType, friendEntry.getInvitationId(), StringEncryptor.encryptSingle(friendEntry.getContactNumber()), true, true, cb);
			} else {
				service.responseInvitation(myGcmId, friendEntry.getInvitationId(), StringEncryptor.encryptSingle(friendEntry.getContactNumber()), true, true, cb);
			}
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("processInvitation", e);
			// The entry stored above is deleted so a failed response does not leave a pending
			// friend behind.
			friendEntry.delete();
			showConfirmFailed();
		}
	}

	void onInvitationDone(StatusResult result) {
		// The result is not used; closing is delegated to DelayedCloseRunnable on the UI thread.
		Runnable task = new DelayedCloseRunnable(this);
		this.runOnUiThread(task);
	}

	final void showConfirmFailed() {

		// runOnUiThread runs the task at once on the UI thread and queues it from any other
		// thread.
		this.runOnUiThread(new RefreshViewRunnable(this));
	}

	final void onInvitationFailed(StatusResult result){

		this.runOnUiThread(new ShowErrorRunnable(this));
	}

	final void onInvitationReceived(StatusResult result){

		// The server result is passed on to ConfirmCodeRunnable, which runs on the UI thread.
		this.runOnUiThread(new ConfirmCodeRunnable(this, result));
	}

}
