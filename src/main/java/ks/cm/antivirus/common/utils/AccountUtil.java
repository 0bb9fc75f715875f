package ks.cm.antivirus.common.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts on the device, through AccountManager.
 */
public class AccountUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /** The first Google account, else the first account of any type; null when there is none. */
    public static Account getAccount(Context context) {
        Account[] accounts = listAccounts(context, GOOGLE_ACCOUNT_TYPE);
        if (accounts.length > 0) {
            return accounts[0];
        }
        accounts = listAccounts(context, null);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** Names of all accounts whose name is an e-mail address, without repeats. */
    public static List<String> getAccounts(Context context) {
        return names(listAccounts(context, null));
    }

    public static List<String> getGoogleAccounts(Context context) {
        return names(listAccounts(context, GOOGLE_ACCOUNT_TYPE));
    }

    private static List<String> names(Account[] accounts) {
        List<String> list = new ArrayList<String>();
        for (Account account : accounts) {
            if (account != null && account.name != null && AccountUtils.isValidAccount(account.name)
                    && !list.contains(account.name)) {
                list.add(account.name);
            }
        }
        return list;
    }

    private static Account[] listAccounts(Context context, String type) {
        if (context == null) {
            return new Account[0];
        }
        try {
            AccountManager am = AccountManager.get(context);
            Account[] accounts = type == null ? am.getAccounts() : am.getAccountsByType(type);
            return accounts == null ? new Account[0] : accounts;
        } catch (SecurityException e) {
            return new Account[0];
        }
    }
}
