/*
 * Reuses the parent settings screen unchanged as a separate activity class.
 */
package ks.cm.antivirus.applock.ui;

public class AppLockIntruderSelfieSettingSingleTopActivity extends AppLockIntruderSelfieSettingActivity {

}
