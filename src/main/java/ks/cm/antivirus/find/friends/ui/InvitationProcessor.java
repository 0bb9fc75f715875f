/*
 * Takes the user through pending sharing invitations, one dialog at a time. processInvitations
 * checks for Play services and then queries all users; InvitationQueryCallback stores the list in
 * users and calls showNextInvitation. That method takes the last entry and posts
 * ShowInvitationDialogTask to the UI thread. The accept and reject buttons call
 * responseUserInvitation, which shows a loading dialog and asks the controller to update sharing.
 * InvitationResponseCallback then closes both dialogs and shows the next invitation. The
 * dialogShowing flag, shared with the helper classes, stops a second invitation dialog from
 * opening while one is visible.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.io.InputStream;
import java.util.List;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.impl.FriendCollectionController;
import ks.cm.antivirus.find.friends.impl.UserQuerier;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import ks.cm.antivirus.main.ShowDialog;

public class InvitationProcessor {

    /**
     * Package-private so that the listener classes can reach the host activity, for example to
     * build the privacy dialog.
     */
    Activity activity;
    private IUserCollectionController controller;
    private IUserCollectionQuerier querier;
    /**
     * Queue of pending users filled by InvitationQueryCallback. Entries are taken from the end, so
     * users appear in reverse list order.
     */
    List<IUser> users;
    /**
     * Set by ShowInvitationDialogTask when a dialog is shown and cleared by
     * InvitationDialogDismissListener.
     */
    boolean dialogShowing = false;
    private final ShowDialog invitationDialog = null;
    /**
     * The current loading dialog, or null. dismissLoadingDialog sets it back to null only when it
     * was showing.
     */
    private CommonLoadingDialog loadingDialog;

    public InvitationProcessor(Activity activity) {
        super();
        this.activity = activity;
        this.querier = UserQuerier.getInstance();
        this.controller = FriendCollectionController.create();
    }

    /**
     * If Play services are missing, an informational dialog is shown instead of querying. An
     * exception thrown while starting the query is only logged, and no invitation dialog follows.
     */
    public void processInvitations() {
        if (this.querier == null || this.controller == null) {
            return;
        }

        if (!FindFriendsUtils.checkGooglePlayServices(activity)) {
            showNoGcmDialog();
        } else {
            IUserCollectionQuerier.ResultCallback callback = new InvitationQueryCallback(this);
            try {
                this.querier.queryAllLocations(callback);
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("processInvitation", e);
            }
        }
    }

    /**
     * Once no users are left, this opens FindFriendsActivity2 and finishes the current activity,
     * but only when at least one friend is stored and the host is not already that screen.
     */
    final void showNextInvitation() {
        if (users == null || users.size() < 1) {
            int count = FindMyFamilyDataHolder.getData().getFriendCount((FriendDirection) null);
            if (count > 0 && !(activity instanceof FindFriendsActivity2)) {
                IntentUtils.startActivity(activity, FindFriendsActivity2.class);
                activity.finish();
            }
            return;
        }

        // Removing from the end shrinks the queue. For example, with three users the third, second
        // and first are shown in turn, one each time a dialog completes.
        IUser user = users.remove(users.size() - 1);
        // A null entry is dropped without showing anything or calling this method again, so the
        // chain stops there.
        if (user != null) {
            activity.runOnUiThread(new ShowInvitationDialogTask(this, user));
        }
    }

    /**
     * Show no gcm service dialog.
     */
    private void showNoGcmDialog() {
        CommonShowDialog dialog = CommonShowDialog.createWithLayout(activity,
                R.layout.intl_dialog_findmyfamily);
        if (dialog == null) {
            return;
        }
        dialog.setContentText(R.string.intl_findmyfamily_no_gcm_service_diaolog_content);
        dialog.hideTitle();
        // Only the right button is shown. Both it and the back key just close the dialog; no query
        // is started afterwards.
        dialog.setButtonsVisible(false, true);
        dialog.setRightButtonText(R.string.intl_antiharass_btn_ok);
        View.OnClickListener listener = new NoGcmDismissClickListener(this, dialog);
        dialog.setRightButtonListener(listener);
        DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    /**
     * Builds the dialog for one user without showing it: name, phone, a round avatar, and the
     * accept and reject buttons. Returns null if the user, the inflater or the inflated view is
     * missing.
     */
    ShowDialog createInvitationDialog(IUser user) {
        if (user == null) {
            return null;
        }
        LayoutInflater li = activity.getLayoutInflater();
        if (li == null) {
            return null;
        }
        View contentView = li.inflate(
                R.layout.intl_dialog_invitation_notifier_layout, null);
        if (contentView == null) {
            return null;
        }

        ShowDialog dialog = invitationDialog;
        if (dialog == null) {
            dialog = new ShowDialog(activity, R.style.dialog, contentView);
        }
        // Touching outside and the back key cannot cancel the dialog, so the user has to press
        // accept or reject.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new InvitationDialogCancelListener(this, dialog));
        // The dismiss listener resets dialogShowing, which lets the next invitation dialog appear.
        dialog.setOnDismissListener(new InvitationDialogDismissListener(this));

        TextView display_name = (TextView) contentView
                .findViewById(R.id.display_name);
        TextView phone_number = (TextView) contentView
                .findViewById(R.id.phone_number);
        ImageView photo = (ImageView) contentView.findViewById(R.id.photo);

        display_name.setText(user.getDisplayName());
        phone_number.setText(user.getPhone());

        // A phone value that contains the marker "INVITATION_CODE_" hides the phone row; any other
        // value is shown.
        if (user.getPhone().contains("INVITATION_CODE_")) {
            phone_number.setVisibility(View.GONE);
        } else {
            phone_number.setVisibility(View.VISIBLE);
            phone_number.setText(user.getPhone());
        }

        Uri photoUri = user.getAvatarUri();
        if (photoUri != null && photoUri != Uri.EMPTY) {
            try {
                InputStream is = activity.getContentResolver().openInputStream(photoUri);
                try {
                    Bitmap userPhoto = BitmapFactory.decodeStream(is);
                    // The decoded bitmap is turned into a circle sized to the photo view's layout
                    // height.
                    userPhoto = FindFriendsUtils.makeCircleBitmap(userPhoto,
                            photo.getLayoutParams().height);
                    photo.setImageBitmap(userPhoto);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("load user thumbnail", e);
                // use default picture
                photo.setImageResource(R.drawable.intl_head_portrait_big_icon);
            }
        } else {
            photo.setImageResource(R.drawable.intl_head_portrait_big_icon);
        }

        View ok = contentView.findViewById(R.id.dialog_btn_ok);
        // Both button listeners get the same dialog, so the response callback can dismiss it
        // later.
        ok.setOnClickListener(new AcceptInvitationListener(this, user, dialog));
        View cancel = contentView.findViewById(R.id.dialog_btn_cancel);
        View.OnClickListener clickListener = new RejectInvitationListener(this, user, dialog);
        cancel.setOnClickListener(clickListener);

        return dialog;
    }

    /**
     * Dismiss dialog on UI thread.
     * 
     * @param dialog The dialog to dismiss
     */
    void dismissDialogOnUiThread(Dialog dialog) {
        // Dismissal is posted to the UI thread, so callers do not have to run on it themselves.
        activity.runOnUiThread(new DismissDialogTask(this, dialog));
    }

    /**
     * Show loading dialog.
     * 
     * @param accept whether the invitation is being accepted
     */
    private void showLoadingDialog(boolean accept) {
        // Any earlier loading dialog is closed first, so only one is tracked. The message depends
        // on accept, and the back key cannot close the dialog.
        dismissLoadingDialog();
        loadingDialog = CommonLoadingDialog.create(activity);
        loadingDialog.setMessage(accept ? R.string.intl_findmyfamily_response_invitation_loading_dialog_content : R.string.intl_antitheft_dialog_deactive_loading);
        loadingDialog.setBackCancelable(false);
        loadingDialog.show();
    }

    /**
     * Dismiss loading dialog.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows the loading dialog, then asks the controller to set sharing for the user's id.
     * InvitationResponseCallback closes the dialogs and moves the queue on, after both success and
     * error.
     */
    final void responseUserInvitation(IUser user, boolean accept, Dialog dialog) {
        showLoadingDialog(accept);
        IUserCollectionController.OperationCallback callback = new InvitationResponseCallback(this, dialog);
        try {
            this.controller.updateUserSharing(user.getId(), accept, callback);
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("responseUserInvitation", e);
        }
    }
}
