/*
 * On each timer tick, raises the music stream volume toward targetVolume by updating the shared
 * currentVolume of its VolumeFader.
 */
package antivirus.antitheft;

import android.media.AudioManager;

import java.util.TimerTask;

/**
 * VolumeFader 使用的 TimerTask.
 * 每次执行将音量增加目标音量的8%，直到达到目标音量，实现音量渐增效果
 */
class VolumeFadeTask extends TimerTask {

    private final VolumeFader owner;
    private final int targetVolume;

    VolumeFadeTask(VolumeFader owner, int targetVolume) {
        this.owner = owner;
        this.targetVolume = targetVolume;
    }

    @Override
    public void run() {
        // 每次增加 8% 的目标音量（至少增加 1）
        double increment = Math.max(1d, targetVolume * 0.08d);
        owner.currentVolume += increment;
        // 超出上限则截断
        if (owner.currentVolume > targetVolume) {
            owner.currentVolume = targetVolume;
        }
        // FLAG_REMOVE_SOUND_AND_VIBRATE stops each step from playing the volume-change sound or
        // vibration.
        owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, owner.currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
}
