package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alterel.security_x86.R;

/**
 * The two background colours (outer and middle) of the main screens, which follow the security
 * level: 1 safe, 2 risky, 3 danger. setLevel jumps to a level's colours; changeLevel fades to them
 * over about half a second. Each colour change goes to the callback, on the main thread.
 */
public class ColorGradual {

    public interface RefreshColorCallBack {
        void onRefreshColor(int color1, int color2);
    }

    private static final int STEPS = 16;
    private static final long STEP_MS = 30L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshColorCallBack callback;
    private int level = 1;
    private int color1;
    private int color2;
    private int fromColor1;
    private int fromColor2;
    private int step = STEPS;
    private boolean started = false;

    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            if (!started || step >= STEPS) {
                return;
            }
            step++;
            int[] target = colorsOf(level);
            float f = (float) step / STEPS;
            color1 = blend(fromColor1, target[0], f);
            color2 = blend(fromColor2, target[1], f);
            notifyColors();
            if (step < STEPS) {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    public ColorGradual(Context context) {
        this.context = context;
        int[] colors = colorsOf(level);
        color1 = colors[0];
        color2 = colors[1];
    }

    public void setRefreshColorCallBack(RefreshColorCallBack callback) {
        this.callback = callback;
    }

    public void setListener(RefreshColorCallBack callback) {
        setRefreshColorCallBack(callback);
    }

    /** Takes a level's colours at once. */
    public void setLevel(int level) {
        this.level = level;
        handler.removeCallbacks(stepper);
        step = STEPS;
        int[] colors = colorsOf(level);
        color1 = colors[0];
        color2 = colors[1];
        if (started) {
            notifyColors();
        }
    }

    /** Fades from the current colours to the level's. */
    public void changeLevel(int level) {
        if (level == this.level && step >= STEPS) {
            return;
        }
        this.level = level;
        fromColor1 = color1;
        fromColor2 = color2;
        step = 0;
        handler.removeCallbacks(stepper);
        if (started) {
            handler.post(stepper);
        }
    }

    public int getLevel() {
        return level;
    }

    public void start() {
        started = true;
        notifyColors();
        if (step < STEPS) {
            handler.post(stepper);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(stepper);
    }

    private void notifyColors() {
        if (callback != null) {
            callback.onRefreshColor(color1, color2);
        }
    }

    private int[] colorsOf(int level) {
        int res;
        switch (level) {
            case 2:
                res = R.color.intl_backgroud_color_risk;
                break;
            case 3:
                res = R.color.intl_backgroud_color_danger;
                break;
            default:
                res = R.color.intl_backgroud_color_safe;
                break;
        }
        int outer = context.getResources().getColor(res);
        return new int[] { outer, darker(outer) };
    }

    private static int darker(int color) {
        int a = color >>> 24;
        int r = ((color >> 16) & 0xFF) * 85 / 100;
        int g = ((color >> 8) & 0xFF) * 85 / 100;
        int b = (color & 0xFF) * 85 / 100;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float f) {
        int a = (int) (((from >>> 24)) + (((to >>> 24)) - ((from >>> 24))) * f);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * f);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * f);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
