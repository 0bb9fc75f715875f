/*
 * Static access point that returns the FindMyFamilyDataImpl singleton typed as IFindMyFamilyData.
 */
package ks.cm.antivirus.find.friends.db;

public class FindMyFamilyDataHolder {

    public static IFindMyFamilyData getData() {
        return FindMyFamilyDataImpl.getInstance();
    }

}
