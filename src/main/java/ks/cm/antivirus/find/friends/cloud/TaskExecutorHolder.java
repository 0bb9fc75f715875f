/*
 * Holds the single executor, built when this class is first loaded.
 */
package ks.cm.antivirus.find.friends.cloud;

class TaskExecutorHolder {
    static final IFindFamilyTaskExecutor INSTANCE = new FindFamilyTaskExecutorImpl();

    private TaskExecutorHolder() {}
}
