package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;

import java.util.HashSet;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.theme.ui.PromoteThemeInstanceActivity;
import ks.cm.antivirus.applock.theme.ui.ThemeListActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.main.GlobalPref;

/**
 * The list of launchable apps with a lock switch on each row; locked apps come first. The title
 * bar searches the list and opens a menu with settings, themes and feedback. The screen is reached
 * only through the pattern or passcode check, so it closes when it goes to the background, except
 * on the way to its own settings, theme list or the feedback mail.
 */
public class AppLockActivity extends Activity {

    private static final String TAG = "AppLock.ui";

    private static final String PROMOTE_URL = "https://promo.example/diwali/?cmsInstalled=1";

    static final int SEARCH_MODE_OFF = 0;
    static final int SEARCH_MODE_ON = 1;

    /** hintMode values: the MIUI instructions, the floating window suggestion, no hint. */
    static final int HINT_INSTRUCTION = 0;
    static final int HINT_FLOATING_WINDOW = 1;
    static final int HINT_NONE = -1;

    ListView appListView;
    AppListAdapter appListAdapter;
    /**
     * Packages locked at present; kept in step with the stored comma-joined list.
     */
    final HashSet<String> lockPackageList = new HashSet<String>();
    /**
     * Message 0 filters the list by the text in obj, message 1 brings the loaded list.
     */
    final Handler handler = new AppLockActivityHandler(this);
    Toast toast;

    /** The title bar, which the search bar replaces while searching. */
    View searchBar;
    private View searchLayout;
    EditText searchInput;
    /** Set while entering search mode, so the keyboard opens once the title bar is gone. */
    boolean showKeyboard = false;

    PopupWindow menuPopup;
    /** Set when the menu is built, so its rows are widened once before the first draw. */
    boolean needsWidthFix = false;

    int hintMode = HINT_NONE;
    /** Set once the floating window suggestion was followed, which hides it. */
    boolean hintPending = false;

    private boolean stayOpen = false;

    private final View.OnClickListener clickListener = new TitleClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_applock);
        setupViews();
        if (!AppLockPrefs.getInstance().isLockEnabled()) {
            // The first set-up, as the recommended apps' one: the device account kept, the lock on.
            AppLockUtil.getAccountName();
            AppLockPrefs.getInstance().setLockEnabled(true);
        }
        LockServiceClient.start();
        new AppDataLoadingThread(this).start();
    }

    private void setupViews() {
        searchBar = findViewById(R.id.custom_title_layout);
        searchLayout = findViewById(R.id.custon_title_search_layout);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);
        findViewById(R.id.main_title_btn_right).setOnClickListener(clickListener);
        findViewById(R.id.main_title_btn_search).setOnClickListener(clickListener);
        findViewById(R.id.applock_title_search_back).setOnClickListener(clickListener);
        findViewById(R.id.applock_input_delete_txt).setOnClickListener(clickListener);
        findViewById(R.id.applock_app_list_hint_layout).setOnClickListener(clickListener);

        searchInput = (EditText) findViewById(R.id.applock_input_filter_txt);
        searchInput.addTextChangedListener(new AppLockPinWatcher(this));
        searchInput.setOnEditorActionListener(new LockEditorActionListener(this));
        findViewById(R.id.applock_input_delete_txt).setVisibility(View.INVISIBLE);

        appListAdapter = new AppListAdapter(this, this);
        appListView = (ListView) findViewById(R.id.applock_app_list);
        appListView.setAdapter(appListAdapter);
        appListView.setOnItemClickListener(new AppLockItemClickListener(this));

        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.intl_load_animation);
        rotate.setInterpolator(new LinearInterpolator());
        findViewById(R.id.image_loading).startAnimation(rotate);
        refreshHintLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stayOpen = false;
        refreshHintLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        // The lock window follows the locked list edited here.
        new Thread(new LockWindowCleanupTask(this)).start();
        if (!stayOpen && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        if (appListAdapter != null) {
            appListAdapter.clearIconCache();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(SEARCH_MODE_OFF);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menuPopup == null) {
                createMenuPopup();
            }
            updateTitleBar();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The loaded list is shown in place of the loading animation.
     */
    final void onAppListLoaded() {
        View loading = findViewById(R.id.image_loading);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);
        appListView.setVisibility(View.VISIBLE);
        AppLockUtil.logMessage(TAG, "App list loaded, locked=" + lockPackageList);
    }

    /**
     * The theme banner on top of the list opens the theme promotion.
     */
    final void onHeaderItemClick() {
        stayOpen = true;
        PromoteThemeInstanceActivity.launchInstance(this, PROMOTE_URL);
    }

    final void createMenuPopup() {
        View content = LayoutInflater.from(this).inflate(R.layout.intl_menu_applock, null);
        content.findViewById(R.id.applock_menu_item_settings).setOnClickListener(clickListener);
        content.findViewById(R.id.applock_menu_item_theme).setOnClickListener(clickListener);
        content.findViewById(R.id.applock_menu_item_feedback).setOnClickListener(clickListener);
        needsWidthFix = true;
        content.getViewTreeObserver().addOnPreDrawListener(new AppLockPreDrawListener(this));
        menuPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(0));
        menuPopup.setOutsideTouchable(true);
    }

    /**
     * The menu button opens the menu under it, or closes it when open.
     */
    final void updateTitleBar() {
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            menuPopup.showAsDropDown(findViewById(R.id.main_title_btn_right));
        }
    }

    /**
     * SEARCH_MODE_ON swaps the title bar for the search bar and opens the keyboard; any other
     * mode goes back to the title bar and shows the whole list.
     */
    final void setSearchMode(int mode) {
        if (mode == SEARCH_MODE_ON) {
            showKeyboard = true;
            Animation hide = AnimationUtils.loadAnimation(this, R.anim.intl_move_down_to_bottom);
            hide.setAnimationListener(new SearchAnimationListener(this));
            searchBar.startAnimation(hide);
            searchLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.intl_search_bar_move_down_to_bottom));
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            showKeyboard = false;
            searchLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.intl_search_bar_move_up_from_bottom));
            searchLayout.setVisibility(View.GONE);
            searchBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.intl_move_up_from_bottom));
            searchBar.setVisibility(View.VISIBLE);
            searchInput.setText("");
            handler.removeMessages(0);
            appListAdapter.setFilter("");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    /**
     * Devices that keep the floating window permission off get the suggestion to turn it on,
     * until it was followed; devices needing special handling get the instructions; others no
     * hint.
     */
    final void refreshHintLayout() {
        View hintLayout = findViewById(R.id.applock_app_list_hint_layout);
        TextView hintText = (TextView) findViewById(R.id.applock_app_list_hint_text);
        if (!hintPending && DeviceModelUtil.needsFloatingWindowGuideDialog()
                && !DeviceModelUtil.isMiuiFloatingWindowEnabled()
                && !AppLockPrefs.getInstance().isFloatWindowHintClicked()) {
            hintMode = HINT_FLOATING_WINDOW;
            hintText.setText(R.string.intl_applock_miui_suggest_turn_on_floating_window);
            hintLayout.setVisibility(View.VISIBLE);
        } else if (AppLockUtil.needsSpecialHandling()) {
            hintMode = HINT_INSTRUCTION;
            hintText.setText(R.string.intl_applock_miui_dialog_content);
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintMode = HINT_NONE;
            hintLayout.setVisibility(View.GONE);
        }
    }

    final void openSettings() {
        stayOpen = true;
        // The settings screen is a secured one; it opens without asking for the password again.
        GlobalPref.getInstance().setAppLockUnlocked(true);
        startActivity(new Intent(this, AppLockSettingActivity.class));
    }

    final void openThemeSettings() {
        stayOpen = true;
        startActivity(new Intent(this, ThemeListActivity.class));
    }

    /**
     * The mail app takes over the screen; this one stays open behind it.
     */
    final void onFeedbackSent() {
        stayOpen = true;
    }
}
