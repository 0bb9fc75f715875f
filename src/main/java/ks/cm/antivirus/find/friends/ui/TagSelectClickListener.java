/*
 * Click handler for a tag button. It copies the button into the input, clears any earlier
 * selection, marks this button selected and stores its tag as the selected place.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class TagSelectClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;

    TagSelectClickListener(MarkPlaceDialogHelper markPlaceDialogHelper) {
        this.helper = markPlaceDialogHelper;
    }

    @Override
    public void onClick(View view) {
        this.helper.fillInputFromButton(view);
        this.helper.clearSelectedPlace();
        view.setSelected(true);
        this.helper.selectedPlace = (String) view.getTag();
    }
}
