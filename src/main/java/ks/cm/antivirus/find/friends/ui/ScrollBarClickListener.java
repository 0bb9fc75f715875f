/*
 * Click handler that asks the layout's add-friend listener to start adding a friend. Only when
 * such a listener is set does it also report an item click with values 14 and 0.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class ScrollBarClickListener implements View.OnClickListener {

    final FindFamilyScrollBarLayout layout;
        
    ScrollBarClickListener(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onClick(View v) {
        if (layout.addFriendListener != null) {
            layout.addFriendListener.onAddFriend();

            ReportManagerFactory.create().reportItemClick(
                    new ItemClickReport(14, 0));
        }
    }

}
