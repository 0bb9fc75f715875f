package ks.cm.antivirus.scan.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFunctionListActivityTest {

    private static int rowOf(ListView list, MenuItemType type) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItemInfo) list.getItemAtPosition(i)).type == type) {
                return i;
            }
        }
        throw new AssertionError(type + " not listed");
    }

    /** The safe page's card opens the list; a function opens its screen, a missing app its offer. */
    @Test
    public void functionsOpenTheirScreenOrOfferTheApp() {
        MoreFunctionListActivity activity = Robolectric.buildActivity(MoreFunctionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreFunctionListActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);

        int callBlock = rowOf(list, MenuItemType.CALL_BLOCK);
        list.performItemClick(null, callBlock, callBlock);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // No cleaner app is installed: the list offers it instead.
        int clean = rowOf(list, MenuItemType.CLEAN_JUNKS);
        list.performItemClick(null, clean, clean);
        assertEquals(activity.getString(R.string.intl_menu_clean), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.intl_text_title)).getText().toString());
    }
}
