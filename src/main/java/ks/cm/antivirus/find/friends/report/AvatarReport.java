/*
 * Holds one avatar row, whether an avatar is set and its type, which ReportManagerImpl writes with
 * the boolean as 1 or 0.
 */
package ks.cm.antivirus.find.friends.report;

public class AvatarReport
{
    public static final String TABLE_NAME = "cmsecurity_findfamily_avatar";
    public boolean avatar;
    public int avatarType;

    public AvatarReport(boolean avatar, int avatarType)
    {
        this.avatar = avatar;
        this.avatarType = avatarType;
    }

}
