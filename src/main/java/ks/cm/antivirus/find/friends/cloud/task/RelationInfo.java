/*
 * Plain holder for a relation between two parties, given by iids and contacts in both directions,
 * with the status kept as raw text and as FriendStatus. toString joins all six fields into one
 * comma-separated line.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.db.FriendStatus;

public class RelationInfo {
    public String fromIid;

    public String backIid;

    public String fromContact;

    public String backContact;

    public String statusString;

    public FriendStatus status;
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fromIID: ").append(fromIid).append(", ");
        sb.append("backIID: ").append(backIid).append(", ");
        sb.append("fromContact: ").append(fromContact).append(", ");
        sb.append("backContact: ").append(backContact).append(", ");
        sb.append("statusString: ").append(statusString).append(", ");
        sb.append("status: ").append(status);
        return sb.toString();
    }
}
