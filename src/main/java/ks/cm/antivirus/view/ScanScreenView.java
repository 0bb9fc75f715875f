package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The main screens' root: draws a vertical gradient from the outer colour at the top to the
 * middle colour further down, starting below the offset (the title bar), under its children.
 */
public class ScanScreenView extends RelativeLayout {
    private final Paint paint = new Paint();
    private float offsetX = 0f;
    private float offsetY = 0f;
    private int color1 = 0xFF388E3C;
    private int color2 = 0xFF2F7833;

    public ScanScreenView(Context context) {
        this(context, null);
    }

    public ScanScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void init(float offsetX, float offsetY) {
        setOffset(offsetX, offsetY);
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    public void setColors(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            paint.setShader(null);
            paint.setColor(color1);
            canvas.drawRect(0, 0, w, offsetY, paint);
            paint.setShader(new LinearGradient(offsetX, offsetY, offsetX, h, color1, color2, Shader.TileMode.CLAMP));
            canvas.drawRect(0, offsetY, w, h, paint);
        }
        super.onDraw(canvas);
    }
}
