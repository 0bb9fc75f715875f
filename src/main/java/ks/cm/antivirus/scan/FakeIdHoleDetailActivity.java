/*
 * Detail screen for the FakeID hole that can report a repair choice back to its caller. The
 * VULNERABILITY_FOR_SAFE_PAGE extra selects one of two modes. In safe-page mode the action button
 * is hidden, theme colours are used, the repaired text is shown, and back simply finishes.
 * Otherwise the screen shows danger styling and the action button, and each exit returns RESULT_OK
 * with a boolean hole_repair extra that is true only for the button. onResume updates the button
 * from FakeIdGuard.isRepaired each time and disables it once the hole is repaired.
 */
package ks.cm.antivirus.scan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.scan.hole.FakeIdGuard;

public class FakeIdHoleDetailActivity extends KsBaseActivity implements View.OnClickListener {

    private Button okButton;
    /**
     * Read from the intent in initViews. It selects the styling and what the back key does.
     */
    private boolean fromSafePage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.intl_activity_layout_fakeid_details);
        // initViews must run here, before onResume, because onResume uses okButton.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FakeIdGuard.isRepaired()) {
            okButton.setEnabled(false);
            // #66000000 is black at alpha 0x66 (102 of 255, about 40% opacity), giving the
            // disabled look.
            okButton.setTextColor(Color.parseColor("#66000000"));
            okButton.setText(R.string.intl_scan_result_type_hole_repaired);
        } else {
            okButton.setEnabled(true);
            okButton.setTextColor(getResources().getColor(R.color.white));
            okButton.setText(R.string.intl_detail_page_fakeid_one_click_to_defense);
        }
    }

    private void initViews() {
        View titleLayout = findViewById(R.id.title_layout);
        LinearLayout vulnerabilityHeader =
                (LinearLayout) findViewById(R.id.vulnerabilility_header);
        LinearLayout backLayoutCustomTitle =
                (LinearLayout) findViewById(R.id.custom_title_layout_left);
        backLayoutCustomTitle.setOnClickListener(this);
        TextView pageTitle = (TextView) findViewById(R.id.custom_title_label);
        pageTitle.setText(getResources().getString(R.string.intl_scan_result_type_hole_fakeid_text));
        TextView tvHeaderFixStatus = (TextView) findViewById(R.id.fakeid_header_fix_status);
        TextView tvSubheadTitle =
                (TextView) findViewById(R.id.fakeid_details_subhead_harm_title);
        tvSubheadTitle.getPaint().setFakeBoldText(true);

        TextView tvSubheadPrincipleTitle = (TextView) findViewById(R.id.fakeid_details_subhead_principle_title);
        tvSubheadPrincipleTitle.getPaint().setFakeBoldText(true);

        TextView tvSubheadRepairTitle = (TextView) findViewById(R.id.fakeid_details_subhead_repair_title);
        tvSubheadRepairTitle.getPaint().setFakeBoldText(true);

        okButton = (Button) findViewById(R.id.dialog_btn_ok);
        okButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Defaults to false, so a launch without the extra shows the repair mode.
        fromSafePage =
                intent.getBooleanExtra("VULNERABILITY_FOR_SAFE_PAGE",
                        false);

        if (fromSafePage) {
            okButton.setVisibility(View.GONE);
            // In safe-page mode the button is gone, but onResume still updates its enabled state
            // and text.
            titleLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
            vulnerabilityHeader.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
            tvHeaderFixStatus.setText(getResources().getString(R.string.intl_scan_result_type_hole_repaired));
        } else {
            okButton.setVisibility(View.VISIBLE);

            titleLayout.setBackgroundResource(R.drawable.intl_scanresult_detail_title_bg);
            vulnerabilityHeader.setBackgroundColor(getResources().getColor(
                    R.color.intl_backgroud_color_danger));
            tvHeaderFixStatus.setText(getResources().getString(R.string.intl_detail_page_fakeid_title_name));
        }

        TextView tvVulnerabilityTip = (TextView) findViewById(R.id.tv_vulnerability_details_tip);
        // Any exception while building the tip is only printed, and this code then leaves the tip
        // text unset.
        try {
            FakeIdImageGetter imgGetter = new FakeIdImageGetter(this);
            // Html.fromHtml passes the image tag's source to FakeIdImageGetter.
            // BufferType.SPANNABLE stores the text as a spannable.
            tvVulnerabilityTip.setText(
                    Html.fromHtml("<img src=\"2130838131\">   " + getString(R.string.intl_detail_page_fakeid_hint), imgGetter, null),
                            TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void finishWithResult(boolean repairResult) {
        Intent result = new Intent();
        // The caller reads hole_repair: it is true from the action button and false from the back
        // key or the title's back area.
        result.putExtra("hole_repair", repairResult);
        setResult(RESULT_OK, result);
        finish();
        // Called right after finish to replace the exit animation: 0 means no enter animation, and
        // activity_out plays for the screen that is leaving.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        // From the safe page, back finishes without setting a result. The title's back area still
        // returns a false result.
        if (fromSafePage) {
            finish();
        } else {
            finishWithResult(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left: {
                finishWithResult(false);
            }
                break;

            case R.id.dialog_btn_ok: {
                finishWithResult(true);
            }
                break;
            default:
                break;
        }
    }

}
