/*
 * Click handler for a row's action control. It reads the ScanItemHolder from the clicked view's
 * tag and sends it to the adapter action that fits the item's scan type. While disabled through
 * setEnabled, it ignores clicks.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.junk.ui.JunkScanResultDialogHelper;
import ks.cm.antivirus.scan.ScanType;

class ItemActionClickListener implements View.OnClickListener {
    final ScanListResultAdapter adapter;
    private boolean enabled;

    ItemActionClickListener(ScanListResultAdapter scanListResultAdapter) {
        this.adapter = scanListResultAdapter;
        this.enabled = true;
    }

    @Override
    public void onClick(View view) {
        if (this.enabled) {
            // The view's tag must hold a ScanItemHolder; any other tag fails the cast.
            ScanItemHolder scanItemHolder = (ScanItemHolder) view.getTag();
            if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS || scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_AD || scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_APP_HOLE) {
                // Installed-app virus, ad and app-hole items set operate state 1 before the
                // adapter operates on them, while the SD-card virus types go straight to deletion.
                this.adapter.operateState = 1;
                this.adapter.onItemOperate(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD || scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_AD || scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
                this.adapter.doDeleteVirus(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_SYS_HOLE) {
                this.adapter.doDismissSysHole(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_PROTECT) {
                this.adapter.handleItemAction(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_CHEAT_SMS) {
                this.adapter.loadSmsDetails();
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_JUNK) {
                // Junk items first pass the holder to the clean-junk finish listener, then open
                // the junk result dialog with argument 1, unlike the plain show() used for a
                // row-body click.
                this.adapter.cleanJunkFinishListener.onFinishWithItem(scanItemHolder);
                new JunkScanResultDialogHelper(this.adapter.activity, this.adapter.cleanJunkFinishListener).show(1);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
