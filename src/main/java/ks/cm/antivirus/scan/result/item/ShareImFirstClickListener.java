/*
 * Records share source 1 on the item, then starts its share flow; the second listener differs only
 * by recording 2.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class ShareImFirstClickListener implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        owner.setShareSource(1);
        owner.onShareClick();
    }

    final PrivacyCleanShareIMItem owner;

    ShareImFirstClickListener(PrivacyCleanShareIMItem privacycleansharemsgbaseitem)
    {
        owner = privacycleansharemsgbaseitem;
    }
}
