/*
 * Wraps a confirmation dialog that shows the privacy description with OK and Cancel buttons, and
 * decides whether that dialog is needed. The dialog is built in the constructor, so the listeners
 * must be supplied there; each button handler receives this helper and the dialog.
 * shouldShowPrivacy is static and checks a global preference flag and the friend count, without
 * needing an instance.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.main.GlobalPref;

public class PrivacyDialogHelper {
    
    /**
     * The preference key read by shouldShowPrivacy. Nothing in this class writes it, so any code
     * that records the dialog as shown must use this same key.
     */
    public static String PREF_PRIVACY_SHOWN_KEY = "find_family_pref_privacy_shown";
    
    private CommonShowDialog dialog;
    private Context context;
    /**
     * Package-private, so the confirm and cancel listener classes in this package can reach them.
     * cancelListener is null when the two-argument constructor is used.
     */
    OkClickedListener okListener;
    CancelClickedListener cancelListener;
    
    public PrivacyDialogHelper(Context context, OkClickedListener okListener) {
        this(context, okListener, null);
    }
    
    public PrivacyDialogHelper(Context context, OkClickedListener okListener,
            CancelClickedListener cancelListener) {
        this.context = context;  
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.dialog = createDialog();
    }
    
    private CommonShowDialog createDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(context, R.layout.intl_dialog_findmyfamily);
        dialog.hideTitle();
        dialog.setMessageText(R.string.intl_findmyfamily_privacy_dialog_description);
        dialog.setNegativeButtonText(R.string.intl_antiharass_btn_cancel);
        dialog.setPositiveButtonText(R.string.intl_antiharass_btn_ok);
        dialog.setPositiveButtonBackground(R.drawable.intl_find_friends_btn_bg);
        dialog.setButtonStyle(true, true);
        dialog.setClosable(false);
        dialog.setPositiveClickListener(new PrivacyDialogConfirmListener(this, dialog));
        dialog.setNegativeClickListener(new PrivacyDialogCancelListener(this, dialog));
        
        return dialog;
    }
    
    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
    
    public void show() {
        if(dialog != null) {
            dialog.show();
        }
    }
    
    /**
     * True only when the shown flag is unset (it defaults to false) and there are zero friends in
     * the SOURCE direction. A single such friend is enough to skip the dialog.
     */
    public static boolean shouldShowPrivacy() {
        return !GlobalPref.getInstance().getBoolean(PREF_PRIVACY_SHOWN_KEY, false)
                && FindMyFamilyDataHolder.getData().getFriendCount(FriendDirection.SOURCE) == 0;
    }
    
    /**
     * False when no dialog was built, as well as when it is closed.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface CancelClickedListener {
        void onCancelClicked();
    }

    public interface OkClickedListener {
        void onOkClicked();
    }
}
