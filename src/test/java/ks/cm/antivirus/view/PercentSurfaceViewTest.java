package ks.cm.antivirus.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The progress dial shows the part of the dial bitmap between the begin angle and the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PercentSurfaceViewTest {
    @Test
    public void progressBeginsAtABeginAngleSetAfterAnEarlierDraw() {
        PercentSurfaceView view = new PercentSurfaceView(RuntimeEnvironment.getApplication(), null);
        view.initialized = true;
        view.setUsedFroSDCardScan(false);
        view.baseBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.dialBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.dialBitmap.eraseColor(Color.RED);
        view.bitmapRect.set(0, 0, 100, 100);
        view.arcRect.set(0, 0, 100, 100);
        view.onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        // From 0 to 90 degrees: the quarter right of and below the centre.
        view.setBeginAngel(0);
        view.currentAngle = 90;
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(65, 65));
    }
}
