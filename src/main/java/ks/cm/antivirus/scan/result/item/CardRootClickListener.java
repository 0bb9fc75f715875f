package ks.cm.antivirus.scan.result.item;

import android.view.View;

/**
 * A tap on the card itself is its primary action.
 */
class CardRootClickListener implements View.OnClickListener {

    final BaseCardItem item;

    CardRootClickListener(BaseCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.onPrimaryAction();
    }
}
