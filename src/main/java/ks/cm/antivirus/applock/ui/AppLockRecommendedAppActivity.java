/*
 * Lets the user choose apps to lock from a recommended list, then puts the locking behind pattern
 * setup or pattern verification. Package names come from the launching intent into
 * selectedPackages: comma-separated recommendations capped at three, plus an optional notification
 * app. selectedCount drives the lock button's label and whether it can be clicked.
 * saveSelectedApps stores the joined set in AppLockPrefs, and lockSelectedApps, run from
 * onActivityResult, reads that stored string back, so the set must be saved before verification
 * returns. A title bar and a search bar swap places through animated modes, and the back key
 * closes search before it leaves the screen.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alterel.security_x86.R;

import java.util.HashSet;

import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.password.AppLockChangePasswordActivity;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.cmsgesture.ui.CheckPatternActivity;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.utils.ThemeUtils;

public class AppLockRecommendedAppActivity extends Activity {

    public static final String EXTRA_NOTIFICATION_APP = "notification_app";

    public static final String EXTRA_NOTIFICATION_CLSNAME = "notification_clsname";

    public static final String EXTRA_RECOMMEND_APPS = "recommend_apps";

    public static final String EXTRA_INTENT = "extra_intent";

    private static final String TAG = "AppLockRecommendedAppActivity";

    /**
     * Shared by the pattern-setup and pattern-check launches and by every retry, so all of their
     * results arrive in the same branch of onActivityResult.
     */
    private static final int REQUEST_CODE_VERIFY = 1;

    /**
     * MODE_HIDDEN and MODE_NORMAL are both 0. switchSearchMode handles 0, and any value other than
     * 1 or 2, in its default branch.
     */
    private static final int MODE_HIDDEN = 0;

    private static final int MODE_SEARCH = 1;

    private static final int MODE_SEARCH_ALT = 2;

    private static final int MODE_NORMAL = 0;

    ListView appListView;

    RecommendedAppAdapter adapter;

    private TypefacedButton lockButton;

    View searchLayout;

    EditText searchInput;

    View titleLayout;

    private Intent extraIntent = null;

    /**
     * A set, so repeated names collapse. saveSelectedApps later joins it with commas into the
     * stored selection.
     */
    HashSet<String> selectedPackages = new HashSet<String>();

    /**
     * Kept apart from the set and raised by each add in this file. updateLockButton shows this
     * number, not the set's size.
     */
    int selectedCount = 0;

    final Object lock = new Object();

    /**
     * True only between onResume and onPause.
     */
    boolean resumed = false;

    Handler handler = new SearchHandler(this);

    private View.OnClickListener clickListener = new RecommendedClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new RecommendedItemClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Runs before the notification extra is read, so the notification app is added after the
        // cap of three. For example, recommendations "a,b,c,d" select a, b and c (count 3), and a
        // notification app e then makes the count 4.
        loadRecommendedApps();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_INTENT)) {
                extraIntent = (Intent) intent.getParcelableExtra(EXTRA_INTENT);
            } else {
                extraIntent = null;
            }
            if (getIntent().hasExtra(EXTRA_NOTIFICATION_APP)) {
                String app = getIntent().getStringExtra(EXTRA_NOTIFICATION_APP);
                String clsname = getIntent().getStringExtra(EXTRA_NOTIFICATION_CLSNAME);
                // Both the package and the class name must be present. Otherwise the notification
                // app is neither reported nor selected.
                if ((app != null) && (clsname != null)) {
                    AppLockReport.reportActivityWithClass(2, 26,
                            app, clsname, 1);
                    selectedPackages.add(app);
                    selectedCount++;
                }
            }
        }
    }

    private void loadRecommendedApps() {
        if (getIntent().hasExtra(EXTRA_RECOMMEND_APPS)) {
            // The recommendation extra is one comma-separated string, for example "a,b" gives two
            // entries.
            String[] apps = getIntent().getStringExtra(EXTRA_RECOMMEND_APPS).split(",");
            for (String app : apps) {
                selectedPackages.add(app);
                // Pre-increment, then compare: the count starts at 0 here, so the loop stops right
                // after the third name is added. Shorter lists are added in full.
                if (++selectedCount >= 3) {
                    break;
                }
            }
        }
        // The list loader starts only after the preselection is in place.
        new RecommendedLoadTask(this).execute(new Void[0]);
    }

    private void setupViews() {
        setContentView(R.layout.intl_activity_layout_app_lock_recommanded);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);
        lockButton = (TypefacedButton) findViewById(R.id.applock_lock_recommended_btn);
        lockButton.setOnClickListener(clickListener);
        // Runs before any apps are counted, so the button starts in its grey, unclickable zero
        // state.
        updateLockButton();
        adapter = new RecommendedAppAdapter(this, this);
        appListView = (ListView) findViewById(R.id.applock_app_list);
        appListView.setOnItemClickListener(itemClickListener);
        //add header view
        LayoutInflater inflater = LayoutInflater.from(this);
        View headView = inflater.inflate(R.layout.intl_layout_applock_recommend_header, null, false);
        // The header is added as not selectable, so tapping it does not reach itemClickListener.
        // Item positions still count it.
        appListView.addHeaderView(headView, null, false);
        searchLayout = findViewById(R.id.custon_title_search_layout);
        titleLayout = findViewById(R.id.custom_title_layout);
        searchLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        titleLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        findViewById(R.id.main_title_btn_search).setOnClickListener(clickListener);
        findViewById(R.id.applock_input_delete_txt).setOnClickListener(clickListener);
        findViewById(R.id.applock_title_search_back).setOnClickListener(clickListener);
        searchInput = (EditText) findViewById(R.id.applock_input_filter_txt);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // The clear icon is shown only while the search field holds text.
        findViewById(R.id.applock_input_delete_txt).setVisibility(
            (searchInput.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);

        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.intl_load_animation);
        rotate.setInterpolator(new LinearInterpolator());
        findViewById(R.id.image_loading).startAnimation(rotate);
        appListView.setOnScrollListener(scrollListener);
    }

    /**
     * A count of zero or less gives the grey "select zero" label and an unclickable button. Any
     * positive count is formatted into the "some" string, for example 2 gives that label with 2,
     * on the submit background in white.
     */
    final void updateLockButton() {
        if (selectedCount <= 0) {
            lockButton.setText(R.string.intl_applock_recommended_lock_btn_seletct_zero);
            lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.applock_lock_recommended_app_btn_selector));
            lockButton.setTextColor(Color.parseColor("#a5a5a5"));
            lockButton.setClickable(false);
        } else {
            String btnText = String.format(
                    getString(R.string.intl_applock_recommended_lock_btn_seletct_some),
                    Integer.valueOf(selectedCount)
            );
            lockButton.setText(btnText);
            lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_submit_bg));
            lockButton.setTextColor(getResources().getColor(R.color.white));
            lockButton.setClickable(true);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retval = true;
        // With search open, back scrolls to the first row after the header and closes search, and
        // the key is consumed. Otherwise a back press is reported and handling falls through to
        // the base class.
        if ((searchLayout.getVisibility() == View.VISIBLE) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            appListView.setSelectionAfterHeaderView();
            switchSearchMode(MODE_HIDDEN);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AppLockReport.reportActivity(2, 27,
                        1);
            }
            retval = super.onKeyUp(keyCode, event);
        }
        return retval;
    }

    /**
     * Mode 1 and mode 2 run the same animations and differ only in the listener attached to the
     * title bar's hide animation. The default branch restores the title, clears the query and
     * hides the keyboard.
     */
    final void switchSearchMode(int mode) {
        Animation animation;
        switch (mode) {
            default: {
                animation = AnimationUtils.loadAnimation(getApplication(), R.anim.intl_search_bar_move_up_from_bottom);
                animation.setAnimationListener(new RecommendedAppMoveUpListener(this));
                searchLayout.startAnimation(animation);
                titleLayout.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.intl_move_up_from_bottom));
                titleLayout.setVisibility(View.VISIBLE);
                searchInput.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0);
                break;
            }
            case MODE_SEARCH: {
                Animation hiddenAnimal = AnimationUtils.loadAnimation(getApplication(), R.anim.intl_move_down_to_bottom);
                hiddenAnimal.setAnimationListener(new InputAnimationListener(this));
                titleLayout.startAnimation(hiddenAnimal);
                searchLayout.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.intl_search_bar_move_down_to_bottom));
                searchLayout.setVisibility(View.VISIBLE);
                break;
            }
            case MODE_SEARCH_ALT: {
                Animation hiddenAnimal = AnimationUtils.loadAnimation(getApplication(), R.anim.intl_move_down_to_bottom);
                hiddenAnimal.setAnimationListener(new RecommendedAppMoveDownEndListener(this));
                titleLayout.startAnimation(hiddenAnimal);
                searchLayout.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.intl_search_bar_move_down_to_bottom));
                searchLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Reports each selected package, then stores the set as one comma-joined string, for example
     * {a, b} becomes "a,b". HashSet order is not fixed, so the order of the string is not either.
     */
    final void saveSelectedApps() {
        for (String pkg : selectedPackages) {
            AppLockReport.reportActiveState(5, pkg,
                    1);
        }
        String result = TextUtils.join(",", selectedPackages.toArray());
        AppLockPrefs.getInstance().setPasswordToken(result);
    }

    /**
     * With no pattern set, the password setup screen opens in launch mode 3. Otherwise the pattern
     * check opens with the lock-method switch enabled. Both report back under REQUEST_CODE_VERIFY.
     */
    final void checkPasswordSetup() {
        Intent intent;
        if (!PatternUtils.isPatternSet()) {
            startActivityForResult(
                    intent = new Intent(this, AppLockChangePasswordActivity.class)
                            .putExtra("launch_mode", 3)
                            .putExtra("prompt_result", false),
                    REQUEST_CODE_VERIFY);
        } else {
            startActivityForResult(
                    intent = new Intent(this, CheckPatternActivity.class)
                            .putExtra("extra_title", getString(R.string.intl_menu_applock))
                            .putExtra("extra_subtitle", getString(R.string.intl_lockpattern_set_by_findphone))
                            .putExtra("extra_user_our_confirm", true)
                            .putExtra("enable_lock_method_switch", true),
                    REQUEST_CODE_VERIFY);
        }
    }

    /**
     * Turns locking and notifications on, starts the lock service, then locks each package in the
     * stored comma string and copies that string into the security-email preference.
     */
    private void lockSelectedApps() {
        AppLockPrefs.getInstance().setLockEnabled(true);
        AppLockPrefs.getInstance().setNotificationEnabled(true);
        LockServiceClient.setAltMode(true);

        AppLockPrefs.getInstance().markGuideShown();
        AppLockUtil.getAccountName();
        LockServiceClient.start();

        String result = AppLockPrefs.getInstance().getPasswordToken();
        AppLockPrefs.getInstance().setSecurityEmail(result);
        String[] pkgList = result.split(",");
        for (String pkg : pkgList) {
            LockServiceClient.lockApp(pkg);
            AppLockReport.reportActivityWithApp(2, 19,
                    pkg, 1);
        }
        // The lock window is set up only when the stored selection is non-empty.
        if ((result != null) && (result.length() > 0)) {
            LockServiceClient.initLockWindow();
        }
    }

    private void startResultActivity() {
        Intent showIntent = new Intent(this, AppLockRecommendedResultActivity.class);
        // The result screen gets the same stored selection, split back into an array.
        showIntent.putExtra(
                AppLockRecommendedResultActivity.EXTRA_LOCKED_APP,
                AppLockPrefs.getInstance().getPasswordToken().split(","));
        showIntent.putExtra(AppLockRecommendedResultActivity.EXTRA_INTENT, extraIntent);
        startActivity(showIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VERIFY) {
            // Success locks the apps, opens the result screen and closes this one. Code 4 runs the
            // setup-or-check choice again. Code 5 opens password change with the current pattern
            // state, and its result loops back here. Any other code leaves this screen open and
            // unchanged.
            if (resultCode == Activity.RESULT_OK) {
                lockSelectedApps();
                startResultActivity();
                finish();
            } else {
                if (resultCode == 4) {
                    checkPasswordSetup();
                } else if (resultCode == 5) {
                    Intent resetIntent = new Intent();
                    resetIntent.setClass(this, AppLockChangePasswordActivity.class);
                    resetIntent.putExtra(
                            "launch_from_recommend_activity_and_pattern_has_set",
                            PatternUtils.isPatternSet());
                    resetIntent.putExtra("prompt_result", false);
                    startActivityForResult(resetIntent, REQUEST_CODE_VERIFY);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

}
