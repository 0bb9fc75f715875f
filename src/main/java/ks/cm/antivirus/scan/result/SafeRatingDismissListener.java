/*
 * On rate-dialog dismissal, notifies the page and sends a cmsecurity_rating_guide record with the
 * occasion, the pressed button and the virus and vulnerability counts. It then resets the button
 * index.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;

import com.drarivik.common.kinfoc.KInfocClient;

class SafeRatingDismissListener implements DialogInterface.OnDismissListener {

    final ScanPageResultSafe owner;
    final boolean flag;
    final int virusNumber;
    final int vulnNumber;

    SafeRatingDismissListener(ScanPageResultSafe mainPage, boolean val, int virus, int vuln) {
        this.owner = mainPage;
        this.flag = val;
        this.virusNumber = virus;
        this.vulnNumber = vuln;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onRateDialogClosed();
        KInfocClient kinfoclient = KInfocClient.getInstance(owner.activity);
        // occasion is 4 when flag is set, else 1, and do_rate is lastClickedIndex; e.g. flag
        // false, rate pressed, 3 viruses, 0 vulnerabilities gives
        // occasion=1&do_rate=1&virus_number=3&vuln_number=0.
        kinfoclient.reportData("cmsecurity_rating_guide", String
                .format("occasion=%d&do_rate=%d&virus_number=%d&vuln_number=%d", flag ? 4 : 1, owner.lastClickedIndex,
                        virusNumber, vulnNumber));

        // -1 means no button has been pressed since this report.
        owner.lastClickedIndex = -1;
    }
}
