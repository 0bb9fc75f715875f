/*
 * A vertical index bar that draws "#" and A–Z in equal slices of its height and reports which
 * letter the finger is over. dispatchTouchEvent maps the touch y to a slot and calls the listener
 * only when the slot changes. It stores the slot in selectedIndex so that onDraw highlights it,
 * and lifting the finger clears the highlight. The touching flag tints the background while a
 * finger is down.
 */
package ks.cm.antivirus.antiharass.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.security_x86.R;

/**
 * 字母排序栏
 *
 */
class LetterSortedBar extends View {
    private String[] letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};// 字母排序栏中的字母

    /**
     * -1 means no letter. It is set only after the listener has been called, so with no listener
     * nothing is ever highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; onDraw reads it to decide on the tint.
     */
    private boolean touching = false;
    private OnTouchingLetterChangedListener listener;

    public LetterSortedBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LetterSortedBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSortedBar(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 触摸时改变letterBar的背景色
        if (touching) {
            canvas.drawColor(Color.parseColor("#19000000"));
        }
        int height = getHeight() - 2;// 单位(pixel)
        int width = getWidth();// 单位(pixel)
        // 获取对于每一个字母的单元格大小
        int singleHeight = height / letters.length;
        // The slot height uses integer division. For example, getHeight() 542 gives height 540 and
        // 540 / 27 = 20 px per letter, so the baselines sit at the bottom of each slot: 20, 40, …,
        // 540.
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(0xFF000000);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.intl_backgroud_color_safe));
                paint.setFakeBoldText(true);
            }
            // The text size is a third of the width, so a 60 px wide bar draws 20 px letters.
            paint.setTextSize(width / 3);
            // 计算每个字母x坐标
            float xPos = width / 2 - paint.measureText(letters[i]) / 2.0f;
            // 在指定位置画出字母
            canvas.drawText(letters[i], xPos,
                    singleHeight * i + singleHeight, paint);
            // Reset so the selected letter's colour and fake bold do not carry over to the next
            // letter; every setting is applied again on each pass.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        final int oldChoose = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;

        // 根据y坐标比例计算字母索引
        final int index = (int) (y / getHeight() * letters.length);

        // index = (int)(y / getHeight() * 27) uses the full height, while onDraw slices height
        // minus 2. For example, y = 100 on a 540 px view gives 5, which is "E". A y at or below
        // the bottom edge gives 27 or more, and the range check ignores it.
        switch (action) {
            // 按下手指
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The listener fires only when the index changes and lies from 0 to 26, so "#" is
                // reported as well.
                if (oldChoose != index) {
                    if (listener != null && index >= 0 && index < letters.length) {
                        listener.onTouchingLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            // 滑动手指
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != index) {
                    if (listener != null && index >= 0 && index < letters.length) {
                        listener.onTouchingLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            // Clearing selectedIndex to -1 lets the next touch report a letter again even if it is
            // the same one.
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returning true for every event keeps the whole gesture on this view.
        // super.dispatchTouchEvent is never called, so onTouchEvent is not reached by this route.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }


    // 字母列表触摸时变化监听接口
    interface OnTouchingLetterChangedListener {
        /**
         * Receives one of the bar's strings, "#" or "A" to "Z".
         */
        void onTouchingLetterChanged(String s);
    }
}
