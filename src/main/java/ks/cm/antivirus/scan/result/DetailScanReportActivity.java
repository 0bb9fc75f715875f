package ks.cm.antivirus.scan.result;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanReportHelper;
import ks.cm.antivirus.scan.ScanResultData;

/**
 * The detailed report of the last scan: what each part of the scan checked and found.
 */
public class DetailScanReportActivity extends KsBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_detail_scan_report);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(
                R.string.intl_scan_safe_result_detail_scan_report_card_title);
        PageShareData data = PageShareData.getInstance();
        ScanResultData summary = data.getSummary();
        if (summary == null) {
            data.updateSummary();
            summary = data.getSummary();
        }
        setCount(R.id.scan_report_apps, summary.maliceCount);
        setCount(R.id.scan_report_holes, summary.holeCount + summary.appHoleCount);
        setCount(R.id.scan_report_protects, summary.protectCount);
        setCount(R.id.scan_report_privacy, summary.cheatSmsCount + summary.urlCount);
        ((TextView) findViewById(R.id.scan_report_time)).setText(
                java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(
                        GlobalPref.getInstance().getLastScanTime())));
        ScanReportHelper.onReportOpened();
    }

    private void setCount(int viewId, int count) {
        ((TextView) findViewById(viewId)).setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_title_layout_left) {
            finish();
        }
    }
}
