/*
 * Fills a name label and a number label for a friend. When the stored name is the same text as the
 * contact number, the number label is hidden, so the value is not shown twice.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.widget.TextView;

import ks.cm.antivirus.find.friends.db.FriendEntry;

public class FriendNameViewHelper {
    
    public static void bindNameViews(TextView label, TextView number, FriendEntry friend) {
        
        boolean bindNumber = true;
        
        // getName() must not return null here, since equals is called on it.
        CharSequence name = friend.getName();
        
        // what we have as friend name is actually a phone number
        if (name.equals(friend.getContactNumber())) {
            bindNumber = false;
        }
        
        if (bindNumber) {
            label.setText(name);
            label.setVisibility(View.VISIBLE);
            number.setText(friend.getContactNumber());
            number.setVisibility(View.VISIBLE);
        } else {
            label.setText(name);
            label.setVisibility(View.VISIBLE);
            // The number text is cleared as well as hidden, so the view keeps no earlier number.
            number.setText(null);
            number.setVisibility(View.GONE);
        }
    }
    
}
