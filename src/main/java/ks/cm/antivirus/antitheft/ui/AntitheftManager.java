package ks.cm.antivirus.antitheft.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alterel.util.DebugLog;

import org.json.JSONObject;

import antivirus.antitheft.DeviceAdminManager;
import antivirus.antitheft.ScreenLockWindow;
import antivirus.antitheft.VolumeFader;
import ks.cm.antivirus.antitheft.gcm.LocationObject;
import ks.cm.antivirus.antitheft.gcm.RegistrationHelper;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.response.AntiTheftConfig;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Carries out the anti-theft commands on this phone: the lock screen ({@link ScreenLockWindow}),
 * the alarm and the stored lock configuration. The lock survives a restart: while the lock flag
 * is set, {@link #applyConfig(AntiTheftConfig)} shows the lock screen again.
 * <p>
 * Lock modes, as {@link ScreenLockWindow} reads them: 0 a password lock (the password comes with
 * the command), 1 a local pattern lock, 2 a pattern lock sent by SMS, 3 a remote pattern lock, 4 a
 * remote pattern lock that shows the owner's contact details, 5 a local lock with contact details.
 */
public class AntitheftManager {

    private static final String TAG = "AntitheftManager";

    public static final int LOCK_MODE_PASSWORD = 0;
    public static final int LOCK_MODE_LOCAL = 1;
    public static final int LOCK_MODE_SMS = 2;
    public static final int LOCK_MODE_REMOTE = 3;
    public static final int LOCK_MODE_REMOTE_CONTACT = 4;
    public static final int LOCK_MODE_LOCAL_CONTACT = 5;

    /** Cloud lock states for the password lock: 2 shows the lock view, 3 the owner's contact. */
    private static final int CLOUD_LOCK_PLAIN = 2;
    private static final int CLOUD_LOCK_CONTACT = 3;

    /**
     * Actions that other screens ask for. They follow the server command families: 1xxx locate,
     * 2xxx alarm, 3xxx lock, 4xxx registration.
     */
    public static final int ACTION_LOCATE = 1;
    public static final int ACTION_ALARM = 2;
    public static final int ACTION_LOCK = 3;
    public static final int ACTION_REGISTER = 4;

    /** An SMS yell rings this long, as no stop command follows it. */
    private static final long YELL_DURATION_MS = 60 * 1000;

    private static AntitheftManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenLockWindow lockWindow;
    private MediaPlayer alarmPlayer;
    private VolumeFader volumeFader;
    private int savedVolume = -1;

    private final Runnable stopYellTask = new Runnable() {
        @Override
        public void run() {
            stopAlarm();
        }
    };

    private AntitheftManager(Context context) {
        this.context = context;
    }

    public static synchronized AntitheftManager getInstance() {
        if (instance == null) {
            instance = new AntitheftManager(MobileDubaApplication.getInstance());
        }
        return instance;
    }

    /**
     * Locks the phone for a remote lock command. msg is the command's JSON: the unlock password
     * ("pwd"), and the contact details to show ("email", "tel"), plus the command token.
     */
    public void lock(String msg) {
        AntiTheftConfig config = parseConfig(msg);
        setConfig(config);
        boolean hasContact = !TextUtils.isEmpty(config.getContactEmail())
                || !TextUtils.isEmpty(config.getContactPhone());
        if (PatternUtils.isPatternSet()) {
            GlobalPref.getInstance().setLockState(hasContact ? LOCK_MODE_REMOTE_CONTACT : LOCK_MODE_REMOTE);
        } else {
            GlobalPref.getInstance().setLockState(LOCK_MODE_PASSWORD);
            GlobalPref.getInstance().setLocalTestPassword(config.getPassword());
            GlobalPref.getInstance().setCloudLockState(hasContact ? CLOUD_LOCK_CONTACT : CLOUD_LOCK_PLAIN);
        }
        lockScreen(config);
    }

    /** Ends a remote lock. */
    public void unlock() {
        unlockScreen();
    }

    static AntiTheftConfig parseConfig(String msg) {
        AntiTheftConfig config = new AntiTheftConfig();
        if (TextUtils.isEmpty(msg)) {
            return config;
        }
        try {
            JSONObject json = new JSONObject(msg);
            config.setPassword(json.optString("pwd", ""));
            config.setEmail(json.optString("email", ""));
            config.setTelPhone(json.optString("tel", ""));
            config.setToken(json.optString("token", ""));
        } catch (Exception e) {
            DebugLog.d(TAG, "bad lock message: " + e.getMessage());
        }
        return config;
    }

    /**
     * Shows the lock screen in the stored lock mode. A null config leaves the contact details as
     * they are stored. Must run on the main thread.
     */
    public synchronized void lockScreen(AntiTheftConfig config) {
        if (config == null) {
            config = GlobalPref.getInstance().getAntiTheftConfig();
        }
        int mode = GlobalPref.getInstance().getLockState();
        if (lockWindow == null) {
            lockWindow = new ScreenLockWindow(context);
        }
        if (!lockWindow.isInitialized()) {
            DebugLog.d(TAG, "lock screen could not be built");
            lockWindow = null;
            return;
        }
        GlobalPref.getInstance().setLockFlag(1);
        lockWindow.setLockMode(mode);
        lockWindow.setCloudFlag(mode == LOCK_MODE_PASSWORD);
        lockWindow.changeView(config);
        lockWindow.show();
    }

    /** Locks the screen with the system lock, which needs device administrator rights. */
    public static void lockScreen(Context context) {
        new DeviceAdminManager(context).lockNow();
    }

    public synchronized boolean isScreenLocked() {
        return lockWindow != null && lockWindow.isShowing();
    }

    /** Takes the lock screen away, as a correct unlock would. */
    public synchronized void unlockScreen() {
        if (lockWindow != null && lockWindow.isShowing()) {
            lockWindow.onUnlockSuccess();
        } else {
            GlobalPref.getInstance().setLockFlag(0);
            GlobalPref.getInstance().clearLockInfo();
        }
    }

    /** On service start: the stored lock comes back while its flag is still set. */
    public void applyConfig(final AntiTheftConfig config) {
        if (GlobalPref.getInstance().getAntitheftLockFlag() == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                lockScreen(config);
            }
        });
    }

    /** Stores the lock configuration; null clears it. */
    public void setConfig(AntiTheftConfig config) {
        if (config == null) {
            GlobalPref.getInstance().clearAntiTheftConfig();
        } else {
            GlobalPref.getInstance().setAntiTheftConfig(config);
        }
        AntiTheftConfig.getInstance().clearCache();
    }

    /** Binds the anti-theft feature to an account; an empty one unbinds it. */
    public void setAccount(String account) {
        GlobalPref.getInstance().setAntitheftAccount(account == null ? "" : account);
    }

    /** Rings loudly until {@link #stopAlarm()}, even when the phone is on silent. */
    public synchronized void startAlarm() {
        if (alarmPlayer != null) {
            return;
        }
        MediaPlayer player = null;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(context, uri);
            player.setLooping(true);
            player.prepare();
            player.start();
            alarmPlayer = player;
            volumeFader = new VolumeFader(context);
            volumeFader.startToMax();
        } catch (Exception e) {
            DebugLog.d(TAG, "can't start alarm: " + e.getMessage());
            if (player != null && player != alarmPlayer) {
                player.release();
            }
            releasePlayer();
        }
    }

    public synchronized void stopAlarm() {
        handler.removeCallbacks(stopYellTask);
        if (volumeFader != null) {
            volumeFader.stop();
            volumeFader = null;
        }
        releasePlayer();
        if (savedVolume >= 0) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
            savedVolume = -1;
        }
    }

    public synchronized boolean isAlarming() {
        return alarmPlayer != null;
    }

    private void releasePlayer() {
        if (alarmPlayer != null) {
            try {
                alarmPlayer.stop();
            } catch (Exception e) {
            }
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }

    /** The SMS "yell" command: the alarm for one minute. */
    public void startYell() {
        startAlarm();
        handler.removeCallbacks(stopYellTask);
        handler.postDelayed(stopYellTask, YELL_DURATION_MS);
    }

    /** Runs one of the ACTION_ codes. */
    public void startAction(int action) {
        switch (action) {
            case ACTION_LOCATE: {
                LocationObject locationObject = new LocationObject(context);
                locationObject.reset();
                locationObject.startLocation(null, null, false);
                break;
            }
            case ACTION_ALARM:
                startAlarm();
                break;
            case ACTION_LOCK:
                lockScreen((AntiTheftConfig) null);
                break;
            case ACTION_REGISTER:
                // Makes sure this phone is still registered for remote commands.
                RegistrationHelper.checkRegistration(context);
                break;
            default:
                DebugLog.d(TAG, "unknown action " + action);
                break;
        }
    }

    /** The same as {@link #startAction(int)}, for callers on a handler. */
    public void handleAction(int action) {
        startAction(action);
    }
}
