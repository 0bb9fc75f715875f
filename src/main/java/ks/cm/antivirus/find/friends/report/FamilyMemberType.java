/*
 * Gives each family member kind a fixed integer code from 1 to 6, read through getValue.
 */
package ks.cm.antivirus.find.friends.report;

public enum FamilyMemberType {
    CONTACT_PHOTO(1),
    ME(2),
    HEART(3),
    DAD(4),
    MOM(5),
    CHILD(6);

    private final int value;

    private FamilyMemberType(int c) {
        this.value = c;
    }

    public int getValue() {
        return value;
    }

}
