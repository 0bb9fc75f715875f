/*
 * List screen of hole entries, each of which opens its detail screen in safe-page mode. initViews
 * hides each row and its divider when the row's check is false: CloudScanController.isRepaired for
 * towelroot, FakeIdGuard.isRepaired for FakeID, and isRootHoleApplicable for SMS. Clicking a row
 * starts its detail activity with VULNERABILITY_FOR_SAFE_PAGE set to true. The title's back area
 * and the back key both simply finish.
 */
package ks.cm.antivirus.scan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.scan.hole.CloudScanController;
import ks.cm.antivirus.scan.hole.FakeIdGuard;
import ks.cm.antivirus.utils.SmsUtils;
import ks.cm.antivirus.utils.DeviceUtils;

public class HoleDetailListActivity extends KsBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.intl_activity_layout_hole_lists);

        initViews();
    }

    private void initViews() {
        View titleLayout = findViewById(R.id.title_layout);
        // The title bar uses the current theme colour here, not the danger background.
        titleLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        LinearLayout backLayoutCustomTitle =
                (LinearLayout) findViewById(R.id.custom_title_layout_left);
        backLayoutCustomTitle.setOnClickListener(this);
        TextView pageTitle = (TextView) findViewById(R.id.custom_title_label);
        pageTitle.setText(getResources().getString(R.string.intl_scan_result_type_protect));

        LinearLayout fakeidHoleLayout = (LinearLayout) findViewById(R.id.fakeid_hole_layout_root);
        View fakeidHoleDivider = findViewById(R.id.fakeIdDivider);
        fakeidHoleLayout.setOnClickListener(this);

        LinearLayout towelrootHoleLayout =
                (LinearLayout) findViewById(R.id.towelroot_hole_layout_root);
        View towelrootHoleDivider = findViewById(R.id.towelrootDivider);
        towelrootHoleLayout.setOnClickListener(this);

        LinearLayout smsHoleLayout =
                (LinearLayout) findViewById(R.id.sms_hole_layout_root);
        View smsHoleDivider = findViewById(R.id.smsHoleDivider);
        smsHoleLayout.setOnClickListener(this);

        // Rows are visible by default and are hidden here only when their check is false. For
        // example, when FakeIdGuard.isRepaired returns false, both the FakeID row and its divider
        // are gone.
        boolean isTowelSupport = CloudScanController.isRepaired();
        boolean isFakeIdSupport = FakeIdGuard.isRepaired();
        boolean isSupportSms = isRootHoleApplicable();

        if (!isTowelSupport) {
            towelrootHoleLayout.setVisibility(View.GONE);
            towelrootHoleDivider.setVisibility(View.GONE);
        }

        if (!isSupportSms) {
            smsHoleLayout.setVisibility(View.GONE);
            smsHoleDivider.setVisibility(View.GONE);
        }
        
        if (!isFakeIdSupport) {
            fakeidHoleLayout.setVisibility(View.GONE);
            fakeidHoleDivider.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                this.finish();
                break;

            case R.id.fakeid_hole_layout_root: {
                Intent intent = new Intent(this, FakeIdHoleDetailActivity.class);
                // With this extra, FakeIdHoleDetailActivity hides its repair button and finishes
                // without a result on back.
                intent.putExtra("VULNERABILITY_FOR_SAFE_PAGE", true);
                IntentUtils.startActivity(this,intent);
            }
                break;

            case R.id.towelroot_hole_layout_root: {
                Intent intent = new Intent(this, TowelRootHoleDetailActivity.class);
                intent.putExtra("VULNERABILITY_FOR_SAFE_PAGE", true);
                IntentUtils.startActivity(this,intent);
            }
                break;

            case R.id.sms_hole_layout_root: {
                Intent intent = new Intent(this, VulnerabilityDetailsActivity.class);
                intent.putExtra("VULNERABILITY_FOR_SAFE_PAGE", true);
                IntentUtils.startActivity(this,intent);
            }
                break;

        }
    }

    // The SMS hole entry is only shown on API 17 and below.
    private boolean isRootHoleApplicable() {
        // All three conditions must hold: SDK at most 17, SMS available, and the device not
        // rooted. For example, on SDK 16 with SMS but a rooted device this returns false, and the
        // SMS row is hidden.
        return Build.VERSION.SDK_INT <= 17 && SmsUtils.isSmsAvailable(this) && !DeviceUtils.isRooted();
    }

}
