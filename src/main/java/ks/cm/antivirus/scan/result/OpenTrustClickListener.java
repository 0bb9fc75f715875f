/*
 * Click handler in the page's trust popup. It clears the adapter's operating flag if an adapter
 * exists, starts ScanTrustActivtiy with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, then dismisses the
 * popup.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.view.View;

import ks.cm.antivirus.scan.trust.ScanTrustActivtiy;

class OpenTrustClickListener implements View.OnClickListener {
    final ScanPageResultRisky page;

    OpenTrustClickListener(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public final void onClick(View view) {
        if (this.page.adapter != null) {
            this.page.adapter.setOperating(false);
        }
        Intent intent = new Intent(this.page.activity, ScanTrustActivtiy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.page.activity.startActivity(intent);
        this.page.trustPopup.dismiss();
    }
}
