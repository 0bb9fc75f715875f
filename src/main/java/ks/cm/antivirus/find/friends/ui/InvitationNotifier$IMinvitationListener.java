package ks.cm.antivirus.find.friends.ui;

/**
 * Notified with the iid and a result code once an invitation is handled.
 */
public interface InvitationNotifier$IMinvitationListener {
        /**
         * 邀请请求的处理结果
         * @param iid 处理的iid
         * @param result 处理的结果
         */
        public void onInvitationChanged(String iid, int result);
    }
