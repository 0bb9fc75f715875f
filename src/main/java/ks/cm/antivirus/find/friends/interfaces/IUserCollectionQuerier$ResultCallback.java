package ks.cm.antivirus.find.friends.interfaces;

import java.util.List;

/**
 * queryUser also answers with a list, not a single user.
 */
public interface IUserCollectionQuerier$ResultCallback {
    void onResult(List<IUser> result);

    void onError(Exception e);
}
