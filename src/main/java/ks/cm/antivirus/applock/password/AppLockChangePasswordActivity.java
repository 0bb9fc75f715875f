/*
 * Hosts the pattern and passcode fragments for changing the app lock and decides which one is
 * visible at start. onCreate reads the launch flags, wires both fragments to one
 * ActivityFragmentListener and passes them the intent. It then shows the passcode fragment if a
 * passcode is already configured or the screen came from the recommend flow, and the pattern
 * fragment otherwise. Completion ends in onPasswordChanged and cancel in onBackCancelled, which
 * subclasses may override.
 */
package ks.cm.antivirus.applock.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.common.KsBaseFragmentActivity;

public class AppLockChangePasswordActivity extends KsBaseFragmentActivity {

    public static final String EXTRA_LAUNCH_FROM_SETTING = "launch_from_setting";
    public static final String EXTRA_PROMPT_RESULT = "prompt_result";
    public static final String EXTRA_LAUNCH_MODE = "launch_mode";
    public static final String EXTRA_LAUNCH_FROM_RECOMMEND_PATTERN_SET = "launch_from_recommend_activity_and_pattern_has_set";
    public static final String EXTRA_APP = "app";
    private static final String TAG = "AppLockChangePasswordActivity";

    private Intent targetIntent = null;

    /**
     * Set from EXTRA_LAUNCH_FROM_RECOMMEND_PATTERN_SET; it also makes a method switch end the
     * activity instead of toggling fragments.
     */
    boolean fromRecommend = false;

    AppLockChangePasswordFg passwordFragment;
    AppLockChangeLockPatternFg patternFragment;
    
    private ChangeFragmentListener fragmentListener = new ActivityFragmentListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_applock_change_password);
        Intent intent_eidt = getIntent();
        if (intent_eidt != null) {
            fromRecommend = intent_eidt.getBooleanExtra(EXTRA_LAUNCH_FROM_RECOMMEND_PATTERN_SET, false);
            readIntent(intent_eidt);
        }

        FragmentManager fg = getSupportFragmentManager();
        // Both fragments come from the content layout, so they must be looked up after
        // setContentView.
        patternFragment = (AppLockChangeLockPatternFg) fg.findFragmentById(R.id.change_lock_pattern);
        passwordFragment = (AppLockChangePasswordFg) fg.findFragmentById(R.id.change_password);

        patternFragment.setChangeFragmentListener(fragmentListener);
        patternFragment.loadIntentExtras(intent_eidt);
        passwordFragment.setChangeFragmentListener(fragmentListener);
        passwordFragment.readIntent(intent_eidt);

        if (AppLockPrefs.getInstance().isPasswordConfigured() || fromRecommend) {
            passwordFragment.setUserVisibleHint(true);
            patternFragment.setUserVisibleHint(false);
        } else {
            passwordFragment.setUserVisibleHint(false);
            patternFragment.setUserVisibleHint(true);
        }
    }

    /**
     * Keeps the intent to open after a successful change; subclasses override this to read their
     * own extras instead.
     */
    protected void readIntent(Intent intent) {
        if (intent != null && intent.hasExtra(AppLockChangeLockPatternFg.EXTRA_INTENT)) {
            targetIntent = intent.getParcelableExtra(AppLockChangeLockPatternFg.EXTRA_INTENT);
        }

    }

    protected void onPasswordChanged() {
        finishAndLaunch();
    }

    /**
     * Sets RESULT_OK, finishes, then starts the target intent if one was read in onCreate.
     */
    private void finishAndLaunch() {
        setResult(Activity.RESULT_OK);
        finish();
        try {
            if (targetIntent != null) {
                startActivity(targetIntent);
            } else {
                setResult(Activity.RESULT_OK);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen ends it with RESULT_CANCELED and the canceled extra set to true.
        Intent result = new Intent();
        result.putExtra(AppLockChangeLockPatternFg.EXTRA_CANCELED, true);
        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }

    protected void onBackCancelled() {
        finish();
    }

    /**
     * Callbacks each fragment sends to its host.
     */
    public interface ChangeFragmentListener {
        void onComplete();

        void onModeChanged(ChangeMode mode);

        void onCancel();
    }
}
