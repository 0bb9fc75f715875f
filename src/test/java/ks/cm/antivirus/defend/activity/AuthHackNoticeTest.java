package ks.cm.antivirus.defend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.RemoteException;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.defend.IDefendService;
import ks.cm.antivirus.socketbinder.SocketBinderClient;
import ks.cm.antivirus.socketbinder.SocketBinderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A browser showing a login of another site than the one on screen gets the auth-hack warning. */
@RunWith(RobolectricTestRunner.class)
public class AuthHackNoticeTest {
    @Test
    public void foreignLoginInABrowserOpensTheWarning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the service as the app starts it, reached through the socket binder as other apps reach it
        Robolectric.buildService(DefendService.class, shadowOf(app).getNextStartedService()).create();
        IDefendService service = DefendServiceController.getInstance().getRemoteService();
        // same site (sub-domains of one domain), or not a browser: no warning
        service.recordEvent("com.android.browser", "https://login.bank.example/auth", "www.bank.example", "login.bank.example");
        service.recordEvent("com.example.game", "https://login.bank.example/auth", "www.shop.example", "login.bank.example");
        assertNull(shadowOf(app).getNextStartedActivity());

        service.recordEvent("com.android.browser", "https://login.bank.example/auth", "www.shop.example", "login.bank.example");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthHackUrlNoticeActivity.class.getName(), notice.getComponent().getClassName());
        AuthHackUrlNoticeActivity activity = Robolectric.buildActivity(AuthHackUrlNoticeActivity.class, notice)
                .setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.fish_notice_url)).getText().toString()
                .contains("login.bank.example"));
        activity.findViewById(R.id.custom_btn_left).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A call longer than 255 bytes through the socket binder's server end reaches the service. */
    @Test
    public void longCallThroughTheServerEndGetsTheServiceAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DefendService.class, shadowOf(app).getNextStartedService()).create();
        String path = "/sdcard/Download/" + new String(new char[200]).replace('\0', 'a') + ".apk";
        assertEquals(1, new IDefendService.Stub.Proxy(new SocketBinderServer()).getStatus(path, 0));
    }

    /** A service that hangs up without a reply fails the call instead of answering defaults. */
    @Test(expected = RemoteException.class)
    public void callThatGetsNoReplyFails() throws Exception {
        final LocalServerSocket server = new LocalServerSocket("no_reply");
        new Thread(() -> {
            try {
                server.accept().close();
            } catch (Exception e) {
            }
        }).start();
        new IDefendService.Stub.Proxy(new SocketBinderClient("no_reply")).getToken();
    }
}
