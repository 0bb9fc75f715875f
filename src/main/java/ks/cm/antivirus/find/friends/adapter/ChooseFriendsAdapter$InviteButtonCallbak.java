package ks.cm.antivirus.find.friends.adapter;

/**
 * Set through setInviteCallback and stored in inviteCallback.
 */
public interface ChooseFriendsAdapter$InviteButtonCallbak {
    public void onInviteClicked(int position);
}
