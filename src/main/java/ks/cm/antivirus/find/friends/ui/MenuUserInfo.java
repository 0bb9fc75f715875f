/*
 * Shows a pop-up menu of actions on one user entry: history, delete, choose photo and rename. The
 * host calls updateVisibility to pick the items from two permission flags, then togglePopup with
 * an anchor to open the menu below it or close it. A click from a non-null view is reported to the
 * menu report manager if it is history, photo or rename. The click is then passed by id to the
 * OnMenuClickListener, and the menu closes. The touch and key listeners on the content view
 * receive this instance.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.report.MenuReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

import java.util.Locale;

public class MenuUserInfo implements View.OnClickListener {

    public PopupWindow popupWindow = null;
    private Context context;
    private OnMenuClickListener listener;
    public boolean shown = false;
    private TextView renameView;
    private TextView deleteView;
    private TextView historyView;
    private TextView choosePhotoView;

    public MenuUserInfo(Activity context, OnMenuClickListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    /**
     * Each item's view is kept in a field so updateVisibility can show or hide it later; all four
     * send their clicks to onClick.
     */
    private void initView() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.intl_menu_fmf_userinfo, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        contentView.setFocusableInTouchMode(true);
        contentView.setOnTouchListener(new UserInfoMenuTouchListener(this));
        contentView.setOnKeyListener(new UserInfoMenuKeyListener(this));

        popupWindow.update();

        historyView = (TextView) contentView.findViewById(R.id.history);
        historyView.setOnClickListener(this);

        deleteView = (TextView) contentView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        choosePhotoView = (TextView) contentView.findViewById(R.id.choose_photo);
        choosePhotoView.setOnClickListener(this);

        renameView = (TextView) contentView.findViewById(R.id.rename);
        renameView.setOnClickListener(this);
    }

    /**
     * Delete and rename both follow canEdit, and the photo item shows if either flag is true. For
     * example, (false, true) hides history but shows delete, rename and photo, while (false,
     * false) hides all four.
     */
    public void updateVisibility(boolean canViewHistory, boolean canEdit) {
        int historyItemVisibility = canViewHistory ? View.VISIBLE : View.GONE;
        int editVisibility = canEdit ? View.VISIBLE : View.GONE;
        int photoVisibility = (canViewHistory || canEdit) ? View.VISIBLE : View.GONE;

        if(historyView != null) {
            historyView.setVisibility(historyItemVisibility);
        }

        if(deleteView != null) {
            deleteView.setVisibility(editVisibility);
        }

        if(renameView != null) {
            renameView.setVisibility(editVisibility);
        }

        choosePhotoView.setVisibility(photoVisibility);
    }

    public void togglePopup(View parent) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (parent == null) {
            return;
        }

        if (popupWindow == null) {
            initView();
        }

        if (popupWindow.isShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        } else {
            // The position matches MenuMarkItem: right gravity, x is the screen width minus the
            // anchor's left position, minus its width, minus 10 px, and y is the anchor's bottom.
            // For example, 1080 - 960 - 100 - 10 = 10.
            int location[] = new int[2];
            parent.getLocationOnScreen(location);
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT,
                    getScreenWidth() - location[0] - parent.getWidth() - 10,
                    location[1] + parent.getHeight());
            popupWindow.showAsDropDown(parent);

            popupWindow.setFocusable(true);
        }
    }
    
    /**
     * Returns the width in pixels from the context's current resources; the object built on the
     * first line is overwritten.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }

        // Delete has no report of its own and falls to the default branch, but it still reaches
        // the listener below.
        switch (v.getId()) {
        case R.id.rename:
            ReportManagerFactory.create().reportMenu(
                    new MenuReport(5));
            break;
        case R.id.choose_photo:
            ReportManagerFactory.create().reportMenu(
                    new MenuReport(4));
            break;
        case R.id.history:
            ReportManagerFactory.create().reportMenu(
                    new MenuReport(2));
            break;
        default:
            break;
        }

        if(listener != null) {
            listener.onMenuItemClick(v.getId());
        }

        // Unlike the other two menus, any click from a non-null view closes the popup, whatever
        // its id.
        dismissPopup();
    }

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

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only the clicked view id is passed; the host decides what each id does.
     */
    public interface OnMenuClickListener {
        void onMenuItemClick(int id);
    }
}
