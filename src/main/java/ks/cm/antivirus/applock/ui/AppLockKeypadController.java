/*
 * Turns a numeric keypad view into PIN entry: ten digit buttons and a delete button feed a
 * KeypadDisplay buffer, and inputDigit compares it with the password given to setPassword.
 * Outcomes reach the OnNumberInputListener, while delayed Handler messages MSG_RESET_INPUT and
 * MSG_UNLOCK_SUCCESS are posted after an error and after a match. inputEnabled and isResetPending
 * are the shared state: a match blocks further input, and a pending reset makes the next key clear
 * the buffer first. Button looks come from the KeypadMode style unless setTheme supplies
 * KeypadResources, which rebuilds the keypad.
 */
package ks.cm.antivirus.applock.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.theme.KeypadResources;
import ks.cm.antivirus.applock.util.AppLockUtil;

public class AppLockKeypadController {
    KeypadDisplay inputBuffer;
    private KeypadMode style;

    public interface OnNumberInputListener {
        void onNumberChanged(String number);

        void onInputFull();

        void onPasswordWrong();

        void onUnlockSuccess();
    }

    /**
     * Optional; every callback is guarded by a null check.
     */
    OnNumberInputListener numberListener = null;

    private static final int MSG_RESET_INPUT = 1;
    private static final int MSG_UNLOCK_SUCCESS = 2;

    /**
     * True while a MSG_RESET_INPUT is queued; the next digit or delete cancels it and resets the
     * buffer at once.
     */
    boolean isResetPending = false;
    /**
     * Set false on a correct PIN; nothing in this class sets it back to true.
     */
    boolean inputEnabled = true;

    /**
     * While null, no PIN ever matches and only the 10-digit cap produces an error.
     */
    private String password;

    private View rootView;

    private Handler handler = new KeypadHandler(this);

    private View.OnClickListener digitClickListener = new KeypadClickListener(this);

    private View.OnLongClickListener deleteLongClickListener = new KeypadLongClickListener(this);

    /**
     * Null until setTheme is called; while null, drawables and colors come from style.
     */
    KeypadResources theme = null;

    public AppLockKeypadController(View containerView, KeypadMode kbStyle) {
        rootView = containerView;
        this.style = kbStyle;
        // theme is still null here, so the first build uses the style defaults.
        initKeypad();
    }

    public void clear() {
        inputBuffer.reset();
    }

    public String getNumber() {
        return inputBuffer.getPin();
    }

    public void setOnNumberInputListener(OnNumberInputListener listener) {
        numberListener = listener;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }

    private void initKeypad() {
        setupDigitButton(R.id.applock_keypad_0, 0);
        setupDigitButton(R.id.applock_keypad_1, 1);
        setupDigitButton(R.id.applock_keypad_2, 2);
        setupDigitButton(R.id.applock_keypad_3, 3);
        setupDigitButton(R.id.applock_keypad_4, 4);
        setupDigitButton(R.id.applock_keypad_5, 5);
        setupDigitButton(R.id.applock_keypad_6, 6);
        setupDigitButton(R.id.applock_keypad_7, 7);
        setupDigitButton(R.id.applock_keypad_8, 8);
        setupDigitButton(R.id.applock_keypad_9, 9);

        setupDeleteButton(R.id.applock_keypad_delete);

        // Each build creates a fresh KeypadDisplay, so digits typed before setTheme are no longer
        // in inputBuffer.
        inputBuffer = new KeypadDisplay(this, rootView, style);
    }

    private void setupDigitButton(int buttonId, int digit) {
        ImageView button = (ImageView) rootView.findViewById(buttonId);
        // Buttons missing from the layout are skipped.
        if (button != null) {
            button.setClickable(true);
            button.setOnClickListener(digitClickListener);

            // The digit label is the view right after the button in its parent
            ViewGroup parent = (ViewGroup) button.getParent();
            int pos = parent.indexOfChild(button);
            TextView text = (TextView) parent.getChildAt(pos + 1);

            if (theme == null) {
                text.setTextColor(getDigitColor());
                button.setImageResource(getButtonDrawableRes());
                text.setVisibility(View.VISIBLE);
                text.setText(String.valueOf(digit));
                text.setBackgroundDrawable(null);
            } else {
                // Theme mode: the label may be hidden, and it either shows the digit as text or
                // shows a per-digit drawable as background with empty text.
                text.setTextColor(theme.fontColor);

                text.setVisibility(theme.useTextViewRender ? View.VISIBLE : View.INVISIBLE);

                if (theme.useTextViewBackground) {
                    text.setText("");
                    text.setBackgroundDrawable(theme.digitDrawables[digit]);
                } else {
                    text.setText(String.valueOf(digit));
                    text.setBackgroundDrawable(null);
                }

                // A single numpad drawable is shared by all keys, each button getting its own
                // instance from its ConstantState; otherwise the array is indexed by digit and
                // must cover 0 to 9.
                if (theme.numpadDrawables.length == 1) {
                    ConstantState state = theme.numpadDrawables[0].getConstantState();
                    Drawable newDrawable = state.newDrawable();
                    button.setImageDrawable(newDrawable);
                } else {
                    ConstantState state = theme.numpadDrawables[digit].getConstantState();
                    Drawable newDrawable = state.newDrawable();
                    button.setImageDrawable(newDrawable);
                }

            }
        }
    }

    private void setupDeleteButton(int buttonId) {
        ImageView button = (ImageView) rootView.findViewById(buttonId);
        if (button != null) {
            button.setClickable(true);
            // Delete shares the digit click listener and adds its own long-press listener.
            button.setOnClickListener(digitClickListener);
            button.setOnLongClickListener(deleteLongClickListener);

            if (theme == null) {
                button.setImageResource(getDeleteDrawableRes());
            } else {
                button.setImageDrawable(theme.deleteDrawable);
            }
        }
    }

    /**
     * Example with password 1234: typing 1, 2, 3 reports onNumberChanged each time; a fourth digit
     * 4 matches, shows the OK state and posts unlock after 100 ms, while a fourth digit 5 reaches
     * the password length without matching, shows the error state, posts a reset after 1000 ms and
     * calls onPasswordWrong.
     */
    final void inputDigit(String digit) {
        if (inputEnabled) {
            if (isResetPending) {
                handler.removeMessages(MSG_RESET_INPUT);
                inputBuffer.reset();
                isResetPending = false;
            }

            // Too many digits: show the error state and reset shortly
            if (inputBuffer.getPin().length() >= 10) {
                // The check runs before appending, so the buffer never holds more than 10 digits
                // and the 11th press is dropped.
                inputBuffer.showErrorState();
                handler.sendEmptyMessageDelayed(MSG_RESET_INPUT, 1000);
                if (numberListener != null) {
                    numberListener.onInputFull();
                }

                isResetPending = true;
                return;
            }

            inputBuffer.appendDigit(digit);
            AppLockUtil.logMessage("AppLock.Keypad", "NUMBER length=" + inputBuffer.getPin().length());

            if (inputBuffer.getPin().equals(password)) {
                inputBuffer.showOkState();

                handler.sendEmptyMessageDelayed(MSG_UNLOCK_SUCCESS, 100);
                // Blocks further digits and deletes once the PIN has matched.
                inputEnabled = false;
            } else {
                // An error is raised only once the entry is at least as long as the password.
                if (password != null && password.length() <= inputBuffer.getPin().length()) {
                    inputBuffer.showErrorState();
                    handler.sendEmptyMessageDelayed(MSG_RESET_INPUT, 1000);

                    isResetPending = true;

                    if (numberListener != null) {
                        numberListener.onPasswordWrong();
                    }

                } else {
                    if (numberListener != null) {
                        numberListener.onNumberChanged(inputBuffer.getPin());
                    }
                }
            }
        }
    }

    final void deleteDigit() {
        if (inputEnabled) {
            if (isResetPending) {
                // Delete during a pending reset only clears the buffer and reports nothing to the
                // listener.
                handler.removeMessages(MSG_RESET_INPUT);
                inputBuffer.reset();
                isResetPending = false;
            } else {
                inputBuffer.deleteDigit();
                AppLockUtil.logMessage("AppLock.Keypad", "NUMBER length=" + inputBuffer.getPin().length());

                if (numberListener != null) {
                    numberListener.onNumberChanged(inputBuffer.getPin());
                }
            }
        }

    }

    private int getButtonDrawableRes() {
        // LockScreen style gets its own button drawable; every other KeypadMode uses the setting
        // variant.
        switch (style) {
            case LockScreen:
                return R.drawable.applock_lockscreen_keypad_button;

            default:
                return R.drawable.applock_setting_keypad_button;
        }
    }

    private int getDigitColor() {
        // LockScreen style gets a different digit text color from every other mode.
        switch (style) {
            case LockScreen:
                return 0xFFFFFFFF;

            default:
                return 0xFF999999;
        }
    }

    private int getDeleteDrawableRes() {
        switch (style) {
            case LockScreen:
                return R.drawable.applock_lockscreen_keypad_delete;

            default:
                return R.drawable.applock_setting_keypad_delete;
        }
    }

    public void setTheme(KeypadResources res) {
        // Rebuilds every button with the new resources; passing null returns to the style
        // defaults.
        theme = res;
        initKeypad();
    }
}
