package ks.cm.antivirus.find.friends.ui;

/**
 * Receives only the id of the clicked menu view; no friend id is passed.
 */
public interface MenuUserInfo$OnMenuClickListener {
    void onMenuItemClick(int id);
}
