/*
 * Shows a pop-up menu for one entry, identified by friendId, with a delete item and a reminder
 * item that reads either enable or disable. Before toggling the popup under an anchor, the host
 * sets the target id and picks the reminder item through updateReminderItems. Every click from a
 * non-null view is passed to the OnMenuClickListener with the view id and that stored id. After
 * passing the click on, the three known items also close the menu.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.security_x86.R;

public class MenuMarkItem implements View.OnClickListener {

    private TextView deleteView;
    private TextView enableReminderView;
    private TextView disableReminderView;

    private OnMenuClickListener listener;
    public PopupWindow popupWindow = null;
    private Context context;

    /**
     * Set only by updateReminderItems. It stays 0 until that is called and is passed unchanged to
     * the listener.
     */
    private long friendId;

    public MenuMarkItem(Activity context, OnMenuClickListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }


    /**
     * Exactly one reminder item is visible: enable_reminder when enabled is true, disable_reminder
     * otherwise.
     */
    public void updateReminderItems(long friendId, boolean enabled) {
        this.friendId = friendId;
        if(enabled) {
            enableReminderView.setVisibility(View.VISIBLE);
            disableReminderView.setVisibility(View.GONE);
        } else {
            enableReminderView.setVisibility(View.GONE);
            disableReminderView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.intl_menu_fmf_markitem, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Lets the content view take focus so the key listener attached next receives key events.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnTouchListener(new MarkItemMenuTouchListener(this));
        contentView.setOnKeyListener(new MarkItemMenuKeyListener(this));

        popupWindow.update();

        deleteView = (TextView) contentView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        enableReminderView = (TextView) contentView.findViewById(R.id.enable_reminder);
        enableReminderView.setOnClickListener(this);

        disableReminderView = (TextView) contentView.findViewById(R.id.disable_reminder);
        disableReminderView.setOnClickListener(this);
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
            // With right gravity, x is the gap from the anchor's right edge to the screen's right
            // edge, less 10 px; y sits just below the anchor. For example, a 1080 px screen with
            // an anchor at x 900 that is 120 px wide gives 1080 - 900 - 120 - 10 = 50.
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
     * Reads the width in pixels from the context's resources; the DisplayMetrics object created
     * first is replaced by the returned one.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        // A null view has no id, so the click is dropped before the listener is called.
        if(v == null) {
            return;
        }

        // The switch only decides whether the menu closes. The listener below is still called for
        // any non-null view, known id or not.
        boolean exit = true;
        switch (v.getId()) {
        case R.id.delete:
        case R.id.enable_reminder:
        case R.id.disable_reminder:
            break;
        default:
            exit = false;
            break;
        }

        if(listener != null) {
            listener.onMenuItemClick(v.getId(), friendId);
        }

        if (exit) {
            dismissPopup();
        }
    }


    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Receives the clicked view's resource id and the id last given to updateReminderItems.
     */
    public interface OnMenuClickListener {
        void onMenuItemClick(int id, long friendId);
    }
}
