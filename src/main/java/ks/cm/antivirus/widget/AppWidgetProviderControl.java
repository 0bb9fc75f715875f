/*
 * Drives the home-screen security widget, redrawing it from broadcasts and reporting its lifecycle
 * through KInfocClient. Each broadcast first goes through the platform's dispatch to onUpdate,
 * onEnabled, onDisabled or onDeleted. If at least one widget is placed, updateWidgetForAction then
 * picks a layout from the action and from the widget state and problem count stored in GlobalPref.
 * showWidget attaches a click intent to ScanMainActivity, and pushUpdate applies the app locale
 * and pushes the views to every placed instance. onEnabled and onDisabled keep the widget-enabled
 * preference in step with placement.
 */
package ks.cm.antivirus.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.ScanMainActivity;

public class AppWidgetProviderControl extends AppWidgetProvider {

    public static final String ACTION_SAFE = "ks.cm.antivirus_x86.widget.ACTION_SAFE";//安全
    public static final String ACTION_RISK = "ks.cm.antivirus_x86.widget.ACTION_RISK";//有风险
    public static final String ACTION_DANGER = "ks.cm.antivirus_x86.widget.ACTION_DANGER";//有问题
    public static final String EXTRA_TO_PROBLEMS = "extra_to_problems";//跳转

    public static final String EXTRA_ACTION_WIDGET = "extra_action_widget";
    public static final String EXTRA_OPERATE = "extra_operate";
    public static final String EXTRA_STATE = "extra_state";
    public static final String EXTRA_PROBLEMS = "extra_problems";

    /**
     * These codes go into the report string as operation and into the click intent as
     * EXTRA_OPERATE.
     */
    public static final int OPERATION_UPDATE = 0;
    public static final int OPERATION_CLICK = 1;
    public static final int OPERATION_DELETED = 2;
    private static final String TAG = "AppWidgetProviderControl";

    /**
     * Both fields are filled lazily by pushUpdate and last only as long as this receiver instance.
     */
    private AppWidgetManager widgetManager;
    private ComponentName componentName;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches standard widget broadcasts to the lifecycle callbacks below, so a
        // platform update broadcast is reported in onUpdate and then also redrawn here.
        super.onReceive(context, intent);
        DebugLog.log(TAG, "onReceive, action: " + (intent != null ? intent.getAction() : ""));

        // Broadcasts that arrive while no widget is placed are dropped before any views are built.
        if (context != null && intent != null && isWidgetAdded(context)) {
            handleIntent(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        DebugLog.log(TAG, "onUpdate");
        // 小部件刷新
        reportWidgetState(context, OPERATION_UPDATE);
    }

    private void reportWidgetState(Context context, int operation) {
        // 上报状态
        int status = GlobalPref.getInstance().getWidgetState();
        int problems = GlobalPref.getInstance().getWidgetProblemCount();

        // With operation 0, state 2 and 3 problems this yields operation=0&status=2&problem_no=3,
        // sent under the cmsecurity_widget key.
        String info = String.format("operation=%d&status=%d&problem_no=%d", operation, status, problems);
        DebugLog.log(TAG, info);
        KInfocClient.getInstance(context).reportData("cmsecurity_widget", info);
    }

    private void handleIntent(Context context, Intent intent) {
        updateWidgetForAction(context, intent);
    }

    /**
     * 根据action刷新widget
     */
    private void updateWidgetForAction(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action1 = intent.getAction();
        DebugLog.log(TAG, "action:" + action1);

        // The count is shown as plain digits; for example 3 becomes "3".
        String problems = GlobalPref.getInstance().getWidgetProblemCount() + "";
        DebugLog.log(TAG, "problems:" + problems);

        RemoteViews remoteViews = null;
        //小部件刷新
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action1) || "com.alterel.security_x86.ACTION_UPDATE_APPWIDGET".equals(action1)) {
            int state = GlobalPref.getInstance().getWidgetState();//3：安全；2：危险；1：风险；0：可疑
            DebugLog.log(TAG, "state:" + state);

            if (state == 2) {
                // widget显示问题
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_danger_layout);
                // For some locales the default text view is replaced by a separate child layout,
                // so the label goes to R.id.text inside it instead of widget_content_text.
                if (IntentUtils.isDangerTextLayoutLocale()) {
                    remoteViews.removeAllViews(R.id.widget_content_layout);
                    remoteViews.addView(R.id.widget_content_layout, new RemoteViews(context.getPackageName(), R.layout.intl_widget_text_danger));
                    remoteViews.setTextViewText(R.id.text, context.getString(R.string.intl_phone_security_danger));
                } else {
                    remoteViews.setTextViewText(R.id.widget_content_text, context.getString(R.string.intl_phone_security_danger));
                }
                remoteViews.setTextViewText(R.id.widget_num, problems);
            } else if (state == 1) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_risk_layout);
                remoteViews.setTextViewText(R.id.widget_content_text, context.getString(R.string.intl_phone_security_risky));
                remoteViews.setTextViewText(R.id.widget_num, problems);
                remoteViews.setViewVisibility(R.id.widget_num, View.VISIBLE);
            } else if (state == 3) {
                //widget显示安全
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_safe_layout);
                remoteViews.setTextViewText(R.id.widget_content_text, context.getString(R.string.intl_phone_security_safe));
            } else {
                //widget显示可疑
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_risk_layout);
                // Every stored state other than 1, 2 or 3, including 0, lands here: the risk
                // layout with the suspicious label and the count hidden, with four locale checks
                // choosing the alternate text layout.
                if (IntentUtils.isCondensedLocale() || IntentUtils.isExtendedLocale() || IntentUtils.isComplexScriptLocale() || IntentUtils.isLongLabelLocale()) {
                    remoteViews.removeAllViews(R.id.widget_content_layout);
                    remoteViews.addView(R.id.widget_content_layout, new RemoteViews(context.getPackageName(), R.layout.intl_widget_text));
                    remoteViews.setTextViewText(R.id.text, context.getString(R.string.intl_phone_security_suspicious));
                } else {
                    remoteViews.setTextViewText(R.id.widget_content_text, context.getString(R.string.intl_phone_security_suspicious));
                }
                remoteViews.setViewVisibility(R.id.widget_num, View.GONE);
            }
            showWidget(context, remoteViews);
        } else if (ACTION_SAFE.equals(action1)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_safe_layout);
            remoteViews.setTextViewText(R.id.widget_content_text, context.getString(R.string.intl_phone_security_safe));
            showWidget(context, remoteViews);
        } else if (ACTION_RISK.equals(action1))

        {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_risk_layout);
            remoteViews.setTextViewText(R.id.widget_content_text, context.getString(R.string.intl_phone_security_risky));
            remoteViews.setTextViewText(R.id.widget_num, problems);
            remoteViews.setViewVisibility(R.id.widget_num, View.VISIBLE);
            showWidget(context, remoteViews);
        } else if (ACTION_DANGER.equals(action1))

        {
            // ACTION_DANGER mirrors the stored-state danger branch, including the locale-specific
            // text layout.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_danger_layout);
            if (IntentUtils.isDangerTextLayoutLocale()) {
                remoteViews.removeAllViews(R.id.widget_content_layout);
                remoteViews.addView(R.id.widget_content_layout, new RemoteViews(context.getPackageName(), R.layout.intl_widget_text_danger));
                remoteViews.setTextViewText(R.id.text, context.getString(R.string.intl_phone_security_danger));
            } else {
                remoteViews.setTextViewText(R.id.widget_content_text, context.getString(R.string.intl_phone_security_danger));

            }
            remoteViews.setTextViewText(R.id.widget_num, problems);
            showWidget(context, remoteViews);
        }

    }

    private void showWidget(Context context, RemoteViews remoteViews) {
        // 告诉后台是从widget点击进来
        Intent i = new Intent(context, ScanMainActivity.class);
        i.putExtra(EXTRA_ACTION_WIDGET, "from_widget");
        i.putExtra(EXTRA_OPERATE, OPERATION_CLICK);
        // State and count are copied into the intent at draw time, so a click carries the values
        // the widget showed.
        i.putExtra(EXTRA_STATE, GlobalPref.getInstance().getWidgetState());
        i.putExtra(EXTRA_PROBLEMS, GlobalPref.getInstance().getWidgetProblemCount());
        i.putExtra("enter_from", 3);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each redraw, so a click never delivers extras from an earlier draw.
        remoteViews.setOnClickPendingIntent(R.id.widget_layout,
                PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        pushUpdate(context, remoteViews);
    }

    private void pushUpdate(Context context, RemoteViews remoteViews) {

        //update
        if (context != null) {
            LocaleInfo locale = IntentUtils.getLocaleInfo(context);
            IntentUtils.applyLocale(locale, context);
            if (locale != null) {
                DebugLog.log(TAG, "语言：" + locale.getLanguage() + ";国家：" + locale.getCountry());
            }
        }

        if (componentName == null) {
            componentName = new ComponentName(context, AppWidgetProviderControl.class);
        }

        try {
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context);
            }

            // Updating by ComponentName replaces the views of every placed instance of this
            // provider at once; failures are swallowed so a broadcast never crashes on a redraw.
            widgetManager.updateAppWidget(componentName, remoteViews);
        } catch (Exception e) {
            // 忽略刷新widget时的异常
        }
    }

    /**
     * Unlike AppWidgetHelper.hasWidget, this answers false when the manager cannot be obtained or
     * the id array is null; only the setup sits in the try, so exceptions from getAppWidgetIds
     * reach the caller.
     */
    public static boolean isWidgetAdded(Context context) {
        boolean isAdd = false;
        ComponentName thisWidget;
        AppWidgetManager widgetManager;
        try {
            thisWidget = new ComponentName(context, AppWidgetProviderControl.class);
            widgetManager = AppWidgetManager.getInstance(context);
        } catch (Throwable throwable) {
            return isAdd;
        }
        int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            isAdd = true;
        }
        return isAdd;
    }

    @Override
    public void onDisabled(Context context) {
        // The platform calls this when the last instance is removed and onEnabled when the first
        // is placed, so the preference tracks whether any widget exists.
        super.onDisabled(context);
        DebugLog.log(TAG, "onDisabled");
        GlobalPref.getInstance().setWidgetEnabled(false);//禁用widget
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        DebugLog.log(TAG, "onEnabled");
        GlobalPref.getInstance().setWidgetEnabled(true);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Each removal reports operation 2 together with the currently stored state and problem
        // count.
        super.onDeleted(context, appWidgetIds);
        DebugLog.log(TAG, "onDeleted");
        // 小部件移除
        reportWidgetState(context, OPERATION_DELETED);
    }
}
