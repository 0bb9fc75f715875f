package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.report.InviteResponse;
import ks.cm.antivirus.main.ShowDialog;

/**
 * Reusable dialog for one invitation at a time. bind loads the entry, the buttons accept or
 * decline it, and dismissing moves on to the next invitation.
 */
class InvitationDialog {
    long inviteId;
    String phoneNumber;
    final InvitationResponse response;
    final InvitationNotifier notifier;
    InvitationNotifier.IMinvitationListener listener;
    private final ShowDialog dialog;
    final Activity activity;
    private final TextView displayNameView;
    private final TextView phoneView;
    private final ImageView photoView;
    boolean responded = false;

    public InvitationDialog(InvitationNotifier notifier, Activity activity, View layout, InvitationNotifier.IMinvitationListener listener) {
        this.listener = listener;
        this.notifier = notifier;
        ShowDialog dialog = new ShowDialog(activity, R.style.dialog, layout);
        // Neither a touch outside nor back closes it; only the buttons' flow or dismiss() does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        this.dialog = dialog;
        this.activity = activity;
        this.displayNameView = (TextView) layout.findViewById(R.id.display_name);
        this.phoneView = (TextView) layout.findViewById(R.id.phone_number);
        this.photoView = (ImageView) layout.findViewById(R.id.photo);
        this.response = new InvitationResponse(activity, new InvitationResponseHandler(this, activity));
        layout.findViewById(R.id.dialog_btn_ok).setOnClickListener(new AcceptClickListener(this));
        layout.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new DeclineClickListener(this));
        this.dialog.setOnDismissListener(new NextInvitationDismissListener(this));
    }

    final void bind(FriendEntry friend) {
        this.inviteId = friend.getId();
        this.phoneNumber = friend.getContactNumber();
        this.displayNameView.setText(friend.getName());
        String number = friend.getContactNumber();
        // Hides the number when it is empty or starts with INVITATION_CODE_ (8 is View.GONE, 0 is
        // View.VISIBLE).
        if (TextUtils.isEmpty(number) || number.startsWith("INVITATION_CODE_")) {
            this.phoneView.setVisibility(8);
        } else {
            this.phoneView.setVisibility(0);
            this.phoneView.setText(friend.getContactNumber());
        }
        // The photo is loaded at the view's layout height and falls back to the default portrait
        // when none is found.
        Bitmap contactPhoto = FindFriendsUtils.loadContactBitmap(this.activity, friend.getContactId(), this.photoView.getLayoutParams().height);
        if (contactPhoto != null) {
            this.photoView.setImageBitmap(contactPhoto);
        } else {
            this.photoView.setImageResource(R.drawable.intl_head_portrait_big_icon);
        }
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void show() {
        // Reports NOTIFY before showing, using the phoneNumber set by the last bind.
        this.listener.onInvitationChanged(this.phoneNumber, InviteResponse.NOTIFY.getValue());
        this.dialog.show();
    }
}
