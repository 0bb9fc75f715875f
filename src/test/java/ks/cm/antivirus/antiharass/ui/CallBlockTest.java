package ks.cm.antivirus.antiharass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alterel.security_x86.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.interfaces.IScanCallback;
import ks.cm.antivirus.antiharass.logic.AddBlackThread;
import ks.cm.antivirus.antiharass.logic.BlackPhoneManager;
import ks.cm.antivirus.antiharass.logic.BlockLogManager;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A number added to the black list from the call-block screen is hung up on when it rings. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {
    @org.junit.Before
    public void freshFirewall() {
        ks.cm.antivirus.defend.DefendServiceTest.resetFirewall();
    }

    /** Adds a number from the call-block screen's add button, typed as a user types it. */
    public static void addByHand(String number, String name) {
        Application app = RuntimeEnvironment.getApplication();
        AntiharassActivity main = Robolectric.buildActivity(AntiharassActivity.class,
                new Intent(app, AntiharassActivity.class)).setup().get();
        main.findViewById(R.id.add_black_icon).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), add.getComponent().getClassName());

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.number)).setText(number);
        ((EditText) edit.findViewById(R.id.name)).setText(name);
        edit.findViewById(R.id.edit_finish).performClick();
        assertTrue(edit.isFinishing());
    }

    /** The block log as number=name, sorted by number. */
    public static String blockLog(Context context) {
        Map<String, String> log = new TreeMap<String, String>();
        for (CallRecord r : new BlockLogManager(context).getAllBlockLogs()) {
            log.put(r.number, r.name);
        }
        return log.toString();
    }

    @Test
    public void blackListedCallerIsBlockedAndLogged() {
        Application app = RuntimeEnvironment.getApplication();
        addByHand("+1 (555) 0123", "Spam One");
        addByHand("555-0456", "Spam");

        Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class))
                .create().startCommand(0, 1);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (String caller : new String[] {"5550199", "+15550123", "5550456"}) {
            shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, caller);
        }
        ShadowLooper.idleMainLooper();

        assertEquals("{+15550123=Spam One, 5550456=Spam}", blockLog(app));
        assertEquals(2, GlobalPref.getInstance().getBlockedCallCount());
    }

    @Test
    public void selectAllAndDeleteEmptiesTheBlackList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlackPhoneManager numbers = new BlackPhoneManager(app);
        for (String n : new String[] {"5550001", "5550002"}) {
            CallRecord r = new CallRecord();
            r.number = n;
            r.name = "";
            numbers.addBlackNumber(r);
        }
        AntiharassActivity main = Robolectric.buildActivity(AntiharassActivity.class,
                new Intent(app, AntiharassActivity.class)).setup().get();
        main.findViewById(R.id.tab_right).performClick();
        ListView list = (ListView) main.findViewById(R.id.add_black_phone);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.antiharass_addbalck_empty).getVisibility());

        main.findViewById(R.id.custom_title_btn_right).performClick();
        main.findViewById(R.id.top_bar_select_all).performClick();
        main.findViewById(R.id.top_bar_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(numbers.getAllBlackNumbers());
        assertEquals(View.VISIBLE, main.findViewById(R.id.antiharass_addbalck_empty).getVisibility());
    }

    /** Call records added to the black list all go in, and the run ends as complete, not cancelled. */
    @Test
    public void addedCallRecordsFinishNotCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallRecord[] records = new CallRecord[2];
        for (int i = 0; i < 2; i++) {
            records[i] = new CallRecord();
            records[i].number = "555000" + (i + 1);
            records[i].name = "";
        }
        final Boolean[] finish = new Boolean[1];
        AddBlackThread add = new AddBlackThread(app, new IScanCallback() {
            public void onStart() {
            }

            public void onProgress(int total, int progress) {
            }

            public void onFinish(boolean isCanceled) {
                finish[0] = isCanceled;
            }
        }, Arrays.asList(records));
        add.start();
        add.join(5000);
        assertEquals(2, new BlackPhoneManager(app).getAllBlackNumbers().size());
        assertFalse(finish[0]);
    }
}
