/*
 * Dismisses the owner's shared dialog, clears the saved pattern through PatternUtils, then hands
 * control to ActionRouterActivity.launchAntitheft with the owner and a true flag.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.View;

import ks.cm.antivirus.api.ActionRouterActivity;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;

// Start to Antitheft Dialog Click Listener
class ForgotPatternClickListener implements View.OnClickListener {
    final CheckPatternActivity owner;

    ForgotPatternClickListener(CheckPatternActivity owner) {
        this.owner = owner;
    }

       @Override
       public void onClick(View v) {
           owner.dialog.dismiss();
           PatternUtils.clearPattern();
           ActionRouterActivity.launchAntitheft(owner, true);
       }

}
