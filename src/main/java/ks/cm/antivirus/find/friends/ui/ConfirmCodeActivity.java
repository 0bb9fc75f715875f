/*
 * Runs the screen where the user types an invitation code, checks it and hands the decoded id to
 * ConfirmCodeResultActivity. Every onCreate builds the views, sends a page-show report, and then
 * shows a ConfirmCodeGuide overlay whose dismissal opens the soft keyboard on the input field.
 * confirmCode accepts only exactly eight ASCII letters, lowercases them and decodes them with
 * InviteCodeCodec. It then starts the result screen for a result: RESULT_OK closes this screen
 * too, and RESULT_CANCELED puts up the re-input hint. The usedHelp flag records whether the help
 * dialog was opened and travels to the result screen as an extra.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.Locale;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedEdit;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.InviteCodeCodec;
import ks.cm.antivirus.find.friends.report.InputInviteReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.ShowDialog;

public class ConfirmCodeActivity extends KsBaseActivity implements View.OnClickListener {

	/**
	 * Request code for ConfirmCodeResultActivity; onActivityResult reacts only to results that
	 * carry this code.
	 */
	private static final int REQUEST_CONFIRM_CODE = 1;

	/**
	 * One or more ASCII letters; combined with CODE_LENGTH, "abcdEFGH" passes while "abcd1234" and
	 * "abcdefg" fail.
	 */
	private static final String INPUT_PATTERN = "[a-zA-Z]+";

	private static final int CODE_LENGTH = 8;

	public static final String EXTRA_FROM_HOME_PAGE = "fromHomePage";

	private TextView descriptionText;
	private TextView hintText;
	/**
	 * Becomes true the first time the help dialog is shown and is not reset while this activity
	 * lives; sent as the "isUsedHelp" extra.
	 */
	private boolean usedHelp = false;


	TypefacedEdit inputEdit;
	View errorMessageView;

	TextView errorText;

	private ConfirmCodeGuide guide;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_confrim_code);
		initViews();
		reportPageShow();
		// The guide is created and shown on every onCreate, including recreation; when it is
		// dismissed, the keyboard is brought up on inputEdit so typing can start at once.
		guide = new ConfirmCodeGuide(this,new ConfirmCodeGuide.OnDismissListener() {
			@Override
			public void onDismiss() {
				InputMethodManager imm = (InputMethodManager) ConfirmCodeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(ConfirmCodeActivity.this.inputEdit, 0);
			}
		});
		guide.show();

	}

	private void initViews() {
		View rootView = findViewById(R.id.confirm_code_root_layout);
		int themeColor = ThemeUtils.getThemeColorResId();
		rootView.setBackgroundColor(getResources().getColor(themeColor));

		hintText = (TextView) findViewById(R.id.hint_text);
		descriptionText = (TextView) findViewById(R.id.description);

		errorMessageView = findViewById(R.id.error_message);
		errorMessageView.setVisibility(View.INVISIBLE);
		errorText = (TextView) findViewById(R.id.error_text);


		inputEdit = (TypefacedEdit) findViewById(R.id.user_input);
		inputEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Both the down and the up event of Enter are consumed so the key never reaches
				// the field, but only ACTION_UP confirms, so one press gives one confirm.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						confirmCode();
					}
					return true;
				}
				return false;
			}
		});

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
				// The clear icon is GONE while the field is empty and VISIBLE as soon as it holds
				// a character.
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
	}

	private void reportPageShow(){
		Intent intent = getIntent();
		if (intent != null) {
			boolean isFromHomePage = intent.getBooleanExtra(EXTRA_FROM_HOME_PAGE, false);
			// The second argument is 1 when the launching intent has EXTRA_FROM_HOME_PAGE true and
			// 2 otherwise, including when the extra is absent; with no intent nothing is reported.
			ReportManagerFactory.create().reportInputInvite(new InputInviteReport(1, isFromHomePage ? 1 : 2, 0));
		}
	}

	/**
	 * Shared by every failure path (empty input, wrong format, undecodable code, cancelled
	 * result): it swaps the description, reveals the hint and asks for the soft keyboard.
	 */
	private void showReinputHint() {
		descriptionText.setText(R.string.intl_findmyfamily_confirmcode_reinput_description);
		hintText.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, 0);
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
		// RESULT_CANCELED is also what arrives when the result screen closes without setting a
		// result, so backing out of it shows the re-input hint; other result codes are ignored.
		if (requestCode == REQUEST_CONFIRM_CODE) {
			if (resultCode == RESULT_OK) {
				finish();
			}

			else if (resultCode == RESULT_CANCELED) {
				showReinputHint();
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

	private void showHelpDialog() {

		View viewDialog = getLayoutInflater().inflate(R.layout.intl_dialog_confirm_code_instruction, null);
		final View listHead = viewDialog.findViewById(R.id.title);
		// The dialog header takes the same theme colour as the screen background.
		listHead.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorResId()));

		ShowDialog dialog = new ShowDialog(this, R.style.dialog, viewDialog, true);
		dialog.setPosition(Gravity.CENTER, 0, 0);
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Search is swallowed; Back dismisses on ACTION_UP and is consumed, while its
				// ACTION_DOWN falls through to return false.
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
		// Set as soon as the dialog is shown, even if the user closes it at once.
		usedHelp = true;
	}

	final void confirmCode() {
		String userInput = inputEdit.getText().toString();
		if(TextUtils.isEmpty(userInput)){
			showReinputHint();
		} else {
			if(userInput.matches(INPUT_PATTERN) && userInput.length() == CODE_LENGTH){
				// Lowercasing with Locale.US lets "ABCDEFGH" and "abcdefgh" decode the same, and
				// keeps locale-specific rules from changing letters.
				String iid = InviteCodeCodec.decodeInviteCode(userInput.toLowerCase(Locale.US));
				if (iid == null) {
					FamilyLogger.getInstance().logMessage("invitationCodeToIId return null!");
					showReinputHint();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, ConfirmCodeResultActivity.class);
					intent.putExtra("confirm_code", iid);
					intent.putExtra("isUsedHelp", usedHelp);
					// The REQUEST_CONFIRM_CODE request code routes the outcome back to
					// onActivityResult.
					startActivityForResult(intent, REQUEST_CONFIRM_CODE);
				}

			}else{
				showReinputHint();
			}
		}
	}
}
