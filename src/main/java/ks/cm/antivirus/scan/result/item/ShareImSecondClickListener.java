/*
 * Records share source 2 on the item, then starts the same share flow as the first listener, which
 * records 1.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class ShareImSecondClickListener
    implements View.OnClickListener
{

    ShareImSecondClickListener(PrivacyCleanShareIMItem privacycleansharemsgbaseitem)
    {
        owner = privacycleansharemsgbaseitem;
    }

    @Override
    public void onClick(View view)
    {
        owner.setShareSource(2);
        owner.onShareClick();
    }

    final PrivacyCleanShareIMItem owner;
}
