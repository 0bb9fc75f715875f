/*
 * When a card is swiped away, tells the safe result adapter to dismiss its item and shows the
 * end-of-card message from a string resource. Nothing happens if the page's adapter is null.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;

class SafeDismissItemCallback implements DismissItemFunction.DismissCallbacks {

    final ScanPageResultSafe owner;

    SafeDismissItemCallback(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void onDismiss(View dismissedView) {
        if (owner.resultAdapter != null) {
            owner.resultAdapter.dismissItem();
            AccountUtils.showMessage(owner.activity, owner.activity.getString(R.string.intl_unknownup_safepact_scan_result_card_text_end), true);
        }
    }
}
