/*
 * Entry point for handing tasks to a background executor to run.
 */
package ks.cm.antivirus.find.friends.cloud;

public interface IFindFamilyTaskExecutor {

    void submit(IFindFamilyTask task);

    public interface ICancelable {
        void cancel();
    }
}
