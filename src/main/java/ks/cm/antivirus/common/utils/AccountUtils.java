package ks.cm.antivirus.common.utils;

import android.accounts.Account;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.widget.AppWidgetProviderControl;

/**
 * Account names, feedback mail, and small UI helpers shared by the screens (toasts, tips,
 * loading animation, soft keyboard), plus the widget refresh after the state of an app changed.
 */
public class AccountUtils {
    private static final String[] FEEDBACK_ADDRESSES = {
            "feedback1@mail.example", "feedback2@mail.example", "feedback3@mail.example"
    };
    private static final String ACTION_UPDATE_APPWIDGET = "com.alterel.security_x86.ACTION_UPDATE_APPWIDGET";

    // ---------------------------------------------------------------- account and version

    /** The device's account name, "" when there is none. */
    public static String getAccountName(Context context) {
        Account account = AccountUtil.getAccount(context);
        return account == null || account.name == null ? "" : account.name;
    }

    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account.trim()).matches();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- feedback mail

    /** The body of a feedback mail: version, device and system. */
    public static String getFeedbackMailContent() {
        Context context = MobileDubaApplication.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("\n\n\n");
        if (context != null) {
            sb.append("Version: ").append(getVersionName(context)).append('\n');
        }
        sb.append("Model: ").append(Build.MODEL).append('\n');
        sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        return sb.toString();
    }

    private static Intent buildMailIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, FEEDBACK_ADDRESSES);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public static boolean canSendMail(Context context, String subject, String text) {
        List<?> handlers = context.getPackageManager().queryIntentActivities(buildMailIntent(subject, text), 0);
        return handlers != null && !handlers.isEmpty();
    }

    /** Opens the mail app with a feedback mail; a toast says so when there is none. */
    public static void sendMail(Context context, String subject, String text) {
        if (!IntentUtils.startActivity(context, buildMailIntent(subject, text))) {
            Toast.makeText(context, R.string.intl_no_have_mail_software, Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendFeedbackMail(Context context, String subject, String text) {
        sendMail(context, subject, text);
    }

    // ---------------------------------------------------------------- UI helpers

    public static void showToast(Context context, String text, boolean longDuration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String text, boolean longDuration) {
        showToast(context, text, longDuration);
    }

    /** Shows the tip text with the icon on its left. */
    public static void showTip(Context context, TextView tip, int iconRes, String text) {
        if (tip == null) {
            return;
        }
        tip.setText(text);
        tip.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        tip.setVisibility(View.VISIBLE);
    }

    public static void startLoading(Context context, ImageView view) {
        if (view == null) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.intl_load_animation);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(anim);
    }

    public static void startLoadingAnimation(Context context, ImageView view) {
        startLoading(context, view);
    }

    public static void hideView(ImageView view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    /** Focuses the field, puts the cursor at its end and opens the keyboard. */
    public static void prepareEditText(Activity activity, EditText edit) {
        if (edit == null) {
            return;
        }
        edit.requestFocus();
        edit.setSelection(edit.getText() == null ? 0 : edit.getText().length());
        showSoftInput(activity, edit);
    }

    public static void showSoftInput(Activity activity, EditText edit) {
        if (activity == null || edit == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---------------------------------------------------------------- state changes

    /** Asks the home-screen widget to draw the current state again. */
    public static void refreshState() {
        Context context = MobileDubaApplication.getInstance();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_UPDATE_APPWIDGET);
        intent.setComponent(new ComponentName(context, AppWidgetProviderControl.class));
        context.sendBroadcast(intent);
    }

    public static void onUninstallSuccess() {
        refreshState();
    }

    public static void onAppUninstalled() {
        refreshState();
    }

    /** The widget's texts follow the language. */
    public static void onLanguageChanged() {
        refreshState();
    }
}
