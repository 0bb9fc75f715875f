package ks.cm.antivirus.find.friends;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipCircleImageViewTest {
    @Test
    public void viewMadeInCodeDraws() {
        ClipCircleImageView view = new ClipCircleImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 40, 40);
        view.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
