package ks.cm.antivirus.main;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import ks.cm.antivirus.main.GlobalPref;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @SuppressWarnings("unchecked")
    void probe(String name) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
            Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
            ShadowLooper.idleMainLooper();
            StringBuilder sb = new StringBuilder();
            AppStartTest.describe(a.getWindow().getDecorView(), "", sb);
            System.out.println("PROBE OK " + name + "\n" + sb);
        } catch (Throwable t) {
            System.out.println("PROBE FAIL " + name + " " + t);
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("   " + st[i]);
            Throwable c = t.getCause();
            while (c != null) { System.out.println("  cause " + c); StackTraceElement[] s2 = c.getStackTrace(); for (int i = 0; i < Math.min(8, s2.length); i++) System.out.println("     " + s2[i]); c = c.getCause(); }
        }
    }

    @Test
    public void all() {
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        for (String n : System.getProperty("probe", "").split(",")) {
            if (!n.isEmpty()) probe(n);
        }
    }
}
