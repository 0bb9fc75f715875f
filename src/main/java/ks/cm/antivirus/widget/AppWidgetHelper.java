/*
 * Answers whether any AppWidgetProviderControl widget is placed, leaning toward yes whenever the
 * answer is uncertain.
 */
package ks.cm.antivirus.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import ks.cm.antivirus.main.MobileDubaApplication;

public class AppWidgetHelper {

    private static final String TAG = AppWidgetHelper.class.getSimpleName();

    /** 是否存在widget，查询失败时按存在处理 */
    public static boolean hasWidget() {
        boolean hasWidget = true;
        try {
            Context context = MobileDubaApplication.getInstance();
            ComponentName componentName = new ComponentName(context, AppWidgetProviderControl.class);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = widgetManager.getAppWidgetIds(componentName);
            // Only a non-null empty id array means no widget; a null array or any thrown error
            // keeps the default true.
            if (appWidgetIds != null && appWidgetIds.length <= 0) {
                hasWidget = false;
            }
        } catch (Throwable throwable) {
        }
        return hasWidget;
    }
}
