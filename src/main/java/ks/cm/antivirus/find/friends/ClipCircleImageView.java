/*
 * ImageView that, when enabled, masks its content to a circle by painting a thick ring over
 * everything outside it, then draws a circular outline over the edge. The paints are built in
 * onFinishInflate, so setters that touch strokePaint depend on inflation, or the context-only
 * constructor, having run first.
 */
package ks.cm.antivirus.find.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alterel.security_x86.R;

public class ClipCircleImageView extends ImageView{
    private boolean enabled = true;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * A negative value means unset; onFinishInflate then reads the default from a dimension
     * resource.
     */
    private float strokeWidth = -1;
    private int strokeColor = -1;
    private int normalColor = -1;
    private int pressedColor = -1;
    
    public ClipCircleImageView(Context context) {
        super(context);
        // Made in code, not inflated: set up the paints here
        onFinishInflate();
    }
    public ClipCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ClipCircleImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * strokePaint is created in onFinishInflate, so this must be called after inflation (or after
     * the context-only constructor, which calls it).
     */
    public void setStrokeColor(int color){
        strokeColor = color;
        strokePaint.setColor(strokeColor);
    }
    
    public void setStrokeWidth(float width){
        strokeWidth = width;
        if(strokePaint != null){
            strokePaint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // A width given through setStrokeWidth before inflation is kept; only the negative default
        // is replaced.
        if(0 > strokeWidth){
            strokeWidth = getResources().getDimension(R.dimen.intl_clip_circle_storke);
        }
        
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(normalColor);
        // The fill paint is also a stroke: onDraw widens it to the radius so it paints a ring, not
        // a disc.
        fillPaint.setStyle(Paint.Style.STROKE);
    }
    
    /**
     * The colours take effect at the next onDraw; pressedColor is used while the view reports
     * itself pressed.
     */
    public void setCircleStyle(boolean enabled, int normalColor, int pressedColor){
        this.enabled = enabled;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(enabled){
            //draw center circle
            int radius = getWidth() /2;
            int color = isPressed() ? pressedColor : normalColor; 
            fillPaint.setColor(color);
            fillPaint.setStrokeWidth(radius);
            // With r the integer half width and w the stroke width, the ring is centred at r/2 + r
            // - w/2 with width r, so it covers r - w/2 out to 2r - w/2. For width 100 and w 4: r
            // 50, centre 73, band 48 to 98, which reaches past the corners at about 70.7 and hides
            // the image outside the circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius / 2 + radius - strokeWidth / 2, fillPaint);
            
            // The outline is centred at r - w/2, so it spans r - w to r and ends exactly at the
            // view edge.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth / 2, strokePaint);
        }
    }

}
