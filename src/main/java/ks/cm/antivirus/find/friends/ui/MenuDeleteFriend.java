package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Overflow menu of the screens about one friend, with a single "delete" entry. Deleting asks for
 * confirmation, withdraws the invitation on the service, removes the friend locally in both
 * directions and closes the host screen. The texts and listeners of the confirmation follow where
 * the screen was opened from (InviteOrigin).
 */
public class MenuDeleteFriend implements View.OnClickListener {
    public PopupWindow popupWindow = null;
    /**
     * Raised when the popup is built; MenuWidthAdjuster then widens the rows once and clears it.
     */
    boolean focusable = false;

    private final Activity activity;
    private final InviteOrigin origin;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long friendId = -1;
    private CommonLoadingDialog loadingDialog;

    public MenuDeleteFriend(Activity activity, InviteOrigin origin) {
        this.activity = activity;
        this.origin = origin;
        initView();
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    private void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.intl_menu_accept_friends, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        contentView.setFocusableInTouchMode(true);
        contentView.setOnTouchListener(new DeleteFriendMenuTouchListener(this));
        contentView.setOnKeyListener(new DeleteFriendMenuKeyListener(this));
        focusable = true;
        contentView.getViewTreeObserver().addOnPreDrawListener(new MenuWidthAdjuster(this));

        popupWindow.update();

        TextView deleteView = (TextView) contentView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
    }

    public void togglePopup(View parent) {
        if (activity.isFinishing() || parent == null) {
            return;
        }
        if (popupWindow == null) {
            initView();
        }
        if (popupWindow.isShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() * 10 / 50, parent.getHeight() * 14 / 10);
            popupWindow.setFocusable(true);
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            dismissPopup();
            showDeleteDialog();
        }
    }

    /**
     * Asks before deleting. A friend who shares with this device (TARGET) is told as "stop sharing"
     * with the friend's name; an invitation is told as a plain delete.
     */
    private void showDeleteDialog() {
        final CommonShowDialog dialog = CommonShowDialog.create(activity, R.layout.intl_dialog_findmyfamily);
        if (dialog == null) {
            return;
        }
        dialog.setDialogTitle(R.string.intl_findmyfamily_dialog_title);
        String message = activity.getString(R.string.intl_findmyfamily_delete_confirm_message);
        if (origin == InviteOrigin.TARGET) {
            FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
            CharSequence name = friend != null ? friend.getName() : "";
            message = activity.getString(R.string.intl_findmyfamily_friend_stop_sharing_location, name);
        }
        try {
            dialog.setStyledMessage(Html.fromHtml(message));
        } catch (Exception e) {
            dialog.setMessage(message);
        }
        dialog.setSecondaryButtonText(R.string.intl_antiharass_btn_cancel);
        dialog.setPrimaryButtonText(R.string.intl_scan_result_type_virus_delete);
        dialog.setButtonsVisible(true, true);
        dialog.refreshButtons();
        dialog.setDismissible(true);

        switch (origin) {
            case SOURCE_RESEND:
                dialog.setPrimaryButtonListener(new DeleteFriendConfirmButtonListener(this, dialog));
                dialog.setSecondaryButtonListener(new DeleteFriendDismissButtonListener(this, dialog));
                break;
            case SOURCE:
                dialog.setPrimaryButtonListener(new DeleteFriendConfirmClickListener(this, dialog));
                dialog.setSecondaryButtonListener(new DeleteFriendDismissClickListener(this, dialog));
                break;
            default:
                dialog.setPrimaryButtonListener(new DeleteFriendConfirmDialogListener(this, dialog));
                dialog.setSecondaryButtonListener(new DeleteFriendCloseClickListener(this, dialog));
                break;
        }
        dialog.show();
    }

    /**
     * Withdraws the invitation on the service when the friend has an invitation id and this device
     * is registered; either way RoleSwitchCallback then deletes the friend locally (both
     * directions) and MenuRefreshRunnable closes the screen.
     */
    final void deleteFriend() {
        final FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        if (friend == null) {
            FamilyLogger.getInstance().logMessage("can't find Friend by id: " + friendId + " to delete");
            finishHost();
            return;
        }
        showLoading();
        RoleSwitchCallback callback = new RoleSwitchCallback(this, friend, handler, new MenuRefreshRunnable(this));
        String deviceId = GlobalPref.getInstance().getFindFriendDeviceId();
        String iid = friend.getInvitationId();
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(iid)) {
            try {
                IFindPeerService service = FindPeerServiceImpl.create(activity);
                service.deleteInvitation(deviceId, iid, callback);
                return;
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("deleteInvitation", e);
            }
        }
        callback.onStatus(false);
    }

    private void showLoading() {
        hideLoading();
        if (activity.isFinishing()) {
            return;
        }
        loadingDialog = CommonLoadingDialog.create(activity);
        loadingDialog.setMessage(R.string.intl_antitheft_dialog_deactive_loading);
        loadingDialog.setLoadingCancelable(false);
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    final void finishHost() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
