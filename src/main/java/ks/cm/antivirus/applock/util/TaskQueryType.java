/*
 * Declares three constants whose declaration order fixes their ordinals at 0, 1 and 2.
 */
package ks.cm.antivirus.applock.util;

public enum TaskQueryType {
    RUNNING_TASKS,
    RECENT_TASKS,
    RUNNING_PROCESS
}
