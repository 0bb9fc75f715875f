package ks.cm.antivirus.find.friends.interfaces;

/**
 * Each comment states the entry's ordinal, so inserting or reordering entries breaks that
 * numbering.
 */
public enum FriendStatus {

	None, //0：无
	Inviting, //1: 邀请中
	InviteFail, //2: 邀请失败
	Pending, //3: 待通过，收到邀请
	Normal, //4:正常
	Reject //5:被拒绝，取消关系
}
