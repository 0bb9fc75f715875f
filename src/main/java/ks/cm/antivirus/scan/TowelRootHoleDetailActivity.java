package ks.cm.antivirus.scan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.scan.hole.CloudScanController;

/**
 * The detail screen of the kernel root-exploit hole. OK answers the caller with "hole_repair" true, which turns the defence on.
 * Opened with "VULNERABILITY_FOR_SAFE_PAGE" it only explains, without the button.
 */
public class TowelRootHoleDetailActivity extends KsBaseActivity implements View.OnClickListener {

    private Button okButton;
    private boolean fromSafePage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_towelroot_details);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_scan_result_type_hole_towelroot);
        ((TextView) findViewById(R.id.hole_details_content)).setText(R.string.intl_scan_result_type_hole_towelroot_brief);
        okButton = (Button) findViewById(R.id.dialog_btn_ok);
        okButton.setOnClickListener(this);
        fromSafePage = getIntent().getBooleanExtra("VULNERABILITY_FOR_SAFE_PAGE", false);
        okButton.setVisibility(fromSafePage ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CloudScanController.isRepaired()) {
            okButton.setEnabled(false);
            okButton.setTextColor(Color.parseColor("#66000000"));
            okButton.setText(R.string.intl_scan_result_type_hole_repaired);
        } else {
            okButton.setEnabled(true);
            okButton.setText(R.string.intl_scan_result_type_towel_root_defense);
        }
    }

    private void finishWithResult(boolean repairResult) {
        Intent result = new Intent();
        result.putExtra("hole_repair", repairResult);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (fromSafePage) {
            finish();
        } else {
            finishWithResult(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.custom_title_layout_left) {
            onBackPressed();
        } else if (id == R.id.dialog_btn_ok) {
            finishWithResult(true);
        }
    }
}
