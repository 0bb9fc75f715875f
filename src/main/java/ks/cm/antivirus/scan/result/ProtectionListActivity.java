/*
 * Shows a fixed list of three protection features, built from parallel arrays of icon, title and
 * description resources that are handed to ProtectionAdapter. Item clicks go to a
 * ProtectionItemClickListener given this activity. showDetailDialog builds a centered dialog for
 * one feature and adds one bullet row per entry of a detail string array such as installDetails.
 * The position used for icons and titles matches the list order, so the arrays must stay aligned.
 */
package ks.cm.antivirus.scan.result;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.ShowDialog;

public class ProtectionListActivity extends KsBaseActivity implements View.OnClickListener {

    private ListView listView;
    private ProtectionAdapter adapter;

    /**
     * Parallel arrays indexed by list position: 0 for install protection, 1 for website protection
     * and 2 for the cloud/auto-update entry. icons, titles and descriptions must keep the same
     * length and order.
     */
    private int[] icons = {R.drawable.intl_icon_real_time, R.drawable.intl_icon_protect_website,
            R.drawable.intl_icon_auto_update};
    private int[] titles = {R.string.intl_scan_result_type_protect_install,
        R.string.intl_scan_result_type_protect_url,
        R.string.intl_scan_result_type_protect_cloud};

    private int[] descriptions = {R.string.intl_scan_result_type_protect_install_detail,
        R.string.intl_scan_result_type_protect_url_detail,
            R.string.intl_setting_auto_update_tip};

    //安装保护
    int[] installDetails = { R.string.intl_scan_result_type_protect_install_detail_1,
                        R.string.intl_scan_result_type_protect_install_detail_2,
                        R.string.intl_scan_result_type_protect_install_detail_3};

    //网址保护
    int[] urlDetails = { R.string.intl_scan_result_type_protect_url_detail_1,
                    R.string.intl_scan_result_type_protect_url_detail_2 };

    //云引擎保护
    int[] cloudDetails = { R.string.intl_scan_result_type_protect_cloud_detail_1,
                        R.string.intl_scan_result_type_protect_cloud_detail_2};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                // The title back area simply closes the screen; there is no result or other
                // handling.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_scanresult_list);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColor()));
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        leftLayout.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.custom_title_label);
        titleText.setText(getResources().getString(R.string.intl_scan_result_type_protect));

        listView = (ListView) this.findViewById(R.id.listView);
        // The adapter gets this activity as both of its first two arguments, together with the
        // three parallel arrays.
        adapter = new ProtectionAdapter(this, this, icons, titles, descriptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProtectionItemClickListener(this));
    }

    /**
     * 显示详情弹出框
     *
     * @param resIconPosition icon资源//安装保护位置0，网址保护位置1，云引擎位置2
     */
    final void showDetailDialog (int resIconPosition, int[] descriptions) {
        // The descriptions parameter hides the field of the same name. resIconPosition must be 0
        // to 2 because it indexes icons and titles. The view is inflated with no parent and
        // wrapped in a ShowDialog with the dialog style.
        View detailView = LayoutInflater.from(this).inflate(R.layout.intl_activity_layout_info_detail, null);
        ShowDialog showDialog = new ShowDialog(this, R.style.dialog, detailView);
        ImageView iconImageView = (ImageView)detailView.findViewById(R.id.iv_icon);
        TypefacedTextView titleText = (TypefacedTextView)detailView.findViewById(R.id.tv_name);
        TypefacedButton okButton = (TypefacedButton)detailView.findViewById(R.id.btnClose);
        okButton.setText(this.getResources().getString(R.string.intl_antiharass_btn_ok));
        TypefacedButton repairButton = (TypefacedButton)detailView.findViewById(R.id.btnRepair);
        LinearLayout layoutDetail = (LinearLayout)detailView.findViewById(R.id.layout_detail);
        iconImageView.setImageResource(icons[resIconPosition]);
        titleText.setText(titles[resIconPosition]);
        // The repair button is hidden, leaving only OK, which dismisses the dialog through
        // DismissDialogListener.
        repairButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new DismissDialogListener(this, showDialog));
        // Adds one full-width, wrap-height row per string id, in array order; for example,
        // installDetails gives three rows and urlDetails gives two.
        for (int i=0; i<descriptions.length; i++) {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            View item = createDetailItem(this.getResources().getString(descriptions[i]));
            layoutDetail.addView(item, lp);
        }

        showDialog.setPosition(Gravity.CENTER, 0, 0);
        showDialog.show();
    }

    /**
     * 创建详情信息的一个项
     * @param text 信息
     */
    private View createDetailItem (String text) {
        // Each row is a RelativeLayout holding a logo image pushed 7dp down and 16sp text in a
        // fixed dark color set 10dp from the left. The 3dp bottom padding spaces the rows apart.
        RelativeLayout itemLayout = new RelativeLayout(this);
        itemLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(this, 3f));
        ImageView logoImageView = new ImageView(this);
        logoImageView.setImageResource(R.drawable.intl_scanresult_item_detail_logo);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        logoParams.topMargin = ScreenUtils.dpToPx(this, 7f);
        itemLayout.addView(logoImageView, logoParams);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = ScreenUtils.dpToPx(this, 10f);
        final TypefacedTextView strValue = new TypefacedTextView(this);
        strValue.setTextColor(Color.parseColor("#231f20"));
        strValue.setTextSize(16f);
        strValue.setText(text);
        itemLayout.addView(strValue, textParams);
        return  itemLayout;
    }
}
