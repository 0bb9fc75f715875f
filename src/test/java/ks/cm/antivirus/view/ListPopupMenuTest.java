package ks.cm.antivirus.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alterel.security_x86.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The popup menu inflates the aapt-built layouts and shows the string resources it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListPopupMenuTest {
    @Test
    public void menuRowShowsTheItemStringFromResources() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(20101988, info.versionCode);

        ListPopupMenu menu = new ListPopupMenu(activity);
        menu.addItems(new int[] {R.string.intl_menu_about, R.string.intl_menu_clean});
        MenuAdapter adapter = new MenuAdapter(menu);
        assertEquals(2, adapter.getCount());
        TextView row = (TextView) adapter.getView(1, null, null).findViewById(R.id.menu_name_tv);
        assertEquals(activity.getString(R.string.intl_menu_clean), row.getText().toString());
    }
}
