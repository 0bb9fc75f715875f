package ks.cm.antivirus.find.friends.report;

/**
 * A contact picked for an invitation: its kind (status), how it was picked (clickPosition) and
 * how many contacts share its name (duplicateNameCount).
 */
public class ContactPhotoReport
{
    public int status;
    public int clickPosition;
    public int duplicateNameCount;

    public ContactPhotoReport(int status, int clickPosition, int duplicateNameCount)
    {
        this.status = status;
        this.clickPosition = clickPosition;
        this.duplicateNameCount = duplicateNameCount;
    }
}
