/*
 * Runs after the consent dialog closes: turns the owner's click flags into a result code, reports
 * it with the checkbox state and app names, then clears the flags.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.DialogInterface;
import android.widget.CheckBox;

class UnknownAppDialogDismissListener implements DialogInterface.OnDismissListener {
    private final UnknownAppResultItem owner;
    private final CheckBox checkBox;

    UnknownAppDialogDismissListener(final UnknownAppResultItem owner, final CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Accept wins over cancel; closing with neither flag set gives 3.
        int resultCode;
        if (owner.acceptClicked) {
            resultCode = 2;
        } else if (owner.cancelClicked) {
            resultCode = 1;
        } else {
            resultCode = 3;
        }
        owner.resultCode = resultCode;

        int pactType = checkBox.isChecked() ? 1 : 2;
        int errNum = owner.unknownApps.size();
        owner.reportUnknownSetting(pactType, owner.resultCode, errNum, owner.pkgName1, owner.pkgName2, owner.pkgName3);
        // Reset so a later dialog on the same item starts from code 3.
        owner.acceptClicked = false;
        owner.cancelClicked = false;
    }
}
