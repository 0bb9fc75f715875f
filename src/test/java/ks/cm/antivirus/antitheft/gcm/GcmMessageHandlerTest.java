package ks.cm.antivirus.antitheft.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.defend.DefendServiceTest;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** A pushed lock command shows the lock screen; the password it carried unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class GcmMessageHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DefendServiceTest.resetSingleton(AntitheftManager.class, "instance");
        // nothing listens there: the command receipts fail fast, on this machine
        System.setProperty(RegistrationNotifier.SERVER_URL_PROPERTY, "http://127.0.0.1:9/");
        app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "push-42").commit();
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        // without an unlock pattern the lock takes the password pushed with the command
        PatternUtils.clearPattern();
    }

    @After
    public void tearDown() {
        System.clearProperty(RegistrationNotifier.SERVER_URL_PROPERTY);
    }

    private void push(String cmd, String token, String pwd) {
        Intent intent = new Intent().putExtra("cmd", cmd).putExtra("msgid", "7")
                .putExtra("msg", "{\"token\":\"" + token + "\",\"pwd\":\"" + pwd + "\"}");
        new GcmMessageHandler().onMessage(app, intent);
        ShadowLooper.idleMainLooper();
    }

    private void press(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
    }

    @Test
    public void lockCommandLocksUntilThePasswordIsTyped() {
        String sign = Md5Util.md5String("push-42" + "owner@gmail.com");
        push("3001", "forged", "1234");
        assertFalse(AntitheftManager.getInstance().isScreenLocked());

        push("3001", sign, "1234");
        assertTrue(AntitheftManager.getInstance().isScreenLocked());
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View lock = views.get(views.size() - 1);

        press(lock, R.id.btn_1, R.id.btn_2, R.id.btn_4, R.id.btn_3);
        assertTrue(AntitheftManager.getInstance().isScreenLocked());
        press(lock, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4);
        assertFalse(AntitheftManager.getInstance().isScreenLocked());
        assertEquals(0, GlobalPref.getInstance().getAntitheftLockFlag());

        // a remote unlock ends a lock too
        push("3001", sign, "5678");
        assertTrue(AntitheftManager.getInstance().isScreenLocked());
        push("3002", sign, "");
        assertFalse(AntitheftManager.getInstance().isScreenLocked());
    }

    @Test
    public void alarmCommandRaisesTheVolumeOnAPhoneWithFewSteps() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ((ShadowAudioManager) Shadow.extract(am)).setStreamMaxVolume(7);
        push("2001", Md5Util.md5String("push-42" + "owner@gmail.com"), "");
        assertTrue(AntitheftManager.getInstance().isAlarming());
        for (int i = 0; i < 100 && am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0; i++) {
            Thread.sleep(20);
        }
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        AntitheftManager.getInstance().stopAlarm();
        assertTrue(volume > 0);
    }

    /** Draws cells (row * 3 + column) on a pattern view laid out at 300 x 300. */
    private static void draw(LockPatternView view, int... cells) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        int action = MotionEvent.ACTION_DOWN;
        for (int cell : cells) {
            float x = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f * (cell % 3 + 0.5f);
            float y = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f * (cell / 3 + 0.5f);
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void withAPatternTheLockOpensOnlyToThatPattern() {
        PatternUtils.savePattern(PatternUtils.stringToCells("03678"));
        push("3001", Md5Util.md5String("push-42" + "owner@gmail.com"), "1234");
        assertTrue(AntitheftManager.getInstance().isScreenLocked());
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View lock = views.get(views.size() - 1);
        LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.lockpattern_pattern_layout);

        draw(pattern, 0, 1, 2, 5);
        assertTrue(AntitheftManager.getInstance().isScreenLocked());
        draw(pattern, 0, 3, 6, 7, 8);
        assertFalse(AntitheftManager.getInstance().isScreenLocked());
    }
}
