/*
 * Shows the anti-theft erase information screen. onCreate inflates the layout, then initViews
 * tints the root and title bar with the current theme color, sets the title and renders the
 * description from an HTML string resource. The activity is its own click listener, so onClick
 * routes the back button and the description text by view id.
 */
package ks.cm.antivirus.antitheft.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import antivirus.antitheft.ExternalLinkOpener;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;

public class EraseActivity extends KsBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.intl_activity_antitheft_erase);
        initViews();

    }

    private void initViews() {
        View rootLayout = findViewById(R.id.erase_root_layout);
        int colorId = ThemeUtils.getThemeColorId();
        // The same theme color id goes to the root and to the title bar, so both match whatever
        // ThemeUtils returns at creation time.
        rootLayout.setBackgroundColor(getResources().getColor(colorId));

        // Title bar
        View titleLayout = findViewById(R.id.antitheft_erase_title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(colorId));

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        backBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.custom_title_label);
        title.setText(R.string.intl_antitheft_main_erase);

        // Description
        TextView descTV = (TextView) findViewById(R.id.erase_text2);
        // Html.fromHtml lets the string resource carry markup; the click listener is on the whole
        // text view, not on a span inside it.
        descTV.setText(Html.fromHtml(this.getResources().getString(
                R.string.intl_antitheft_erase_text2)));
        descTV.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap anywhere on the description text opens a fixed external page through
            // ExternalLinkOpener.
            case R.id.erase_text2:
            	//调转链接
                ExternalLinkOpener.openLink(this, "http://www.vendor.example?f=m");
                break;
            // The back area in the custom title bar only finishes this activity, with no result
            // set.
            case R.id.custom_title_layout_left:
                finish();
                break;
        }
    }

}
