package ks.cm.antivirus.find.friends.cloud;

/**
 * Single-method handle for withdrawing work. cancel() returns nothing.
 */
public interface IFindFamilyTaskExecutor$ICancelable {
    void cancel();
}
