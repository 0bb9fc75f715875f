/*
 * Sends the user's accept-or-ignore answer for a stored invitation to the cloud service.
 * processInvitation2 looks up the entry and clears its notification. It then shows a blocking
 * loading dialog, reports the click and asks for a location update. Finally it sends the response,
 * registering the device in the same call when no device id is stored. A ResponseCallbackTask
 * built with this instance handles the reply. notifyResult posts a ResponseRunnable to the UI
 * thread, and dismissLoadingDialog closes the waiting dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.drarivik.duba.antiharass.utils.StringEncryptor;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.location.ObserverServiceHelper;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;

/**
 * 邀请的回复
 */
public class InvitationResponse {
    private Activity activity;
    private IFindPeerService peerService;
    private CommonLoadingDialog dialog;
    InviationPostHandler inviationPostHandler;

    public InvitationResponse(Activity activity, InviationPostHandler handler) {
        this.activity = activity;
        this.peerService = FindPeerServiceImpl.create(this.activity);
        this.inviationPostHandler = handler;
    }

    /**
     * 回应一个邀请请求
     * @param id 邀请请求对应的联系人在数据库中的id
     * @param accept 是否接受邀请
     */
    public void processInvitation2(long id, final boolean accept) {
        // An unknown id does nothing: no dialog is shown and nothing is sent.
        FriendEntry user = FindMyFamilyDataHolder.getData().queryFriendById(id);
        if (user != null) {
            // 清除信息通知
            FindFriendsUtils.cancelNotification((int) user.getId());
            showLoadingDialog(accept);
            // Click code 5 reports an accept and 6 reports an ignore.
            ItemClickReport report = new ItemClickReport(accept?5:6);
            ReportManagerFactory.create().reportItemClick(report);
            ObserverServiceHelper.requestLocate();
            // accept is passed for both boolean arguments, matching the two flags given to the
            // service calls below.
            ResponseCallbackTask task = new ResponseCallbackTask(this, id, accept, accept);
            try {
                // With no stored device id, registration and the response go out as a single
                // service call. Either way, the contact number is sent encrypted.
                String userId = GlobalPref.getInstance().getFindFriendDeviceId();
                //发送接受邀请的消息
                if (TextUtils.isEmpty(userId)) {
                    // 注册，然后发送accept请求
                    String regId = GlobalPref.getInstance().getFindFriendGcmRegId();
                    String deviceSig = SignatureHelper.getDeviceSignature(activity);
                    String userSig = SignatureHelper.getUserSignature(activity);
                    peerService.registerDeviceAndResponseInvitation(deviceSig, userSig, regId,
                            user.getInvitationId(),
                            StringEncryptor.encryptSingle(user.getContactNumber()),
                            accept,
                            accept, task);
                } else {
                    peerService.responseInvitation(userId, user.getInvitationId(),
                            StringEncryptor.encryptSingle(user.getContactNumber()),
                            accept, accept, task);
                }
            } catch (Exception e) {
                // On failure, the result is still posted so the UI gets an answer for this
                // request.
                FamilyLogger.getInstance().logError("processInvitation()", e);
                // 通知请求失败
                notifyResult(accept);
            }
        }
    }

    /**
     * 通知invitation的处理结果
     */
    final void notifyResult(boolean accept) {
        // The result is dropped when there is no activity or the activity is finishing.
        Runnable updateRunnable = new ResponseRunnable(this, accept);
        if (this.activity != null && !this.activity.isFinishing())
            this.activity.runOnUiThread(updateRunnable);
    }

    /**
     * 产生加载对话框，用于等待云端返回的响应信息
     */
    private void showLoadingDialog(boolean accept) {
        // Any earlier dialog is closed first, so at most one loading dialog is open. Making it
        // non-cancelable keeps the user waiting for the response.
        dismissLoadingDialog();
        dialog = CommonLoadingDialog.create(this.activity);
        dialog.setMessage(accept ? 
                R.string.intl_findmyfamily_response_invitation_loading_dialog_content 
                : R.string.intl_antitheft_dialog_deactive_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 解除加载对话框
     */
    final void dismissLoadingDialog() {
        // The reference is cleared only when the dialog is showing. A dialog that is not showing
        // stays referenced until the next one replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 回应结果的处理
     */
    public interface InviationPostHandler {
            /**
             * 回应处理完成后调用
             * @param accept  用户的操作,（接受/忽略）
             */
            void onPostResult(boolean accept);
        }
}
