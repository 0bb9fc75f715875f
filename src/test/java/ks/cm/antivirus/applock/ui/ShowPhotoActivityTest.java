package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alterel.security_x86.R;

import java.io.File;
import java.io.FileOutputStream;

import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.util.AppLockPrefKeys;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** After the unlock, the intruder's photo taken by the lock screen is shown; OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotoActivityTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
    }

    @Test
    public void intruderPhotoIsShownAndOkClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "intruder.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // as the lock screen's camera window records a photo taken for the locked app
        AppLockPrefs.getInstance().recordForegroundPackage(photo.getAbsolutePath() + ",true");
        AppLockPrefs.getInstance().setLastPackage("com.example.mail");

        AppLockUtil.showIntruderPhoto("com.example.mail", false);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), open.getComponent().getClassName());

        ShowPhotoActivity show = Robolectric.buildActivity(ShowPhotoActivity.class, open).setup().get();
        ImageView photoView = (ImageView) show.findViewById(R.id.photo);
        for (int i = 0; i < 500 && photoView.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertNotNull(photoView.getDrawable());
        assertEquals(40, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, show.rateImg.getVisibility());

        show.findViewById(R.id.photo_btn_ok).performClick();
        assertTrue(show.isFinishing());
        assertEquals("", AppLockPrefs.getInstance().getLastPackage());
    }

    @Test
    public void theNewerOfTwoPhotosIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File newer = new File(app.getFilesDir(), "newer.jpg");
        File older = new File(app.getFilesDir(), "older.jpg");
        FileOutputStream out = new FileOutputStream(newer);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        out = new FileOutputStream(older);
        Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        older.setLastModified(newer.lastModified() - 60000);
        AppLockPrefs.getInstance().recordForegroundPackage(newer.getAbsolutePath() + ",true");
        GlobalPref.getInstance().putString(AppLockPrefKeys.keyCachedPicList1, older.getAbsolutePath() + ",true");
        AppLockPrefs.getInstance().setLastPackage("com.example.mail");

        AppLockUtil.showIntruderPhoto("com.example.mail", false);
        ShowPhotoActivity show = Robolectric.buildActivity(ShowPhotoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ImageView photoView = (ImageView) show.findViewById(R.id.photo);
        for (int i = 0; i < 500 && photoView.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(40, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth());
    }
}
