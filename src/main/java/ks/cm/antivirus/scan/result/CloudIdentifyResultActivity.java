package ks.cm.antivirus.scan.result;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.PageShareData;

/**
 * Lists the apps the cloud has now identified (the packages in the "packages" extra), each with
 * the verdict the last scan holds for it.
 */
public class CloudIdentifyResultActivity extends KsBaseActivity implements View.OnClickListener {

    public static final String EXTRA_PACKAGES = "packages";

    private final List<ResultItemInfo> items = new ArrayList<ResultItemInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_cloud_identify_result);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_cloud_identify_title);
        loadItems();
        ListView list = (ListView) findViewById(R.id.cloud_identify_list);
        list.setAdapter(new CloudResultAdapter(this, this, items));
    }

    private void loadItems() {
        ArrayList<String> packages = getIntent().getStringArrayListExtra(EXTRA_PACKAGES);
        if (packages == null) {
            return;
        }
        PackageManager pm = getPackageManager();
        for (String pkg : packages) {
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                items.add(ResultItemInfo.create(info.loadIcon(pm), String.valueOf(info.loadLabel(pm)),
                        verdictOf(pkg)));
            } catch (PackageManager.NameNotFoundException e) {
                // Removed since it was identified.
            }
        }
    }

    /** The virus name the scan found for pkg, or the "safe" text. */
    private String verdictOf(String pkg) {
        for (IApkResult result : PageShareData.getInstance().getVirusResults()) {
            if (pkg.equals(result.getPackageName())) {
                DataInterface.IVirusData data = result.getVirusData();
                if (data != null && !TextUtils.isEmpty(data.getVirusName())) {
                    return data.getVirusName();
                }
            }
        }
        return getString(R.string.intl_cloud_identify_safe);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_title_layout_left) {
            finish();
        }
    }
}
