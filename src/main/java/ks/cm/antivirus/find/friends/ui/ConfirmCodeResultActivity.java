/*
 * Shows the outcome of a confirmation-code check. onCreate inflates the layout and caches views,
 * then handleIntent reads the launching intent to choose the success or expired panel. Each of
 * those show methods hides the checking layout, reveals the result layout, and fills in the
 * contact name and result image. The animating flag decides whether onResume and onPause drive the
 * invitation animation, and every state method shown here resets it to false. Clicking OK or the
 * title back button returns RESULT_OK, and the expired button also opens the friend guide screen.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;

public class ConfirmCodeResultActivity extends KsBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. EXTRA_RESULT_PAGE holds a boolean where true selects the success panel,
     * and EXTRA_RESULT_DISPLAY_NAME supplies the text for the contact name.
     */
    public final static String EXTRA_RESULT_PAGE = "resultPage";
    public final static String EXTRA_RESULT_DISPLAY_NAME = "resultDisplayName";
    public final static String EXTRA_CONFIRM_CODE = "confirm_code";
    public final static String EXTRA_IS_USED_HELP = "isUsedHelp";
    private View titleView;
    private View checkingLayout;
    private View resultLayout;
    private View successLayout;
    private View expiredLayout;
    private TextView expiredText;
    private InvitationAnimationView animationView;
    private ImageView resultImage;
    private TextView contactNameText;
    
    /**
     * When true, onResume starts and onPause stops the invitation animation, so it only runs while
     * the screen is visible.
     */
    private boolean animating = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_confrim_code_result);
        // Must follow initViews, because both show methods write straight into the cached view
        // fields.
        initViews();
        handleIntent();
    }

    private void initViews() {
        View rootLayout = findViewById(R.id.confirm_code_root_layout);
        // The root background takes the colour resource of the current theme.
        int theme = ThemeUtils.getBackgroundColorRes();
        rootLayout.setBackgroundColor(getResources().getColor(theme));
        titleView = findViewById(R.id.title);
        checkingLayout = findViewById(R.id.checking_layout);
        resultLayout = findViewById(R.id.result_layout);
        successLayout = findViewById(R.id.success_layout);
        expiredLayout = findViewById(R.id.expired_layout);
        resultImage= (ImageView)findViewById(R.id.result_image);
        contactNameText = (TextView)findViewById(R.id.contact_name);
        expiredText = (TextView)findViewById(R.id.expired_text);
        animationView = (InvitationAnimationView)findViewById(R.id.inviation_anim);
        LinearLayout left_btn = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        left_btn.setOnClickListener(this);
        left_btn.setVisibility(View.VISIBLE);
        View okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        View btnSendAgain = findViewById(R.id.btn_expired);
        btnSendAgain.setOnClickListener(this);        
    }
    
    private void handleIntent() {
        final Intent intent = getIntent();
        // A missing EXTRA_RESULT_PAGE reads as false, so any intent without it lands on the
        // expired panel. Only a null intent closes the screen without showing a result.
        if(intent != null) {
            final boolean isSuccess = intent.getBooleanExtra(EXTRA_RESULT_PAGE, false);
            String displayName = intent.getStringExtra(EXTRA_RESULT_DISPLAY_NAME);
            if(isSuccess) {
                showSuccessResult(displayName);
            } else {
                showExpiredResult(displayName);
            }
            return;
        }
        finishWithoutResult();
    }

    private void finishWithoutResult() {
        animating = false;
        checkingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        // RESULT_CANCELED tells the caller that no result was shown.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showExpiredResult(String displayName) {
        animating = false;
        titleView.setVisibility(View.VISIBLE);
        checkingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        expiredLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        // The expired text is formatted from a string resource with one extra argument before it
        // is shown.
        final String resultString = getResources().getString(R.string.intl_findmyfamily_confirmcode_expired, "");
        expiredText.setText(resultString);
        contactNameText.setText(displayName);
        resultImage.setImageResource(R.drawable.intl_findfriends_sms_failed);
    }

    private void showSuccessResult(String displayName) {
        animating = false;
        titleView.setVisibility(View.VISIBLE);
        checkingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.VISIBLE);
        expiredLayout.setVisibility(View.GONE);
        contactNameText.setText(displayName);
        resultImage.setImageResource(R.drawable.intl_findfriends_sms_success);
        // The OK button is looked up again rather than cached, and only the success path makes it
        // visible.
        View okButton = findViewById(R.id.btn_ok);
        okButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animation from offset 0 only while a check is still marked as in progress.
        if(animating) {
            animationView.startAnimation(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(animating) {
            animationView.stopAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK and the title back button share one outcome: report success and close.
            case R.id.btn_ok:
            case R.id.custom_title_layout_left: {
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.btn_expired:{
                // Passes the same "setGuideMode" false extra that FindFriendsActivity uses when it
                // opens the guide.
                final Intent intent = new Intent(this, ChooseFriendGuideActivity.class);
                intent.putExtra("setGuideMode", false);
                IntentUtils.startActivity(this, intent);
                // The guide is started first and this screen then finishes with RESULT_OK, so the
                // caller sees the same result as an OK click.
                setResult(RESULT_OK);
                finish();
                break;
            }
            default:
                break;
        }
    }
}
