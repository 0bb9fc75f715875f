package com.drarivik.duba.antiharass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fraud SMS alert shows the message and hands the user to the messaging app. */
@RunWith(RobolectricTestRunner.class)
public class CheatSmsActivityTest {
    @Test
    public void alertShowsTheMessageAndOpensTheSmsApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CheatSmsActivity.class)
                .putExtra(CheatSmsActivity.EXTRA_SMS_TYPE, CheatSmsActivity.TYPE_DANGER)
                .putExtra(CheatSmsActivity.EXTRA_SMS_NUM, "+15550188")
                .putExtra(CheatSmsActivity.EXTRA_SMS_BODY, "You won a prize, send your PIN");
        CheatSmsActivity activity = Robolectric.buildActivity(CheatSmsActivity.class, intent).setup().get();
        assertEquals("You won a prize, send your PIN",
                ((TextView) activity.findViewById(R.id.sms_body)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.sms_num)).getText().toString().contains("+15550188"));

        View left = activity.findViewById(R.id.dialog_btn_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // without a message type there is nothing to show
        CheatSmsActivity empty = Robolectric.buildActivity(CheatSmsActivity.class,
                new Intent(app, CheatSmsActivity.class)).create().get();
        assertTrue(empty.isFinishing());
    }
}
