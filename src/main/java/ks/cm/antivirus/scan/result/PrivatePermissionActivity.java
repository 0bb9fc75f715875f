/*
 * Lists privacy permission categories. onCreate binds the views, then loadData starts a loading
 * animation and a background PermissionLoadThread, while the activity holds a PermissionHandler
 * created with itself. Tapping a category opens PrivateListActivity for that item's type. If that
 * screen returns the flag saying an app was uninstalled, loadData runs again. On destroy the
 * PermissionAppScanner category cache is cleared.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.List;
import java.util.Random;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.scan.result.utils.PermissionAppScanner;

public class PrivatePermissionActivity extends KsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = PrivatePermissionActivity.class.getSimpleName();
    /**
     * Request code for PrivateListActivity, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_DETAIL = 1;
    private static final int REQUEST_CODE_LOADING = 1;

    ListView permissionList; // 隐私加载后的列表

    List<PermissionItem> permissionItems;

    ImageView loadingView; // 触发信息加载动画

    /**
     * Created when the field is initialized with this activity, so it already exists when onCreate
     * starts the load thread.
     */
    Handler handler = new PermissionHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_private);
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        View bar = findViewById(R.id.permisson_activity_title);
        bar.setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColor()));

        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        leftLayout.setOnClickListener(this);

        TextView label = (TextView) findViewById(R.id.custom_title_label);
        label.setText(getResources().getString(R.string.intl_private_activity_title));
        if (IntentUtils.isSmallScreenDevice()) {
            label.setTextSize(16f);
        }

        permissionList = (ListView) findViewById(R.id.private_list);
        permissionList.setOnItemClickListener(this);

        loadingView = (ImageView) findViewById(R.id.iv_loading);
        // The loading view starts hidden, and AccountUtils.startLoading receives it each time a
        // load begins.
        loadingView.setVisibility(View.GONE);
    }

    private void loadData() {
        // Each call starts the animation and a new load thread. It runs from onCreate and again
        // after an uninstall is reported.
        AccountUtils.startLoading(PrivatePermissionActivity.this, loadingView); // 开启加载动画
        new PermissionLoadThread(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This guard covers a list that is not loaded yet. The tapped item's type is passed as
        // "per_type".
        if (this.permissionItems != null && this.permissionItems.get(position) != null) {
            Intent intent = new Intent(this, PrivateListActivity.class);
            intent.putExtra("per_type", this.permissionItems.get(position).type);
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        }
    }

    int randomInt(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.log(TAG, "onActivityResult():requestCode:" + requestCode + ";resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_DETAIL: // 列表页面返回，有卸载时重新加载
                // A null intent means the list screen returned nothing. Only a true
                // "onactivity_result_intent_data" extra triggers a reload.
                if (data != null) {
                    boolean flag = data.getBooleanExtra("onactivity_result_intent_data", false);
                    DebugLog.log(TAG, "返回结果，是否有卸载，有卸载重新刷数据。flag:" + flag);
                    if (flag) {
                        loadData();
                    }
                } else {
                    DebugLog.log(TAG, "返回结果，Intent为空");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the scanner's category cache once this screen is destroyed.
        PermissionAppScanner.clearCategoryCache();
    }
}
