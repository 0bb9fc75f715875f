package ks.cm.antivirus.common;

import android.widget.ListView;

    /**
     * Optional hook on AlertParams, called from createListView only when set.
     */
    interface MyAlertController$AlertParams$OnPrepareListViewListener {
        /**
         * Called before the ListView is bound to an adapter.
         * @param listView The ListView that will be shown in the dialog.
         */
    	void onPrepareListView(ListView listView);
    }
