/*
 * Declares one reporting call per statistics record type, each taking a record the caller has
 * built. ReportManagerImpl, returned by ReportManagerFactory, implements every call and ignores
 * null arguments. The locate and SMS calls are deprecated together with their record classes.
 */
package ks.cm.antivirus.find.friends.report;

import ks.cm.antivirus.report.ActionReportEvent;

public interface IFindFriendsReportManager
{
    public void reportNotification(ActionReportEvent event);

    @Deprecated
    public void reportLocate(LocateReport report);

    public void reportPosition(PositionReport report);

    public void reportItemClick(ItemClickReport itemClickReport);

    public void reportAvatar(AvatarReport report);

    public void reportContactPhoto(ContactPhotoReport report);

    public void reportInvitePopup(InvitePopupReport report);

    public void reportInputInvite(InputInviteReport report);

    public void reportMark(MarkReport report);

    public void reportMenu(MenuReport report);

    public void reportNetwork(NetworkReport report);

    public void reportRemind(RemindReport report);

    @Deprecated
    public void reportSms(SmsReport report);

    public void reportShortcut(ShortcutReport reportShortcut);
}
