/*
 * Turns one incoming push payload into a system notification, an in-app dialog setup, or a
 * scheduled retry, and reports each stage. The constructor validates the JSON in the "msg" extra
 * through parseMessage, which copies the accepted fields into a fresh Bundle, caches any dialog
 * image, and records validity. show() is then called to pick a path from notify_dialog and
 * notify_type. buildIntent maps notify_action and notify_text to the Intent that a notification
 * tap should launch. The per-message fields feed buildReport at receipt (focus 7), when a
 * notification is posted (focus 1), and on rejection (focus 9).
 */
package ks.cm.antivirus.pushnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import com.alterel.security_x86.R;

import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.PushReport;
import ks.cm.antivirus.antitheft.ui.AntitheftMainActivity3;
import ks.cm.antivirus.applock.ui.AppLockActivity;
import ks.cm.antivirus.applock.ui.AppLockRecommendedAppActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.cmsgesture.ui.CheckPatternActivity;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.ui.FindFriendsActivity;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.pushnotification.gcm.PushRegistrar;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.utils.AppUtils;

import com.alterel.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle: construct with the push extras, then call show(). Each instance handles one message,
 * but the retry PendingIntent and the image cache path are static and shared by all instances.
 */
public class PushMessageNotification extends BasePushNotification {
    /**
     * The log tag deliberately differs from the class name, so search logs for
     * "PushMessageHandler".
     */
    private static final String TAG = "PushMessageHandler";
    // push message
    private static final String SECURITY_PACKAGE = "com.alterel.security";
    private static final String PUSH_SOURCE_VALUE = "push_by_cms";
    // 默认通知栏通知Id
    private static final int DEFAULT_NID = 9999;
    // version
    private static final String DEFAULT_VERSION = "2";
    private static final String HOME_URL = "http://home.example";
    // 3 hours
    private static final long THREE_HOURS_MS = 3 * 60 * 60 * 1000;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    /**
     * Values of notify_dialog. In show(), "1" leads to the in-app dialog or main-activity path,
     * and "2" leads to a notification that runs buildIntent.
     */
    public static final String DIALOG_MODE_INTENT = "1";
    public static final String DIALOG_MODE_BROADCAST = "2";

    // 消息盒子对行为： 跳转Activity
    public static final String NOTIFY_TYPE_CONTENT = "1";
    // 消息盒子的行为： 发送广播
    public static final String NOTIFY_TYPE_BROADCAST = "2";

    // 普通动作
    public static final String PUSH_DEFAULT_ACTION = "1";
    // 特殊动作
    public static final String PUSH_SPECIAL_ACTION = "2";

    // 激活push的自 分享
    public static final String ACTION_SHARE_TEXT = "1";
    public static final String ACTION_SHARE_TEXT_ALT = "2";
    // 激活push的自 进入内部功能
    public static final String ACTION_OPEN_FUNCTION = "3";
    //激活push的自 进入到Google play商店
    public static final String ACTION_OPEN_STORE = "4";
    //激活push的自 浏览器打开
    public static final String ACTION_OPEN_URL = "5";
    /**
     * buildIntent handles "5" and "6" the same way, while buildReport gives them separate action
     * codes, 5 and 6.
     */
    public static final String ACTION_OPEN_URL_ALT = "6";
    /**
     * buildReport has no branch for "7", so reports for app-page pushes leave action unset.
     */
    public static final String ACTION_OPEN_APP_PAGE = "7";

    // open internal function
    public static final String FUNCTION_SCAN = "1";
    /**
     * These are compared against notify_text, not notify_action, when the action is
     * ACTION_OPEN_FUNCTION.
     */
    public static final String FUNCTION_APPLOCK = "2";
    public static final String FUNCTION_ANTITHEFT = "3";
    public static final String FUNCTION_FIND_FRIENDS = "4";

    // 消息id
    public static final String PUSH_ID_KEY = "pushid";
    // 版本号
    public static final String VERSION_KEY = "version";
    // 推送消息生效的开始时间
    public static final String NOTIFY_UTC_TIME_KEY = "notify_utc_time";
    // 推送消息的有效时间
    public static final String NOTIFY_EXPIRE_TIME_KEY = "notify_expire_time";

    // 动作
    public static final String NOTIFY_ACTION_KEY = "notify_action";
    // 消息盒子(1), 对话框弹出(2)
    public static final String NOTIFY_TYPE_KEY = "notify_type";
    /**
     * Every message must carry this key, because parseMessage reads it with getString, which
     * throws when it is missing.
     */
    public static final String NOTIFY_DIALOG_KEY = "notify_dialog";
    // 标题
    public static final String NOTIFY_TITLE_KEY = "notify_title";
    // 内容
    public static final String NOTIFY_CONTENT_KEY = "notify_content";
    // 附件-软件包名&地址
    public static final String NOTIFY_TEXT_KEY = "notify_text";
    // 自己定制的图标
    public static final String NOTIFY_ICON_KEY = "notify_icon";
    /**
     * Extra that carries the final target Intent inside the broadcast to PushMessageReceiver, so
     * the receiver can launch it after handling the tap.
     */
    public static final String NOTIFY_INTENT_KEY = "notify_intent";
    // push弹窗标题
    public static final String DIALOG_TITLE_KEY = "notify_dialog_title";
    // push弹窗内容（仅支持：文字&图片）
    public static final String DIALOG_CONTEXT_KEY = "notify_dialog_context";
    // 确认按钮文字
    public static final String DIALOG_BTN_TEXT_KEY = "notify_dialog_btn_text";
    // 标题样式
    public static final String DIALOG_TITLE_STYLE_KEY = "notify_dialog_title_style";
    // 图片点击动作
    public static final String DIALOG_IMAGE_ACTION_KEY = "notify_dialog_image_action";
    // 图片下的文字
    public static final String DIALOG_IMAGE_ATTACH_TEXT_KEY = "notify_dialog_image_attach_text";

    // 消息通知ID
    public static final String NOTIFY_ID_KEY = "notify_id";
    // if have installed target package, will show; otherwise, no show
    public static final String HAVE_PKG_KEY = "notify_have_pkg";
    // if no installed target package, will show; otherwise, no show
    public static final String NO_PKG_KEY = "notify_no_pkg";

    // push弹窗设定flag
    public static final String PUSH_ACTION = "ks.cm.antivirus.push";
    // 将已经显示的push弹窗取消
    public static final String PUSH_CANCEL_ACTION = "ks.cm.antivirus.push.cancel";
    /**
     * Static so that the next message can cancel a retry alarm set by an earlier instance. It is
     * cleared in the constructor and reassigned in scheduleRetry.
     */
    private static PendingIntent pendingRetryIntent = null;

    /**
     * Single fixed file for the dialog image, so each new download overwrites the previous one. It
     * stays null if the package lookup below throws.
     */
    private static String imageCachePath;

    static {
        // Runs once at class load. It needs the application singleton to exist already to resolve
        // the private data directory.
        try {
            Context context = MobileDubaApplication.getInstance();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            imageCachePath = packageInfo.applicationInfo.dataDir + "/files/push_image";
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * 合法的消息
     */
    private String pushId = "";
    /**
     * Raw copies of the payload fields, kept outside the bundle for the report calls. They are
     * filled in as parsing proceeds, so a rejected message may leave only some of them set.
     */
    private String notifyAction = "";
    private String notifyType = "";
    private String notifyDialog = "";
    private String dialogTitleStyle = "";
    private String notifyText = "";
    /**
     * Starts true but is always overwritten by the constructor with the result of parseMessage.
     */
    private boolean isValid = true;

    private AlarmManager alarmManager = null;
    private Context context = null;

    /**
     * Uses the application context, so the alarm and the intents built later do not hold on to any
     * activity.
     */
    public PushMessageNotification(Bundle extras) {
        super(extras);
        context = MobileDubaApplication.getInstance().getApplicationContext();
        // A new push cancels any pending three-hour retry before parsing, so a later message
        // replaces an earlier failed one.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (null != alarmManager && null != pendingRetryIntent) {
            alarmManager.cancel(pendingRetryIntent);
            pendingRetryIntent = null;
        }
        // The whole payload is one JSON string under "msg". A null or malformed value makes
        // JSONObject throw JSONException, which parseMessage turns into false.
        String msg = extras.getString("msg");
        isValid = parseMessage(msg);
    }

    /**
     * Returns true only if every required key is present and the message is not expired.
     * JSONObject.getString throws for any missing key, so every field read with it is mandatory;
     * only notify_have_pkg and notify_no_pkg are checked with has() first. mExtras is replaced
     * only on success.
     */
    private boolean parseMessage(String msg) {
        try {
            JSONObject sJsonObj = new JSONObject(msg);
            Bundle bundle = new Bundle();

            bundle.putString(PUSH_ID_KEY, sJsonObj.getString("pushid"));
            pushId = sJsonObj.getString("pushid");
            // The receipt is reported before the version and expiry checks, so rejected messages
            // are still acknowledged with their pushid.
            PushRegistrar.reportTaskbackAsync(pushId, 1);

            DebugLog.logMessage(TAG, "version : " + sJsonObj.getString(VERSION_KEY));
            // Only version "2" is accepted. Any other string, including "1" or "", rejects the
            // message.
            if (!sJsonObj.getString(VERSION_KEY).equals(DEFAULT_VERSION)) {
                Log.e(TAG, "Field version: " + sJsonObj.getString(VERSION_KEY)
                        + " Default version: " + DEFAULT_VERSION);
                return false;
            }

            long notifyUtcTime = 0;
            long notifyExpireTime = 0;
            // Both keys must exist, but empty values are allowed and skip the expiry check.
            String notifyUtcTimeStr = sJsonObj.getString(NOTIFY_UTC_TIME_KEY);
            String expireTimeStr = sJsonObj.getString(NOTIFY_EXPIRE_TIME_KEY);
            if (!TextUtils.isEmpty(notifyUtcTimeStr) && !TextUtils.isEmpty(expireTimeStr)) {
                try {
                    notifyUtcTime = Long.valueOf(notifyUtcTimeStr);
                    // the expire time is only read when the start time is valid
                    try {
                        notifyExpireTime = Long.valueOf(expireTimeStr);
                    } catch (NumberFormatException e) {
                        // do nothing
                    }
                } catch (NumberFormatException e) {
                    // do nothing
                }

                // 判断接收到的推送消息是否已经过期，如果已过期，则不予以处理
                long currentUtcTime = System.currentTimeMillis() / 1000; //seconds
                // Both values are in seconds. Example: start 1000 and expire 3600 give a deadline
                // of 4600, so the message is dropped once the clock passes 4600. If the start
                // fails to parse, both stay 0, so the message is treated as expired.
                if (currentUtcTime > notifyUtcTime + notifyExpireTime) {
                    Log.i(TAG, "push message expires: current utc: " + currentUtcTime + "s" + ", push message utc: " + notifyUtcTime + "s"  + ", expire time: " + notifyExpireTime + "s");
                    return false;
                }
            } else {
                DebugLog.logMessage(TAG, "UTC or expire time is not defined, skip expiration checking");
            }

            // notify_action: 动作
            bundle.putString(NOTIFY_ACTION_KEY, sJsonObj.getString(NOTIFY_ACTION_KEY));
            // These four fields are read for every message, whatever its type, so each must be
            // present in the JSON.
            notifyAction = sJsonObj.getString(NOTIFY_ACTION_KEY);
            // notify_type: 消息盒子(1), 对话框弹出(2)
            bundle.putString(NOTIFY_TYPE_KEY, sJsonObj.getString(NOTIFY_TYPE_KEY));
            notifyType = sJsonObj.getString(NOTIFY_TYPE_KEY);
            // notify_dialog
            bundle.putString(NOTIFY_DIALOG_KEY, sJsonObj.getString(NOTIFY_DIALOG_KEY));
            notifyDialog = sJsonObj.getString(NOTIFY_DIALOG_KEY);
            // notify_text: 附件-软件包名&地址
            bundle.putString(NOTIFY_TEXT_KEY, sJsonObj.getString(NOTIFY_TEXT_KEY));
            notifyText = sJsonObj.getString(NOTIFY_TEXT_KEY);

            // Only message-box messages (type "1") need a notification id, title, content and
            // icon, since those feed showNotification.
            if (notifyType.equals(NOTIFY_TYPE_CONTENT)) {
                // 必须字段 notification id - NOTIFY_ID_KEY
                String nid = sJsonObj.getString(NOTIFY_ID_KEY);
                // getString never returns null here, so in practice this check catches only the
                // empty string.
                if (null == nid || nid.length() == 0) {
                    return false;
                }
                bundle.putString(NOTIFY_ID_KEY, sJsonObj.getString(NOTIFY_ID_KEY));
                // 必须字段 notification title 通知栏标题
                String notifyTitle = sJsonObj.getString(NOTIFY_TITLE_KEY);
                if (null == notifyTitle || notifyTitle.length() == 0) {
                    return false;
                }
                bundle.putString(NOTIFY_TITLE_KEY, sJsonObj.getString(NOTIFY_TITLE_KEY));

                // 必须字段 notification content 通知栏详细内容
                String notifyContent = sJsonObj.getString(NOTIFY_CONTENT_KEY);
                if (null == notifyContent || notifyContent.length() == 0) {
                    return false;
                }
                bundle.putString(NOTIFY_CONTENT_KEY, sJsonObj.getString(NOTIFY_CONTENT_KEY));

                // 必须字段 notification icon resource 通知栏图标
                String notifyIcon = sJsonObj.getString(NOTIFY_ICON_KEY);
                if (null == notifyIcon || notifyIcon.length() == 0) {
                    return false;
                }
                bundle.putString(NOTIFY_ICON_KEY, sJsonObj.getString(NOTIFY_ICON_KEY));
            }

            // Dialog mode "1" first clears the stored dialog action and broadcasts a cancel for
            // any dialog already on screen. It then caches the image, and only after that reads
            // the remaining dialog fields.
            if (notifyDialog.equals(DIALOG_MODE_INTENT)) {
                //收到push弹窗后清除之前的设定
                PushDialogPrefs.getInstance().setAction("");

				//发广播，将已经显示的push弹窗消除
                Intent intent = new Intent(PUSH_CANCEL_ACTION);
				// This is sent before the image download, so an earlier dialog is dismissed even
				// if this message is later rejected.
				MobileDubaApplication.getInstance().sendBroadcast(intent);
                // 必须字段 notification title 对话框标题
                bundle.putString(DIALOG_TITLE_KEY, sJsonObj.getString(DIALOG_TITLE_KEY));
                bundle.putString(DIALOG_CONTEXT_KEY, sJsonObj.getString(DIALOG_CONTEXT_KEY));
                // The DIALOG_CONTEXT_KEY entry must already be in the bundle, because
                // downloadDialogImage rewrites it in place.
                int ret = downloadDialogImage(bundle);
                if (ret == 1) {
                    // Only a failed download (1) schedules a retry. A malformed tag (-1) drops the
                    // message for good.
                    scheduleRetry(getExtras());
                }
                // Both failure codes reject the message, so no dialog fields after this point are
                // read.
                if (ret != 0) {
                    return false;
                }
                // 必须字段 notification dialog btn text 对话框标题按钮内容
                bundle.putString(DIALOG_BTN_TEXT_KEY, sJsonObj.getString(DIALOG_BTN_TEXT_KEY));

                // 必须字段 notification dialog title style 标题样式
                bundle.putString(DIALOG_TITLE_STYLE_KEY, sJsonObj.getString(DIALOG_TITLE_STYLE_KEY));
                dialogTitleStyle = sJsonObj.getString(DIALOG_TITLE_STYLE_KEY);

                // 必须字段 notification dialog img action 弹出动作
                bundle.putString(DIALOG_IMAGE_ACTION_KEY, sJsonObj.getString(DIALOG_IMAGE_ACTION_KEY));

                // 必须字段 notification dialog img attach text 图片下方文字
                bundle.putString(DIALOG_IMAGE_ATTACH_TEXT_KEY, sJsonObj.getString(DIALOG_IMAGE_ATTACH_TEXT_KEY));
            }

            // if have installed target package, will show; otherwise, no show
            if (sJsonObj.has(HAVE_PKG_KEY) && sJsonObj.getString(HAVE_PKG_KEY).length() > 0) {
                // Stored only when non-empty. show() tests for the key itself, so an empty value
                // means no filter.
                bundle.putString(HAVE_PKG_KEY, sJsonObj.getString(HAVE_PKG_KEY));
            }

            // if no installed target package, will show; otherwise, no show
            if (sJsonObj.has(NO_PKG_KEY) && sJsonObj.getString(NO_PKG_KEY).length() > 0) {
                bundle.putString(NO_PKG_KEY, sJsonObj.getString(NO_PKG_KEY));
            }
            // The parsed bundle replaces the incoming extras only here, after every check has
            // passed.
            mExtras = bundle;

        } catch (JSONException e) {
            DebugLog.logMessage(TAG, "e : " + e.toString());
            e.printStackTrace();
            // A missing required key, or a msg that is not JSON, ends here and marks the instance
            // invalid.
            return false;
        }
        return true;
    }

    /**
     * Re-sends the same raw extras to PushMessageIntentService three hours from now (10,800,000
     * ms), so the whole message is parsed and downloaded again. Failures are only logged.
     */
    private void scheduleRetry(Bundle extras) {
        Log.i(TAG, "schedule push notification retry");

        try {
            Intent intent = new Intent(context, PushMessageIntentService.class);
            intent.putExtra("bundle", extras);
            Log.d(TAG, "bundle: " + extras.getString("msg"));
            intent.setAction("com.alterel.service.ACTION_PUSH_MESSAGE");
            // Request code 0 and a fixed action mean every retry maps to the same PendingIntent.
            // FLAG_UPDATE_CURRENT therefore replaces its extras instead of creating a second alarm
            // target.
            pendingRetryIntent =
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                // RTC alarms do not wake the device, so the retry may run later than three hours
                // if the device is asleep.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + THREE_HOURS_MS,
                        pendingRetryIntent);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * @return 0 成功, 1 下载失败, -1 图片格式错误
     */
    private int downloadDialogImage(Bundle extras) {
        // Returns 0 when there is no image tag or the download succeeds, 1 when the download
        // fails, and -1 for a bad tag or scheme. Only the first image tag is handled. On success
        // the dialog text is rewritten to point at the local cached file.
        String msg = extras.getString(DIALOG_CONTEXT_KEY);
        final String imgStrBegin = "<img src=";
        int index = msg.indexOf(imgStrBegin);
        if (index == -1) {
            return 0;
        }
        // endIndex is the first occurrence of character code 62 after the tag start.
        int endIndex = msg.indexOf(62, index);
        // The address is taken to sit inside one quote character on each side. With index 0 the
        // prefix is 9 characters, so the address starts at 10 and endIndex must be at least 11;
        // for example, endIndex 30 gives the substring 10 to 29.
        if (endIndex == -1 || endIndex - 1 < index + imgStrBegin.length() + 1) {
            Log.e(TAG, "Incorrect format for <img>");
            return -1;
        }
        InputStream input = null;
        OutputStream output = null;
        // skip the quotes around the address
        String urlStr = msg.substring(index + imgStrBegin.length() + 1,
                endIndex - 1);
        Log.i(TAG, "Image URL: " + urlStr);
        // Only http and https addresses are fetched. Relative or other-scheme addresses return -1.
        String scheme = Uri.parse(urlStr).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            Log.e(TAG, "Unsupported scheme for <img>: " + scheme);
            return -1;
        }

        // The old cached image is deleted before fetching, so a failed download leaves no image
        // file at all.
        File destFile = new File(imageCachePath);
        if (destFile.exists()) {
            destFile.delete();
        }
        try {
            input = new URL(urlStr).openStream();
            output = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1. Any exception during open, read or
            // write returns 1, and the finally block still closes both streams.
            while ((len = input.read(buffer, 0, buffer.length)) >= 0) {
                output.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
            return 1;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
        // Replaces every occurrence of the address text in the message, not only the one inside
        // the tag.
        msg = msg.replace(urlStr, imageCachePath);
        extras.putString(DIALOG_CONTEXT_KEY, msg);
        Log.d(TAG, "message: " + msg);
        return 0;
    }

    /**
     * build push report
     * @param notify_type 消息分类(1-消息盒子)
     * @param notify_dialog 消息来源
     * @param notify_action 推送的功能action
     * @param title_style 标题样式
     * @param focus 消息触发方式 1：通知栏推送
     * @param notify_text 附加参数
     * @param pushid 消息id
     * @return PushReport
     */
    public static PushReport buildReport(String notify_type,
            String notify_dialog, String notify_action, String title_style,
            int focus, String notify_text, String pushid) {

        // Maps the raw string fields to numeric report codes. Unknown values leave that report
        // field at its default. notify_type, title_style and notify_action must not be null, since
        // equals is called on them directly.
        PushReport report = new PushReport();

        // 消息分类(1、消息盒子 2、弹出对话框)
        if (notify_type.equals(NOTIFY_TYPE_CONTENT)) {
            // Type "1" maps to category 1 and type "2" maps to category 2.
            report.category = 1;
        } else if (notify_type.equals(NOTIFY_TYPE_BROADCAST)) {
            report.category = 2;
        }

        // 标题样式
        if (title_style.equals("2")) {
            report.titleStyle = 2;
        } else if (title_style.equals("1")) {
            report.titleStyle = 1;
        }

        // 消息触发方式
        report.focus = focus;

        // 详细内容
        if (notify_action.equals(PUSH_DEFAULT_ACTION)
                || notify_action.equals(PUSH_SPECIAL_ACTION)) {
            // 普通动作或者特殊动作(分享)
            report.action = 1;
        } else if (notify_action.equals(ACTION_OPEN_FUNCTION)) {
            // 进入内部功能
            report.action = 2;
        } else if (notify_action.equals(ACTION_OPEN_STORE)) {
            // 进入本应用或单品页
            if (null != notify_text) {
                // A store action that targets this app's own package is reported as 3, and any
                // other package as 4. A null notify_text leaves both action and packageName unset.
                if (notify_text.equals(MobileDubaApplication.getInstance().getApplicationContext().getPackageName())) {
                    report.action = 3;
                } else {
                    // 具体app
                    report.action = 4;
                }
                // 包名
                report.packageName = notify_text;
            }
        } else if (notify_action.equals(ACTION_OPEN_URL)) {
            // 进入浏览器
            report.action = 5;
        } else if (notify_action.equals(ACTION_OPEN_URL_ALT)) {
            // 进入浏览器(推广)
            report.action = 6;
        }

        int pushId = 0;
        try {
            // A non-numeric or empty pushid is reported as 0. For example, "123" gives 123 and
            // "abc" gives 0.
            pushId = Integer.valueOf(pushid);
        } catch (NumberFormatException e) {
            // do nothing
        }

        report.pushId = pushId;

        return report;
    }

    /**
     * Saves the dialog content to PushDialogPrefs so the receiver of the PUSH_ACTION broadcast can
     * build the dialog from it. It reads mExtras, so it is only valid after a successful parse.
     */
    private void applyNotifyConfig() {
        PushDialogPrefs prefs = PushDialogPrefs.getInstance();
        prefs.setAction(mExtras.getString(NOTIFY_ACTION_KEY));
        prefs.setDialogType(mExtras.getString(NOTIFY_TYPE_KEY));
        prefs.setShowDialog(mExtras.getString(NOTIFY_DIALOG_KEY));
        prefs.setTitle(getDialogTitle());
        prefs.setContent(getDialogContext());
        prefs.setButtonText(getDialogBtnText());
        prefs.setAttachText(getNotifyText());
        prefs.setTitleStyle(getDialogTitleStyle());
        prefs.setImageAction(getDialogImageAction());
        prefs.setImageAttachText(getDialogImageAttachText());
        prefs.setPushId(getPushId());
        prefs.setFirstTime("1");
    }

    /**
     * Returns false only when the message type or action cannot be turned into something to show.
     * Filtered-out and invalid messages return true, after a report in each case except the
     * package filters.
     */
    @Override
    public boolean show() {
        // Invalid messages are reported with focus 9 and treated as handled, so no intent is built
        // from a partial bundle.
        if (!isValid) {
            // 无效消息
            PushReport report = new PushReport();
            report.focus = 9;
            AntitheftReportFactory.create().report(report);
            return true;
        }

        // Focus 7 records that a valid message was received. It is sent before the package
        // filters, so filtered messages are counted too.
        PushReport report = buildReport(notifyType, notifyDialog, notifyAction, dialogTitleStyle,
                7, notifyText, pushId);
        AntitheftReportFactory.create().report(report);

        // if have installed target package, will show; otherwise, no show
        if (mExtras.containsKey(HAVE_PKG_KEY) && !PushPackageFilter.anyPackageInstalled(mExtras.getString(HAVE_PKG_KEY))) {
            // Suppressed when none of the listed packages is installed. How the list string is
            // split is decided by PushPackageFilter.
            return true;
        }

        // if no installed target package, will show; otherwise, no show
        if (mExtras.containsKey(NO_PKG_KEY) && !PushPackageFilter.noPackageInstalled(mExtras.getString(NO_PKG_KEY))) {
            return true;
        }

        // These come from the parsed bundle, which equals the raw fields here, because both are
        // set together in parseMessage.
        String notifyActionStr = mExtras.getString(NOTIFY_ACTION_KEY);
        String notifyTypeStr = mExtras.getString(NOTIFY_TYPE_KEY);
        String notifyDialogStr = mExtras.getString(NOTIFY_DIALOG_KEY);
        Intent intent = null;
        // In dialog mode "1", type "1" posts a notification that opens the scan screen with the
        // whole bundle, and type "2" stores the dialog config and broadcasts without posting any
        // notification.
        if (notifyDialogStr.equals(DIALOG_MODE_INTENT)) {
            if (notifyTypeStr.equals(NOTIFY_TYPE_CONTENT)) {
                // show main activity
                intent = new Intent(MobileDubaApplication.getInstance(), ScanMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(PUSH_ACTION);
                intent.putExtra("bundle", mExtras);
            } else if (notifyTypeStr.equals(NOTIFY_TYPE_BROADCAST)) {
                // show broadcast
                applyNotifyConfig();
                // This is a plain broadcast with no extras; the receiver reads the content from
                // PushDialogPrefs, which is why applyNotifyConfig must run first.
                Intent intentBroadcast = new Intent(PUSH_ACTION);
                MobileDubaApplication.getInstance().sendBroadcast(intentBroadcast);
                return true;
            } else {
                // An unknown notify_type in dialog mode "1" is reported as focus 9 and returns
                // false.
                PushReport reportfail = new PushReport();
                reportfail.focus = 9;
                AntitheftReportFactory.create().report(reportfail);
                return false;
            }

        } else if (notifyDialogStr.equals(DIALOG_MODE_BROADCAST)) {
            if (notifyTypeStr.equals(NOTIFY_TYPE_CONTENT)) {
                // In mode "2" only the message-box type is supported, and the tap target comes
                // from notify_action.
                intent = buildIntent(notifyActionStr);
            } else {
                PushReport reportfail = new PushReport();
                reportfail.focus = 9;
                AntitheftReportFactory.create().report(reportfail);
                return false;
            }
        } else {
            PushReport reportfail = new PushReport();
            reportfail.focus = 9;
            AntitheftReportFactory.create().report(reportfail);
            return false;
        }

        // buildIntent returns null for unknown actions, unsupported functions, regions where the
        // feature is not supported, or app lock while logged out.
        if (null == intent) {
            PushReport reportfail = new PushReport();
            reportfail.focus = 9;
            AntitheftReportFactory.create().report(reportfail);
            return false;
        }

        String PUSH_INTENT = "ks.cm.antivirus.pushnotification.start";
        String PUSH_REMOVE = "ks.cm.antivirus.pushnotification.remove";

        // The tap goes first to PushMessageReceiver, which gets the report fields plus the real
        // target under NOTIFY_INTENT_KEY.
        Intent intentNotifyPush = new Intent(MobileDubaApplication.getInstance(),
                PushMessageReceiver.class);
        intentNotifyPush.setAction(PUSH_INTENT);
        intentNotifyPush.putExtra(NOTIFY_TYPE_KEY, notifyType);
        intentNotifyPush.putExtra(NOTIFY_DIALOG_KEY, notifyDialog);
        intentNotifyPush.putExtra(NOTIFY_ACTION_KEY, notifyAction);
        intentNotifyPush.putExtra(NOTIFY_TEXT_KEY, notifyText);
        intentNotifyPush.putExtra(DIALOG_TITLE_STYLE_KEY, dialogTitleStyle);
        intentNotifyPush.putExtra(PUSH_ID_KEY, mExtras.getString(PUSH_ID_KEY));
        intentNotifyPush.putExtra(NOTIFY_INTENT_KEY, intent);

        // The start and remove intents differ by action, so they are separate PendingIntents
        // despite sharing request code 0. FLAG_CANCEL_CURRENT cancels the previous push's
        // PendingIntent with the same action.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(MobileDubaApplication
                .getInstance(), 0, intentNotifyPush, PendingIntent.FLAG_CANCEL_CURRENT);

        // 通知栏点x按钮发的广播
        Intent intentRemovePush = new Intent(MobileDubaApplication.getInstance(),
                PushMessageReceiver.class);
        intentRemovePush.setAction(PUSH_REMOVE);
        intentRemovePush.putExtra(NOTIFY_TYPE_KEY, notifyType);
        intentRemovePush.putExtra(NOTIFY_DIALOG_KEY, notifyDialog);
        intentRemovePush.putExtra(NOTIFY_ACTION_KEY, notifyAction);
        intentRemovePush.putExtra(NOTIFY_TEXT_KEY, notifyText);
        intentRemovePush.putExtra(DIALOG_TITLE_STYLE_KEY, dialogTitleStyle);
        intentRemovePush.putExtra(PUSH_ID_KEY, mExtras.getString(PUSH_ID_KEY));
        // Sent when the user dismisses the notification. It carries the same report fields but no
        // target intent.
        PendingIntent removePushIntent = PendingIntent.getBroadcast(MobileDubaApplication
                .getInstance(), 0, intentRemovePush, PendingIntent.FLAG_CANCEL_CURRENT);

        // Reaching this point means a notification is posted, so showNotification files the focus
        // 1 report.
        showNotification(resultPendingIntent, removePushIntent);
        return true;
    }

    /**
     * Returns null when notifyActionStr is null or matches no branch, and show() treats that as a
     * failure. notify_text is the payload for every action: share text, function code, package
     * name, URL or app page.
     */
    private Intent buildIntent(String notifyActionStr) {
        Intent intent = null;
        if (null == notifyActionStr) {
            return null;
        }

        if (notifyActionStr.equals(PUSH_DEFAULT_ACTION)
                || notifyActionStr.equals(PUSH_SPECIAL_ACTION)) {
            // Actions "1" and "2" both share notify_text as plain text through the system chooser.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getNotifyText());
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
            intent.addFlags(flag);
        } else if (notifyActionStr.equals(ACTION_OPEN_FUNCTION)) {
            // An empty function code leaves the intent null.
            String function = getNotifyText();
            if (null != function && !TextUtils.isEmpty(function)) {
                if (FUNCTION_SCAN.equals(function)) {
                    intent = new Intent(context, ScanMainActivity.class);
                    intent.putExtra("enter", 2);
                    intent.putExtra("enter_from", 8);
                } else if (FUNCTION_APPLOCK.equals(function)) {
                	// App lock opens only for a logged-in user. A logged-in user with the lock off
                	// is sent to the recommended-apps screen; without a pattern, to pattern setup
                	// followed by app lock; otherwise, to pattern check followed by app lock.
                	if (AppLockUtil.isLoggedIn()) {
                		if (!AppLockPrefs.getInstance().isLockEnabled()) {
                			//先展示一个引导激活界面
                			intent = new Intent(context, AppLockRecommendedAppActivity.class);
                		} else if (!PatternUtils.isPatternSet()) {
                            // The setup screen takes the follow-up intent under "intent", while
                            // the check screen below uses "extra_intent". The two key sets differ
                            // and must match what each activity reads.
                            intent = new Intent(context, SavePatternActivity.class);
                            Intent nextIntent = new Intent(context, AppLockActivity.class);
                            intent.putExtra("launch_mode", 3);
                            intent.putExtra("title", context.getString(
                                    R.string.intl_menu_applock));
                            intent.putExtra("intent", nextIntent);
                		} else {
                		    intent = new Intent(context, CheckPatternActivity.class);
							Intent nextIntent = new Intent(context, AppLockActivity.class);
							intent.putExtra("extra_title",
									context.getString(R.string.intl_menu_applock));
							intent.putExtra("extra_intent",
									nextIntent);
							intent.putExtra(
									"extra_user_our_confirm",
									true);
							// The subtitle is added when the pattern is shared and the current
							// feature does not own it.
							if (IntentUtils.isSharedPattern() && !IntentUtils.isPatternOwner()) {
								intent.putExtra(
										"extra_subtitle",
										context.getString(R.string.intl_lockpattern_set_by_findphone));
							}
                        }
                	}
                } else if (FUNCTION_ANTITHEFT.equals(function)) {
                    // Anti-theft is offered only in supported regions. Elsewhere the intent stays
                    // null and no notification is posted.
                    if (AntiTheftHelper.isSupportedRegion(context)) {
                        if (!PatternUtils.isPatternSet()) {
                            intent = new Intent(context, SavePatternActivity.class);
                            Intent nextIntent = new Intent(context, AntitheftMainActivity3.class);
                            intent.putExtra("launch_mode", 3);
                            intent.putExtra("title", context.getString(
                                    R.string.intl_menu_anti_theft));
                            intent.putExtra("intent", nextIntent);
                        } else {
                            intent = new Intent(context, CheckPatternActivity.class);
                            Intent nextIntent = new Intent(context, AntitheftMainActivity3.class);
                            intent.putExtra("extra_title", context.getString(
                                    R.string.intl_menu_anti_theft));
                            intent.putExtra("extra_intent", nextIntent);
							if (IntentUtils.isSharedPattern() && !IntentUtils.isPatternOwner()) {
								intent.putExtra(
										"extra_subtitle",
										context.getString(R.string.intl_lockpattern_set_by_applock));
							}
                        }
                    }
                } else if (FUNCTION_FIND_FRIENDS.equals(function)) {
                    // Find friends uses the same region gate and only logs a warning when
                    // unavailable.
                    if (!AntiTheftHelper.isSupportedRegion(context)) {
                        Log.w(TAG, "Find family is not available in your area");
                    } else {
                        intent = new Intent(context, FindFriendsActivity.class);
                    }
                } else {
                    Log.e(TAG, "Unsupported function: " + function);
                }
            }
        } else if (notifyActionStr.equals(ACTION_OPEN_STORE)) {
            // When the store app is installed, the intent targets it explicitly. setData replaces
            // the https address given to the constructor with a market address, and both carry the
            // referrer.
            if (AppUtils.isPackageInstalled("com.android.vending")) {
                DebugLog.logMessage(TAG, "进入GooglePlay");
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                        + getNotifyText() + "&referrer=" + "utm_source%3D" + PUSH_SOURCE_VALUE));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setClassName("com.android.vending",
                        "com.google.android.finsky.activities.MainActivity");
                intent.setData(Uri.parse("market://details?id=" + getNotifyText()
						+ "&referrer=" + "utm_source%3D" + PUSH_SOURCE_VALUE));
            } else {
                DebugLog.logMessage(TAG, "android默认自带浏览器");
                // Without the store app, the web listing opens in a browser, without the referrer
                // parameter.
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getNotifyText()));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
            }
        } else if (notifyActionStr.equals(ACTION_OPEN_URL)
                || notifyActionStr.equals(ACTION_OPEN_URL_ALT)) {
            // notify_text: 附件-软件包名&地址
            String notifyUrl = getNotifyText();
            // Market and app links are tried first. If either builder returns null, the generic
            // view intent below is used.
            if (IntentUtils.isMarketLink(notifyUrl)) {
                intent = IntentUtils.buildMarketLinkIntent(context, notifyUrl);
            } else if (IntentUtils.isAppLink(notifyUrl)) {
                intent = IntentUtils.buildAppLinkIntent(context, notifyUrl);
            }
            // An empty notify_text gives an empty Uri here, rather than a null intent.
            if (null == intent) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notifyUrl));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
				intent.addFlags(flag);
			}
        } else if (notifyActionStr.equals(ACTION_OPEN_APP_PAGE)) {
            // Whatever IntentUtils returns, including null, goes straight back to show().
            intent = IntentUtils.buildAppPageIntent(context, getNotifyText());
        }
		// Only the share and fallback-URL intents add CLEAR_WHEN_TASK_RESET. The function intents
		// set no flags here.
		return intent;
	}

    /**
     * Reports focus 1, then posts through NotificationSender using the notify_id, icon, title and
     * content from the parsed bundle.
     */
    private void showNotification(PendingIntent noticePendingIntent,
            PendingIntent removePendingIntent) {
		PushReport report = buildReport(notifyType, notifyDialog, notifyAction,
				dialogTitleStyle, 1, notifyText, pushId);
		AntitheftReportFactory.create().report(report);
        // notify manager
		DebugLog.logMessage(TAG, "NotificationId = " + getNotificationId());
		// The title is passed twice; the two parameters of sendSimpleNotification are not shown
		// here, so keep both in sync when changing it.
		NotificationSender
                .getInstance()
                .sendSimpleNotification(
                        getPushId(),
                        getNotificationId(),//notification id
                        getNotifyIcon(),
                        getNotifyTitle(),
                        getNotifyTitle(),
                        getNotifyContent(),
						noticePendingIntent, removePendingIntent);
	}

	/**
	 * Defaults to 9999 when notify_id is absent or non-numeric. For example, "42" gives 42 and "x"
	 * gives 9999. Messages sharing an id reuse the same notification slot.
	 */
	public int getNotificationId() {
		int notifyId = DEFAULT_NID;
		String notifyIdStr = getExtras().getString(NOTIFY_ID_KEY);
		if (null != notifyIdStr) {
			try {
				notifyId = Integer.valueOf(notifyIdStr);
			} catch (NumberFormatException e) {
				// do nothing
			}
		}
		return notifyId;
	}

    /**
     * 获取自定义通知栏图标资源
     *
     * @return String 自定义通知栏图标
     */
    private String getNotifyIcon() {
        // There is no default, so this can be null for messages that never required an icon, that
        // is, those whose type is not "1".
        return getExtras().getString(NOTIFY_ICON_KEY);
    }

    /**
     * 获取通知栏标题信息
     *
     * @return String 通知栏标题信息
     */
    private String getNotifyTitle() {
        // Falls back to the app's desktop name when the bundle has no title.
        return getStringOrDefault(NOTIFY_TITLE_KEY,
                MobileDubaApplication.getInstance().getString(R.string.app_name_desktop));
    }

    /**
     * 获取通知栏内容信息
     *
     * @return String 通知栏内容信息
     */
    private String getNotifyContent() {
        return getStringOrDefault(NOTIFY_CONTENT_KEY,
                MobileDubaApplication.getInstance().getString(R.string.app_name_desktop));
    }

    /**
     * 获取对话框标题
     *
     * @return String 对话框标题
     */
    private String getDialogTitle() {
        return getStringOrDefault(DIALOG_TITLE_KEY, "");
    }

    /**
     * 获取对话框标题样式
     *
     * @return String 对话框标题样式
     */
    private String getDialogTitleStyle() {
        // The default "1" matches buildReport's title style 1.
        return getStringOrDefault(DIALOG_TITLE_STYLE_KEY, "1");
    }

    /**
     * 获取对话框内容
     *
     * @return String 对话框内容
     */
    private String getDialogContext() {
        return getStringOrDefault(DIALOG_CONTEXT_KEY, "");
    }

    /**
     * 获取附加信息(软件包名|软件下载地址)
     *
     * @return String 软件包名或软件下载地址
     */
    private String getNotifyText() {
        return getStringOrDefault(NOTIFY_TEXT_KEY, "");
    }

    /**
     * 当Push弹出框图片被点击时的动作类型
     *
     * @return String 动作类型
     */
    private String getDialogImageAction() {
        return getStringOrDefault(DIALOG_IMAGE_ACTION_KEY, "");
    }

    /**
     * 获取Push框内图片下方的文字
     *
     * @return String 图片下方文字
     */
    private String getDialogImageAttachText() {
        return getStringOrDefault(DIALOG_IMAGE_ATTACH_TEXT_KEY, "");
    }

    /**
     * 获取Push框确认按钮上的文字
     *
     * @return String 按钮文字
     */
    private String getDialogBtnText() {
        return getStringOrDefault(DIALOG_BTN_TEXT_KEY, "");
    }

    /**
     * 获取PushID
     *
     * @return PushID
     */
    private String getPushId() {
        // Returns the pushid as a string. buildReport turns it into the numeric report id.
        return getStringOrDefault(PUSH_ID_KEY, "");
    }
}
