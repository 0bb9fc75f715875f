/*
 * Shows the apps that were just locked, and leaves through the done action or the back key.
 * Package names arrive as a string-array extra and go into lockedPackages, and then ResultLoadTask
 * is started. An optional forwarded intent is kept so that finishWithResult can launch it before
 * the activity finishes.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.HashSet;

import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.utils.ThemeUtils;

public class AppLockRecommendedResultActivity extends Activity {

    public static final String EXTRA_LOCKED_APP = "locked_app";

    public static final String EXTRA_INTENT = "extra_intent";

    private TypefacedButton doneButton;

    ListView appListView;

    ResultAdapter adapter;

    /**
     * Filled only from the locked-app array extra. Duplicate names collapse.
     */
    HashSet<String> lockedPackages = new HashSet<String>();

    private Intent extraIntent = null;

    private View.OnClickListener clickListener = new ResultClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Runs after setupViews, so the adapter and the list view exist before the load task
        // starts.
        readIntentData();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_INTENT)) {
                extraIntent = (Intent) intent.getParcelableExtra(EXTRA_INTENT);
            } else {
                extraIntent = null;
            }
            if (intent.hasExtra(EXTRA_LOCKED_APP)) {
                String[] packages = intent.getStringArrayExtra(EXTRA_LOCKED_APP);
                // An empty array adds nothing. The load task still runs below, and it also runs
                // when there are no extras at all.
                if (packages.length != 0) {
                    for (String packageName : packages) {
                        lockedPackages.add(packageName);
                    }
                }
            }
        }
        new ResultLoadTask(this).execute(new Void[0]);
    }

    private void setupViews() {
        setContentView(R.layout.intl_activity_layout_applock_recommend_result);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);
        findViewById(R.id.custom_title_layout).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColorRes()));
        doneButton = (TypefacedButton) findViewById(R.id.applock_lock_recommended_btn);
        doneButton.setOnClickListener(clickListener);
        doneButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_submit_bg));
        doneButton.setTextColor(getResources().getColor(R.color.white));
        doneButton.setText(R.string.intl_applock_recommended_done);
        adapter = new ResultAdapter(this, this);

        appListView = (ListView) findViewById(R.id.applock_app_list);
        appListView.setSelector(R.drawable.applock_listcolor_no_selector);

        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.intl_load_animation);
        rotate.setInterpolator(new LinearInterpolator());
        findViewById(R.id.image_loading).startAnimation(rotate);
        ((TextView) findViewById(R.id.app_lock_recommended_slogan))
                .setText(R.string.intl_applock_recommended_result_title);
        ((TextView) findViewById(R.id.app_lock_recommended_instruction))
                .setText(R.string.intl_applock_recommended_result_subtitle);
    }

    /**
     * Reports the exit and launches the forwarded intent if there is one. Any Throwable from that
     * launch is swallowed, so finish always follows.
     */
    final void finishWithResult() {
        AppLockReport.reportActivity(4, 9,
                1);
        if (extraIntent != null) {
            try {
                startActivity(extraIntent);
            } catch (Throwable nfe) {
                // Nothing
            }
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through finishWithResult, so the forwarded intent
        // also runs on back. Other keys go to the base class.
        boolean retval = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            retval = true;
        } else {
            retval = super.onKeyUp(keyCode, event);
        }
        return retval;
    }

}
