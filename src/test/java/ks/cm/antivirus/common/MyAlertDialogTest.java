package ks.cm.antivirus.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.alterel.security_x86.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAlertDialogTest {
    @Test
    public void bodyViewGoesToTheBodyAndTitleViewToTheTitlePanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlertDialog dialog = new MyAlertDialog(activity);
        View body = new TextView(activity);
        View title = new TextView(activity);
        dialog.setView(body);
        dialog.setCustomTitle(title);
        dialog.show();
        assertEquals(R.id.custom_view, ((View) body.getParent()).getId());
        assertEquals(R.id.topPanel, ((View) title.getParent()).getId());
    }
}
