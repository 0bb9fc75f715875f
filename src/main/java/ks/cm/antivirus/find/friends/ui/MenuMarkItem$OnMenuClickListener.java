package ks.cm.antivirus.find.friends.ui;

/**
 * Receives the clicked view id and the friend id last passed to updateReminderItems.
 */
public interface MenuMarkItem$OnMenuClickListener {
    void onMenuItemClick(int id, long friendId);
}
