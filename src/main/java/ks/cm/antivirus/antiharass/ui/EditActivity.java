/*
 * Adds a number to the black list or, when launched with a non-empty "phone" extra, edits an
 * existing entry. onCreate reads the extras and creates a BlackPhoneManager, then initViews picks
 * the mode and posts ShowKeyboardRunnable to run 500 ms later. Pressing finish keeps only the
 * digits of the typed number and stores the record through BlockHelper; in edit mode the old entry
 * is removed first. In add mode the user can instead open ContactActivity or CallLogActivity, and
 * a returned type of 0 closes this screen too.
 */
package ks.cm.antivirus.antiharass.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.interfaces.IBlackPhoneManager;
import ks.cm.antivirus.antiharass.logic.BlackPhoneManager;
import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.antiharass.phone.PhoneUtils;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;

public class EditActivity extends KsBaseActivity implements View.OnClickListener {
    private static final String TAG = "EditActivity";

    // 黑名单管理
    private IBlackPhoneManager phoneManager;

    /**
     * Package-visible so ShowKeyboardRunnable can focus the keyboard on it.
     */
    EditText numberEdit;
    private EditText nameEdit;

    // 获取原有黑名单信息，用户进行修改时使用
    private String phone, name;
    // 编辑模式
    private boolean editMode = false;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intl_antiharass_edit_layout);
        // The extras must be read before initViews, which chooses the mode from phone.
        initPhoneManager();
        initViews();
    }


    /**
     * With no intent or no "phone" extra, phone stays null and the screen opens in add mode.
     */
    private void initPhoneManager() {
        phoneManager = new BlackPhoneManager(this);
        Intent i = getIntent();
        if (i != null) {
            phone = i.getStringExtra("phone");
            name = i.getStringExtra("name");
        }
    }

    private void initViews() {

        findViewById(R.id.edit_title_layout).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColor()));

        ((LinearLayout) findViewById(R.id.custom_title_layout_left))
        .setOnClickListener(this);
        TextView title = ((TextView) findViewById(R.id.custom_title_label));
        TextView tipText = (TextView) findViewById(R.id.edit_tip_text);
        numberEdit = ((EditText) findViewById(R.id.number));

        nameEdit = ((EditText) findViewById(R.id.name));
        Button finishBtn = (Button) findViewById(R.id.edit_finish);

        Button importContactBtn = (Button) findViewById(R.id.edit_import_contact);
        Button importLogCallBtn = (Button) findViewById(R.id.edit_import_calllog);

        // Edit mode requires a non-empty phone extra; a name extra alone still opens add mode.
        // Edit mode hides the tip and both import buttons.
        if (!TextUtils.isEmpty(phone)) {
            title.setText(R.string.intl_antiharass_title_editlist_black);
            editMode = true;
            numberEdit.setText(phone);
            nameEdit.setText(name);
            tipText.setVisibility(View.GONE);
            importLogCallBtn.setVisibility(View.GONE);
            importContactBtn.setVisibility(View.GONE);
        } else {
            title.setText(R.string.intl_antiharass_title_addlist_black);
            tipText.setVisibility(View.VISIBLE);
            importLogCallBtn.setVisibility(View.VISIBLE);
            importContactBtn.setVisibility(View.VISIBLE);
        }
        numberEdit.requestFocus();
        numberEdit.setFocusable(true);
        numberEdit.setFocusableInTouchMode(true);


        // showSoftInput is posted to run 500 ms later on the UI thread instead of being called
        // while the views are still being set up.
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardRunnable(this), 500);

        finishBtn.setOnClickListener(this);
        importContactBtn.setOnClickListener(this);
        importLogCallBtn.setOnClickListener(this);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_title_layout_left:
            finish();
            break;
        case R.id.edit_finish:
            String number = numberEdit.getText().toString();
            // This local name hides the field; the original name is read below as this.name.
            String name = nameEdit.getText().toString();
            // Only the digits are checked and stored, as the imports store them and as an
            // incoming number is matched. Input without digits gets a toast and the screen stays open.
            String normalNumber = PhoneUtils.extractDigits(number);
            if (TextUtils.isEmpty(normalNumber)) {
                showToast(getResources().getString(
                        R.string.intl_antiharass_phone_noNone));
                return;
            }
            // The new record holds the typed name, which may be empty, and the digit-only number.
            CallRecord callRecord = new CallRecord();
            callRecord.name = name;
            callRecord.number = normalNumber;
            // Edit mode replaces the entry: a record rebuilt from the original extras is removed,
            // then the new one is blocked. If only the name changed, the same number is removed
            // and added again.
            if (editMode) {
                CallRecord src = new CallRecord();
                src.number = phone;
                src.name = this.name;
                phoneManager.removeBlackNumber(src);
                BlockHelper.blockNumber(phoneManager, callRecord);
                showToast(getResources().getString(
                        R.string.intl_antiharass_edit_success));
            } else {
                BlockHelper.blockNumber(phoneManager, callRecord);
                showToast(getResources().getString(
                        R.string.intl_antiharass_add_success));
            }
            // Both branches close the screen after saving.
            finish();
            break;
        case R.id.edit_import_contact: {
            // The request codes 0 and 1 are never checked in onActivityResult; only the "type"
            // extra decides what happens.
            launchActivity(this, ContactActivity.class, 0);
            break;
        }
        case R.id.edit_import_calllog: {
            launchActivity(this, CallLogActivity.class, 1);
            break;
        }
        }
    }

    private void launchActivity(Context context, Class<?> cls, int code) {
        Intent i = new Intent(context, cls);
        startActivityForResult(i, code);
    }

    /**
     * Null data leaves this screen open. A result without a "type" extra defaults to 0 and closes
     * it, the same as a started import.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            int type = data.getIntExtra("type", 0);
            switch (type) {
            case 0:// 已开始导入
                finish();
                break;
            // Type 1 means the user backed out of the import screen, so this screen stays.
            case 1:
                break;
            }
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
