/*
 * Turns each statistics record into key=value pairs joined by '&', logs the string through
 * FamilyLogger and hands it with its table name to KInfocClient. Every method does nothing for a
 * null argument. Most table names come from the record classes' TABLE_NAME constants, while
 * contact photo, remind and input invite use literal names. The mark address is the only value
 * that is URL-encoded. Notifications go through ReportSender instead.
 */
package ks.cm.antivirus.find.friends.report;

import com.drarivik.common.kinfoc.KInfocClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.ReportSender;

public class ReportManagerImpl implements IFindFriendsReportManager
{

    /**
     * The table name is a literal here; values 1, 2 and 0 give
     * status=1&click_position=2&duplicate_name_count=0.
     */
    @Override
    public void reportContactPhoto(ContactPhotoReport report)
    {
        if (report != null) {
            StringBuffer buff = new StringBuffer();
            buff.append("status=");
            buff.append(report.status);
            buff.append("&click_position=");
            buff.append(report.clickPosition);
            buff.append("&duplicate_name_count=");
            buff.append(report.duplicateNameCount);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: cmsecurity_findfamily_contact_photo, Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_findfamily_contact_photo", info);
        }
    }

    /**
     * The keys follow a fixed order, and since the constructors leave deviceId empty the string
     * usually ends in device_id= with nothing after it.
     */
    @Override
    public void reportItemClick(ItemClickReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("item_click=");
            buff.append(report.itemClick);
            buff.append("&status=");
            buff.append(report.status);
            buff.append("&client_time=");
            buff.append(report.clientTime);
            buff.append("&total_time=");
            buff.append(report.totalTime);
            buff.append("&error_code=");
            buff.append(report.errorCode);
            buff.append("&device_id=");
            buff.append(report.deviceId);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + ItemClickReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(ItemClickReport.TABLE_NAME, info);
        }
    }

    /**
     * The keys follow a fixed order, e.g.
     * service=3&locatetime=255&network=2&position=1&gps=1&method=2&battery=1&move=0&upload=1 for a
     * fresh GPS fix while plugged in.
     */
    @Override
    public void reportPosition(PositionReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("service=");
            buff.append(report.service);
            buff.append("&locatetime=");
            buff.append(report.locateTime);
            buff.append("&network=");
            buff.append(report.network);
            buff.append("&position=");
            buff.append(report.position);
            buff.append("&gps=");
            buff.append(report.gps);
            buff.append("&method=");
            buff.append(report.method);
            buff.append("&battery=");
            buff.append(report.battery);
            buff.append("&move=");
            buff.append(report.move);
            buff.append("&upload=");
            buff.append(report.upload);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + PositionReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(PositionReport.TABLE_NAME, info);
        }
    }

    /**
     * locatetime here is the one-byte bucket computed in LocateReport, not raw seconds.
     */
    @Override
    @Deprecated
    public void reportLocate(LocateReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("gettime=");
            buff.append(report.getTime);
            buff.append("&locatetime=");
            buff.append(report.locateTime);
            buff.append("&network=");
            buff.append(report.network);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + LocateReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(LocateReport.TABLE_NAME, info);
        }
    }

    /**
     * Sends only sms_type, which SmsReport sets to a value from 0 to 4.
     */
    @Override
    @Deprecated
    public void reportSms(SmsReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("sms_type=");
            buff.append(report.smsType);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + SmsReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(SmsReport.TABLE_NAME, info);
        }
    }

    /**
     * The table name is the literal cmsecurity_findfamily_remind, and remind_apps is appended as
     * it is.
     */
    @Override
    public void reportRemind(RemindReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("status=");
            buff.append(report.status);
            buff.append("&action=");
            buff.append(report.action);
            buff.append("&remind_apps=");
            buff.append(report.remindApps);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: cmsecurity_findfamily_remind, Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_findfamily_remind", info);

        }
    }

    /**
     * Produces network=<type>&connect_time=<time>.
     */
    @Override
    public void reportNetwork(NetworkReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("network=");
            buff.append(report.network);
            buff.append("&connect_time=");
            buff.append(report.connectTime);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + NetworkReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(NetworkReport.TABLE_NAME, info);
        }
    }

    /**
     * A single pair, e.g. menu_click=3.
     */
    @Override
    public void reportMenu(MenuReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("menu_click=");
            buff.append(report.menuClick);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + MenuReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(MenuReport.TABLE_NAME, info);
        }
    }

    /**
     * The table name is the literal cmsecurity_findfamily_inputinvite, and verify_code is appended
     * unencoded.
     */
    @Override
    public void reportInputInvite(InputInviteReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("status=");
            buff.append(report.status);
            buff.append("&action=");
            buff.append(report.action);
            buff.append("&verify_code=");
            buff.append(report.verifyCode);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: cmsecurity_findfamily_inputinvite, Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_findfamily_inputinvite", info);
        }
    }

    @Override
    public void reportAvatar(AvatarReport report)
    {
        if (report != null)
        {
            StringBuilder buff = new StringBuilder("");
            buff.append("avatar=");
            // The boolean is written as 1 or 0, e.g. avatar=1&avatar_type=4.
            buff.append(report.avatar ? 1 : 0);
            buff.append("&avatar_type=");
            buff.append(report.avatarType);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + AvatarReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(AvatarReport.TABLE_NAME, info);
        }
    }

    @Override
    public void reportMark(MarkReport report)
    {
        if (report != null)
        {
            String newAddress = report.address;
            try
            {
                // Encoding keeps spaces or '&' in the address from splitting the pair list, e.g. A
                // & B becomes A+%26+B; if the encoding exception is thrown, the raw address is
                // sent.
                newAddress = URLEncoder.encode(report.address, "utf-8");
            } catch (UnsupportedEncodingException e)
            {
                newAddress = report.address;
            }
            StringBuilder buff = new StringBuilder("");
            buff.append("address=");
            buff.append(newAddress);
            buff.append("&notify=");
            // notify is written as 1 or 0.
            buff.append(report.notify ? "1" : "0");

            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + MarkReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(MarkReport.TABLE_NAME, info);
        }

    }

    @Override
    public void reportShortcut(ShortcutReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            String[] keys = { "status", "click_action" };
            String[] values = { String.valueOf(report.status), String.valueOf(report.clickAction) };
            // keys and values are parallel arrays; '&' goes between pairs but not after the last
            // one, giving e.g. status=1&click_action=2.
            for (int i = 0; i < keys.length; ++i)
            {
                buff.append(keys[i]);
                buff.append("=");
                buff.append(values[i]);
                if (i < keys.length - 1)
                    buff.append("&");
            }
            String info = buff.toString();
            FamilyLogger.getInstance().logReportPoint("Table: " + ShortcutReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(ShortcutReport.TABLE_NAME, info);
        }
        
    }

    @Override
    public void reportInvitePopup(InvitePopupReport report)
    {
        if (report != null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("action=");
            buff.append(report.action);
            buff.append("&status=");
            buff.append(report.status);
            buff.append("&source=");
            buff.append(report.source);
            String info = buff.toString();

            FamilyLogger.getInstance().logReportPoint("Table: " + InvitePopupReport.TABLE_NAME + ", Data: " + info);
            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(InvitePopupReport.TABLE_NAME, info);
        }
    }

    @Override
    public void reportNotification(ActionReportEvent event)
    {
        if (null != event)
        {
            // The event is sent before it is logged, and the log line uses its toString().
            ReportSender.getInstance().report(event);

            FamilyLogger.getInstance().logReportPoint("Table: cmsecurity_notification, Data: " + event.toString());
        }
    }
}
