package ks.cm.antivirus.find.friends.ui;

/**
 * 回应结果的处理
 */
public interface InvitationResponse$InviationPostHandler {
        /**
         * 回应处理完成后调用
         * @param accept  用户的操作,（接受/忽略）
         */
        void onPostResult(boolean accept);
    }
