package antivirus.antitheft;

import android.content.Context;
import android.media.AudioManager;

import java.util.Timer;

/**
 * Raises the media volume step by step from zero to a target, so an alarm starts softly and grows
 * loud. Each {@link VolumeFadeTask} run adds 8% of the target.
 */
public class VolumeFader {

    private static final long STEP_MS = 500;

    final AudioManager audioManager;
    int currentVolume;
    private Timer timer;

    public VolumeFader(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Starts at volume 0 and fades up to targetVolume; a fade already running is replaced. */
    public synchronized void start(int targetVolume) {
        stop();
        if (audioManager == null) {
            return;
        }
        currentVolume = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        timer = new Timer();
        timer.schedule(new VolumeFadeTask(this, targetVolume), STEP_MS, STEP_MS);
    }

    /** Fades up to the stream's maximum volume. */
    public void startToMax() {
        if (audioManager != null) {
            start(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
