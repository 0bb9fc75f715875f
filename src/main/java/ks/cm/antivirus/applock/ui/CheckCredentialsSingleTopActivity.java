package ks.cm.antivirus.applock.ui;

import antivirus.antitheft.CheckCredentialsActivity;

/**
 * Same screen under a separate activity class, declared single-top.
 */
public class CheckCredentialsSingleTopActivity extends CheckCredentialsActivity {

}
