package ks.cm.antivirus.antitheft.sms;

import android.text.TextUtils;

/**
 * Command received by SMS.
 */
public class SmsCommand {

    /**
     * Command, value can be: <br>
     * "locate#","yell#","wipe#","lock#","unlock#"
     */
    public String command;

    /**
     * Command password.
     */
    public String password;

    /**
     * The original message body.
     */
    public String body;

    /**
     * Message timestamp
     */
    public long sentTime;

    /**
     * The time when phone receive the sms.
     */
    public long receivedTime;

    /**
     * Message sender
     */
    public String sender;

    /**
     * Only the command and password are required. The sender, body and times may be empty or zero.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(command) && !TextUtils.isEmpty(password);
    }
}
