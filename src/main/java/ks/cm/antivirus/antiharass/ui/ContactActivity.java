/*
 * Lists the device contacts, lets the user check some, and hands the checked records to
 * AddBlackThread to be added to the black list. onCreate loads the records through ContactHelper,
 * finds the views, then builds the adapter. When there is at least one contact it also builds a
 * first-letter index and a floating letter popup, which LetterSortedBar drives through
 * LetterChangeListener and HideLetterRunnable. The adapter reports selection counts through
 * messageHandler, and ContactHandler uses them to relabel the import button. Leaving the screen by
 * back or title sets a result Intent whose "type" extra is 1, while starting an import sets 0.
 */
package ks.cm.antivirus.antiharass.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ks.cm.antivirus.antiharass.adapter.ContactAdapter;
import ks.cm.antivirus.antiharass.interfaces.IScanCallback;
import ks.cm.antivirus.antiharass.logic.AddBlackThread;
import ks.cm.antivirus.antiharass.logic.HandlerScanCallback;
import ks.cm.antivirus.antiharass.logic.HandlerUtil;
import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.antiharass.phone.ContactHelper;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.PinyinUtil;

/**
 * 从联系人列表导入的黑名单
 * 
 */
public class ContactActivity extends KsBaseActivity implements
        View.OnClickListener {
    // 排序的字母
    TextView letterPopup;
    /**
     * Shown in place of the list when the loader returned null or the adapter has no rows.
     */
    private TextView emptyView;
    // 联系人列表
    ListView listView;
    private ContactAdapter adapter;
    /**
     * Filled by ContactHelper in loadContacts and may be null, which setupList handles like an
     * empty list except that the letter bar is left visible.
     */
    private List<CallRecord> contacts = null;
    /**
     * Package-visible so ContactHandler can relabel it with the selected count.
     */
    Button importButton = null;
    // 界面操作回调
    private IScanCallback scanCallback;
    // 联系人Thread处理
    private HandlerUtil handlerUtil;
    /**
     * Set only on the path that ran initLetterBar; onDestroy removes the popup window only when it
     * is true.
     */
    private boolean hasContacts = false;
    private LetterSortedBar letterBar;
    /**
     * Created in initLetterBar on the UI thread; LetterChangeListener posts and cancels
     * hideRunnable on it.
     */
    Handler handler;
    /**
     * Parallel to contacts: sectionLetters[i] is the pinyin key of contacts.get(i).
     */
    String[] sectionLetters;// 联系人列表首字母集合

    HideLetterRunnable hideRunnable;
    /**
     * Maps each key to the first list position that has it.
     */
    HashMap<String, Integer> letterPositions;
    // 联系人选中状态变化Handler处理
    private Handler messageHandler = new ContactHandler(this);

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intl_antiharass_import_contact_layout);
        // Contacts must be loaded before setupList reads them, and initViews must find the views
        // before setupList changes their visibility.
        loadContacts();
        initViews();
        setupList();
    }

    /**
     * The contact query runs on the calling UI thread. The HandlerUtil/HandlerScanCallback pair
     * built here is later handed to AddBlackThread.
     */
    private void loadContacts() {
        contacts = ContactHelper.getInstance().getContactRecords(this);
        handlerUtil = new HandlerUtil(this);
        scanCallback = new HandlerScanCallback(handlerUtil);
    }

    /**
     * The left title area and the import button both route to onClick, which switches on the view
     * id.
     */
    private void initViews() {
        ((LinearLayout) findViewById(R.id.custom_title_layout_left))
                .setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(getResources()
                .getString(R.string.intl_antiharass_edit_import_contact_text));
        listView = (ListView) findViewById(R.id.antiharass_importfromcontact_list);
        emptyView = (TextView) findViewById(R.id.antiharass_importfromcontact_list_none);

        // Inflated with no parent because it is added to the window manager as its own floating
        // window rather than to this layout.
        letterPopup = (TextView) LayoutInflater.from(this).inflate(
                R.layout.intl_antiharass_sortbar_letter_view, null);
        // Stays hidden until a bar letter is touched.
        letterPopup.setVisibility(View.GONE);
        importButton = (Button) findViewById(R.id.custom_btn_left);
        // The starting label, before the adapter has reported any selection.
        importButton.setText(getString(R.string.intl_antiharass_btn_import_none_select));
        importButton.setOnClickListener(this);
    }

    /**
     * Has three outcomes. A null list shows the empty view and hides the list. An empty adapter
     * also hides the letter bar. Otherwise the letter index is built, hasContacts is set, and the
     * adapter is attached.
     */
    private void setupList() {
        if (contacts != null) {
            adapter = new ContactAdapter(this, contacts, messageHandler);
            // 没有联系人
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                findViewById(R.id.numSortView).setVisibility(View.GONE);
            } else {
                initLetterBar();
                hasContacts = true;
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(adapter);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the lookup used to jump from a bar letter to a list row. Each record is keyed by
     * String.valueOf(PinyinUtil.toPinyin(...)) of its name, or of its number when the name is
     * empty. With keys A, A, B in list order, sectionLetters becomes [A, A, B] and letterPositions
     * becomes {A=0, B=2}, because only the first position of a key is stored.
     */
    private void initLetterBar() {
        handler = new Handler();
        hideRunnable = new HideLetterRunnable(this);
        letterPositions = new HashMap<String, Integer>();

        if (contacts != null && contacts.size() != 0) {
            int position = 0;
            sectionLetters = new String[contacts.size()];
            String lastName = null;
            for (CallRecord record : contacts) {
                String name = TextUtils.isEmpty(record.name) ? record.number
                        : record.name;
                lastName = String.valueOf(PinyinUtil.toPinyin(name));
                if (!letterPositions.containsKey(lastName)) {
                    letterPositions.put(lastName, position);
                }
                sectionLetters[position] = lastName;
                position++;
            }
        }
        // A wrap-sized application window that takes neither focus nor touches, so the popup lies
        // over the list without taking input from it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Any exception from addView is caught and dropped, and setup continues with the bar
        // listener.
        try {
            windowManager.addView(letterPopup, lp);
        } catch (Exception e) {
        }
        // The bar listener is attached only here, so with no contacts the bar never reports
        // letters.
        letterBar = (LetterSortedBar) findViewById(R.id.numSortView);
        letterBar.setOnTouchingLetterChangedListener(new LetterChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_btn_left: {
            // 加入黑名单
            if (adapter != null) {
                // Collects the records whose checked flag the adapter has set.
                List<CallRecord> selectRecords = new ArrayList<CallRecord>();
                List<CallRecord> records =  adapter.getItems();
                for (CallRecord record : records) {
                    if (record.checked) {
                        selectRecords.add(record);
                    }
                }
                // When nothing is checked, a toast is shown and the screen stays open.
                if (selectRecords == null || selectRecords.size() == 0) {
                    BlockHelper.showToast(
                            this,
                            getResources().getString(
                                    R.string.intl_antiharass_select_none),
                            true);
                } else {
                    // The callback's onStart runs on the UI thread before the worker thread
                    // starts.
                    scanCallback.onStart();
                    // Type 0 tells EditActivity that an import began, which makes it finish as
                    // well.
                    setResultType(0);
                    AddBlackThread addBlackThread = new AddBlackThread(this,
                            scanCallback, selectRecords);
                    addBlackThread.start();
                }
            }
            break;
        }
        case R.id.custom_title_layout_left: {
            // Type 1 makes EditActivity stay open.
            setResultType(1);
            finish();
        }
            break;
        }
    }
    /**
     * Only the first press of back (repeat count 0) sets type 1 and finishes. The event still goes
     * to super in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getRepeatCount() == 0) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                setResultType(1);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The popup was added through the window manager apart from the activity layout, so it is
     * removed here before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (hasContacts) {
            if (letterPopup != null) {
                letterPopup.setVisibility(View.GONE);
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(letterPopup);
            }
        }

        super.onDestroy();
    }

    /**
     * The result code is always RESULT_OK, and the choice travels only in the "type" extra.
     */
    private void setResultType(int type) {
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
