/*
 * Plain mutable holder for one contact's iid, name, contact string and status.
 */
package ks.cm.antivirus.find.friends.cloud.task;

public class ContactInfo {

    public String iid;
    
    public String name;
    
    public String contact;
    
    public String status;
}
