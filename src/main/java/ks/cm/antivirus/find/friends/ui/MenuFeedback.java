/*
 * Builds and runs a pop-up menu with four entries: send a feedback mail with device details, open
 * the mark-place screen, open the invitation-code screen, or run the shortcut check. The
 * constructor inflates the layout and points every entry's clicks back at this object's onClick,
 * so the popup and markPlaceLayout exist before any other method is called. The host calls
 * togglePopup with an anchor view to open or close the menu. A handled click reports to the menu
 * report manager where that applies, starts its action, and then closes the menu. The touch and
 * key listeners on the content view also receive this instance, so they can act on the same popup.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.report.MenuReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

import java.util.Locale;

public class MenuFeedback implements View.OnClickListener {
    /**
     * Created in initView and never cleared here; togglePopup rebuilds it if it has been set back
     * to null.
     */
    public PopupWindow popupWindow = null;
    private Context context;
    private LinearLayout markPlaceLayout;

    public boolean enabled = false;
    /**
     * Passed to the invitation-code screen as the "fromHomePage" extra. Only the two-argument
     * constructor sets it; otherwise it stays false.
     */
    public boolean fromHomePage = false;

    public MenuFeedback(Activity context) {
        this.context = context;
        initView();
    }
    
    public MenuFeedback(Activity context, boolean fromHomePage) {
        this.context = context;
        this.fromHomePage = fromHomePage;
        initView();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the row takes no space and the menu shrinks. Both
     * constructors run initView first, so markPlaceLayout is already set.
     */
    public void setMarkPlaceVisible (boolean visible) {
        if(visible) {
            markPlaceLayout.setVisibility(View.VISIBLE);
        } else {
            markPlaceLayout.setVisibility(View.GONE);
        }
    }
    
    private void initView() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.intl_menu_fmf_feedback, null);
        // The final true makes the window focusable, so it can take key events while open.
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // The content view must be able to take focus, or the key listener set below gets no key
        // events.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnTouchListener(new FeedbackMenuTouchListener(this));
        contentView.setOnKeyListener(new FeedbackMenuKeyListener(this));

        popupWindow.update();

        // The same local is reused for each entry. Only the mark-place row's container is kept in
        // a field, for setMarkPlaceVisible.
        TextView deleteView = (TextView) contentView.findViewById(R.id.feedback);
        deleteView.setOnClickListener(this);
        deleteView = (TextView) contentView.findViewById(R.id.invitationCode);
        deleteView.setOnClickListener(this);
        deleteView = (TextView) contentView.findViewById(R.id.markPlace);
        deleteView.setOnClickListener(this);
        markPlaceLayout = (LinearLayout)contentView.findViewById(R.id.mark_place_layout);
        deleteView = (TextView) contentView.findViewById(R.id.add_shortcut);
        deleteView.setOnClickListener(this);
    }

    public void togglePopup(View parent) {
        // When the host activity is finishing, nothing is shown or hidden.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (parent == null) {
            return;
        }

        if (popupWindow == null) {
            initView();
        }

        // A second call while the menu is open clears focus and closes it, which makes this method
        // a toggle.
        if (popupWindow.isShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        } else {
            // Offsets use integer math. A 1080 px wide, 168 px high anchor gives x = 1080 * 10 /
            // 50 = 216 and y = 168 * 14 / 10 = 235.
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() * 10 / 50, parent.getHeight() * 14 / 10);
            popupWindow.showAsDropDown(parent);

            // Turns focus back on, because the dismiss branch cleared it. Without this a reopened
            // menu would stay unfocusable.
            popupWindow.setFocusable(true);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the four known entries close the menu; any other id leaves it open.
        boolean exit = true;
        switch (v.getId()) {
        case R.id.feedback:
            ReportManagerFactory.create().reportMenu(
                    new MenuReport(1));
            // The subject is a formatted string resource filled with the account name. The body
            // begins with the summary from buildDeviceInfo.
            AccountUtils.sendFeedbackMail(context, context.getString(R.string.intl_findmyfamily_feedback_mail_title, AccountUtils.getAccountName(context)),
                    buildDeviceInfo());
            break;
        case R.id.markPlace:
            ReportManagerFactory.create().reportMenu(
                    new MenuReport(8));
            Intent markPlaceActivity = new Intent(context, MarkPlaceShowActivity.class);
            IntentUtils.startActivity(context, markPlaceActivity);
            break;
        case R.id.invitationCode:
            Intent confirmCode = new Intent(context, ConfirmCodeActivity2.class);
            confirmCode.putExtra("fromHomePage", fromHomePage);
            IntentUtils.startActivity(context, confirmCode);
            break;
        case R.id.add_shortcut:
            new ShortcutDialogHelper(context).checkShortcutState(false);
            break;
        default:
            exit = false;
            break;
        }

        if (exit) {
            dismissPopup();
        }
    }

    /**
     * Returns three labelled lines followed by a blank line, for example "Release: 19", "Model: X"
     * and "Local: US". A missing system property falls back to "unknown". If the locale lookup
     * throws, the exception is swallowed and "unknown" is kept, so building the mail carries on.
     */
    private String buildDeviceInfo() {
        String countryCode = "unknown";
        try {
            countryCode = Locale.getDefault().getCountry();
        } catch (Exception e) {
        }
        StringBuffer sb = new StringBuffer();
        sb.append("Release: " + SystemProperties.get("ro.build.version.sdk", "unknown"));
        sb.append("\nModel: " + SystemProperties.get("ro.product.model", "unknown"));
        sb.append("\nLocal: " + countryCode);
        sb.append("\n\n");
        return sb.toString();
    }

    /**
     * Does nothing when the popup was never built or is already closed, so onClick and the host
     * can call it at any time.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
