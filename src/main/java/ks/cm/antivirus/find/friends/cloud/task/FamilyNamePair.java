/*
 * Plain mutable pair of two strings, first and second, with no behavior.
 */
package ks.cm.antivirus.find.friends.cloud.task;

public class FamilyNamePair {
    public String first;
    
    public String second;
}
