/*
 * About screen that shows the app version, a logo and a list over a header panel that shrinks as
 * the list scrolls. initViews sizes the logo and header from the screen height, adds a transparent
 * list header of matching height and registers this activity for clicks and scroll events.
 * onScroll turns the header's scroll distance into a scale for the panel, going from 1 at rest to
 * 0 once scrolled past. The overflow button toggles a lazily built popup whose items open the
 * privacy and licence pages in a browser, and a feedback entry starts a mail carrying version and
 * device details.
 */
package ks.cm.antivirus.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.common.utils.ColorGradual;
import ks.cm.antivirus.utils.ViewUtils;
import ks.cm.antivirus.view.ScalePanel;
import ks.cm.antivirus.view.ScanScreenView;

public class AboutSoftwareActivity extends KsBaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {
    ScanScreenView scanScreenView = null;
    private ColorGradual colorGradual = null;

    /**
     * Null until the first press of the overflow button, when toggleMenu builds it via initMenu.
     */
    PopupWindow menuPopup = null;
    private ImageButton moreButton = null;

    boolean resumed = false;

    private ScalePanel scalePanel;

    private static final String PRIVACY_URL = "http://www.vendor.example/protocol/security/privacy.html";
    private static final String EULA_URL = "http://www.vendor.example/protocol/security/eula.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intl_about_layout);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }


    /**
     * Clicks from the title bar, the overflow button, the feedback entry and the popup's menu
     * items all arrive here, since initViews and initMenu register this activity for each.
     */
    @Override
    public void onClick(View v) {
        // only the menu items close the popup menu
        boolean close = false;
        switch (v.getId()) {
        case R.id.custom_title_layout_left: {
            finish();
        }
            break;
        case R.id.menu_item_privacy_policy: {
            IntentUtils.startActivity(this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)));
            close = true;
        }
            break;
        case R.id.menu_item_end_user_license_agreement: {
            IntentUtils.startActivity(this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(EULA_URL)));
            close = true;
        }
            break;
        case R.id.more: {
            toggleMenu();
        }
            break;
        case R.id.intl_about_feedback: {
            // The subject is the format string filled with version, device model and SDK level
            // joined by commas, such as "<version>, <model>, 33"; the body is empty.
            AccountUtils.sendFeedbackMail(
                    this,
                    String.format(getResources().getString(R.string.intl_about_feedback_mail_title),
                            AccountUtils.getVersionName(this) + ", "
                                    + android.os.Build.MODEL + ", "
                                    + android.os.Build.VERSION.SDK_INT), "");
        }
            break;
        }
        if (close) {
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }
    }
    /**
     * Height of the collapsible header area in pixels, and the scroll distance over which the
     * panel scale falls from 1 to 0; set in initViews.
     */
    private int maxScrollOffset = 0;
    private int scrollOffset = 0;

    private void initViews() {

        findViewById(R.id.about_title_layout).setBackgroundColor(
                getResources().getColor(R.color.transparent_color));

        scanScreenView = (ScanScreenView) findViewById(R.id.layout_parent);

        scanScreenView.setOffset(0.0f, 0.0f);

        initColorGradual();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // Logo source size (234 wide by 250 tall), used below so the logo width follows its scaled
        // height.
        int true_large_width = 234;
        int true_large_height = 250;
        int miniIconHeight = getResources().getDimensionPixelSize(R.dimen.intl_antiharass_custom_title_height);
        LinearLayout left = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        TextView title = (TextView) findViewById(R.id.custom_title_label);

        left.setOnClickListener(this);

        title.setText(getResources().getString(R.string.intl_menu_about));

        findViewById(R.id.intl_about_feedback).setOnClickListener(this);

        // version
        TextView version = (TextView) findViewById(R.id.version);

        String curVersionName = AccountUtils.getVersionName(this);
        version.setText(String.format(
                getResources().getString(R.string.intl_about_text_version),
                curVersionName));


        // Only screens wider than 320 px get a top padding of 3% of the height, for example 57 px
        // on a 1920 px-tall screen.
        if (screenWidth > 320) {
            float ratio = (float) (3.0 / 100.0);
            version.setPadding(0, (int) (ratio * screenHeight), 0, 0);
        }


        ImageView logoView = (ImageView) findViewById(R.id.logoView);
        ViewGroup.LayoutParams lp = logoView
                .getLayoutParams();

        // The logo's top padding is 10% of the screen height minus the title height, clamped at 0;
        // with height 1920 and a 144 px title this is 48.
        int view_padding = (int) (0.1f * screenHeight - miniIconHeight);
        if (view_padding < 0) {
            view_padding = 0;
        }

        logoView.setPadding(0, view_padding, 0, 0);
        // Logo height is 18.2% of the screen height, and the width keeps the 234:250 ratio, so
        // height 1920 gives 349 by 326.
        lp.height = (int) (0.182f * screenHeight);
        lp.width = (int) (lp.height / (float) true_large_height * true_large_width);
        logoView.setLayoutParams(lp);

        RelativeLayout layoutUp = (RelativeLayout) findViewById(R.id.layoutUp);
        layoutUp.setBackgroundColor(getResources().getColor(
                R.color.transparent_color));
        android.view.ViewGroup.LayoutParams layoutUpLP = layoutUp
                .getLayoutParams();

        // The header area is 46% of the screen height less the title height; for 1920 px and a 144
        // px title, 883.2 - 144 truncates to 739.
        maxScrollOffset = (int) (0.46f * screenHeight - miniIconHeight);
        layoutUpLP.height = maxScrollOffset;
        layoutUp.setLayoutParams(layoutUpLP);

        scalePanel = (ScalePanel) findViewById(R.id.scaleViewPart);
        scalePanel.setPanelBackgroudColor(getResources().getColor(
                R.color.transparent_color));
        scalePanel.setBackgroundShouldTransparent(true);

        ListView aboutList = (ListView) findViewById(R.id.aboutList);
        // A transparent list header two pixels taller than the header area pushes the real rows
        // below it; onScroll reads its top to measure the scroll distance.
        View v = new View(this);
        v.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        ViewUtils.setLayoutSize(v, ViewGroup.LayoutParams.MATCH_PARENT, 2 + maxScrollOffset);
        aboutList.addHeaderView(v);
        AboutListAdapter adapter = new AboutListAdapter(this, this);
        aboutList.setAdapter(adapter);
        aboutList.setOnScrollListener(this);
        moreButton = (ImageButton) findViewById(R.id.more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * A hidden or absent list restores full scale. While the header view is the first visible
     * item, its negated top is the scroll distance, mapped linearly to a scale: with a maximum of
     * 739, an offset of 370 gives about 0.5. Offsets beyond the maximum, or a header scrolled out
     * entirely, give scale 0, and negative offsets leave the scale unchanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            scalePanel.setScale(1.0f);
            return;
        }

        if (firstVisibleItem == 0) {
            View itemView = ((ListView) view).getChildAt(0);
            if (itemView != null) {
                int offset = -itemView.getTop();
                if (offset != scrollOffset) {
                    scrollOffset = offset;
                    if (scrollOffset >= 0 && scrollOffset <= maxScrollOffset) {
                        double ratio = (1.0 * scrollOffset) / maxScrollOffset;
                        scalePanel.setScale((float) (1.0 - ratio));
                    } else if (scrollOffset > maxScrollOffset) {
                        scalePanel.setScale(0.0f);
                    }
                }
            }
        } else {
            scalePanel.setScale(0.0f);
        }
    }

    /**
     * Builds the focusable popup from its layout and attaches pre-draw, touch and key listeners
     * that receive this activity. It also routes both menu items' clicks to onClick. It is called
     * once, from toggleMenu.
     */
    private void initMenu() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View menu = mInflater.inflate(R.layout.intl_about_menu_layout,
                null);

        menu.getViewTreeObserver().addOnPreDrawListener(
                new AboutMenuPreDrawListener(this));



        menuPopup = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        menuPopup.setBackgroundDrawable(null);
        menuPopup.setAnimationStyle(R.style.menushow);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menu.setFocusableInTouchMode(true);

        menu.setOnTouchListener(new AboutMenuTouchListener(this));

        menu.setOnKeyListener(new AboutMenuKeyListener(this));

        menuPopup.update();

        TextView privacyPolicy = (TextView) menu
                .findViewById(R.id.menu_item_privacy_policy);
        privacyPolicy.setOnClickListener(this);
        privacyPolicy.setText(getResources().getString(
                R.string.intl_menu_privacy_policy));

        TextView endUserLicenseAgreement = (TextView) menu
                .findViewById(R.id.menu_item_end_user_license_agreement);
        endUserLicenseAgreement.setOnClickListener(this);
        endUserLicenseAgreement.setText(getResources().getString(
                R.string.intl_menu_end_user_license_agreement));

    }

    /**
     * Does nothing while the activity is finishing. A showing popup loses focus and is dismissed.
     * Otherwise the popup is placed relative to the overflow button, offset by a fifth of its
     * width and 1.4 times its height (a 50 by 50 px button gives 10 and 70), and then made
     * focusable.
     */
    private void toggleMenu() {
        if (isFinishing()) {
            return;
        }
        if (menuPopup == null) {
            initMenu();
        }
        if (menuPopup.isShowing()) {
            menuPopup.setFocusable(false);
            menuPopup.dismiss();
        } else {
            menuPopup.showAtLocation(moreButton, Gravity.RIGHT
                    | Gravity.TOP, moreButton.getWidth() * 10 / 50,
                    moreButton.getHeight() * 14 / 10);
            menuPopup.showAsDropDown(moreButton);
            menuPopup.setFocusable(true);
        }
    }

    /**
     * Creates the colour transition for this activity with a listener built on it, sets level 1
     * and starts it; this runs from initViews during onCreate.
     */
    private void initColorGradual() {
        colorGradual = new ColorGradual(this);
        colorGradual
                .setListener(new ColorGradualListener(this));

        colorGradual.setLevel(1);
        colorGradual.start();
    }
}
