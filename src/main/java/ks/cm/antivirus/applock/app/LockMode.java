/*
 * Three relock policies, stored by BaseAppController as the integers 1, 2 and 0 respectively.
 */
package ks.cm.antivirus.applock.app;

public enum LockMode {
	LockWhenScreenOff, LockWhenIdle, LockWhenExitApp
}
