/*
 * Click handler for a result row body. When enabled, it takes the ScanItemHolder from the view's
 * tag, sets the adapter's operate state to 2 and opens the item's detail. Protect items of the
 * MIUI auto-start subtype show an instruction dialog instead, and junk items open the junk result
 * dialog without touching operate state.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.applock.ui.MiuiInstructionDialog;
import ks.cm.antivirus.junk.ui.JunkScanResultDialogHelper;
import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.ScanType;

class ItemClickListener implements View.OnClickListener {
    final ScanListResultAdapter adapter;
    private boolean enabled;

    ItemClickListener(ScanListResultAdapter scanListResultAdapter) {
        this.adapter = scanListResultAdapter;
        this.enabled = true;
    }

    /**
     * When false, onClick returns without reading the tag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        if (this.enabled) {
            ScanItemHolder scanItemHolder = (ScanItemHolder) view.getTag();
            // The first two checks are separate if statements rather than part of the else-if
            // chain. The chain that starts at app-hole cannot match those types, so each type
            // still opens its detail once.
            if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_RISKY_URL) {
                this.adapter.operateState = 2;
                this.adapter.showItemDetail(scanItemHolder);
            }
            if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS || scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_AD) {
                this.adapter.operateState = 2;
                this.adapter.showItemDetail(scanItemHolder);
            }
            if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_APP_HOLE) {
                this.adapter.operateState = 2;
                this.adapter.showItemDetail(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD || scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_AD || scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
                this.adapter.operateState = 2;
                this.adapter.showItemDetail(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_SYS_HOLE) {
                this.adapter.operateState = 2;
                this.adapter.showItemDetail(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_PROTECT) {
                this.adapter.operateState = 2;
                if (scanItemHolder.scanDb.subType == ScanSubType.PROTECT_MIUI_AUTO_START) {
                    // The dialog receives an ApplyTagRunnable, which records this holder and its
                    // item on the adapter as current and pending, plus a null second argument.
                    new MiuiInstructionDialog(this.adapter.activity, new ApplyTagRunnable(this, scanItemHolder), null).showInstruction(false);
                } else {
                    this.adapter.showItemDetail(scanItemHolder);
                }
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_CHEAT_SMS) {
                this.adapter.operateState = 2;
                this.adapter.showItemDetail(scanItemHolder);
            } else if (scanItemHolder.scanDb.type == ScanType.SCAN_TYPE_JUNK) {
                this.adapter.cleanJunkFinishListener.onFinishWithItem(scanItemHolder);
                new JunkScanResultDialogHelper(this.adapter.activity, this.adapter.cleanJunkFinishListener).show();
            }
        }
    }
}
