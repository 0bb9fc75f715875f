/*
 * Moves the scan progress bar by elapsed time rather than by measured work. An endless
 * ProgressAnimation calls getProgress each frame, which adds elapsed milliseconds times the
 * current speed to progress and returns a ScanSnapshot for the registered callback. setScanning
 * starts the clock and the animation. The done setters record flags, and once progress reaches 1
 * with junkDone set, setPaused(false) stops the animation and resets the state. Speed changes with
 * reduceEffects, allDone and progress past 0.8, and the stage comes from comparing progress with
 * thresholds set in setScanning.
 */
package ks.cm.antivirus.scan;

import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.view.ScanProgressView;

public class ScanProgressController implements IScanProgressCtl {
    private final String tag = ScanProgressController.class.getSimpleName();
    private final int phaseOneTarget = 3000;
    private final int phaseTwoTarget = 3000;

    /**
     * Gets onScanFinished when the animation starts, onScanStateChanged when it stops, and a
     * snapshot on each frame through ProgressAnimation.
     */
    IScanCallback callback;

    // target duration of each stage
    private long phase1Duration;
    private long phase2Duration;
    private long phase3Duration;
    private long phase4Duration;

    // target speed of progress, calculated out of duration of each stage
    private float speed = 35;
    /**
     * Bar fill as a fraction. It can step past 1 on the last frame, but the snapshot clamps it to
     * 1.
     */
    private float progress = 0;
    /**
     * Equals phase1Duration × fastSpeed: 2000 × 0.0001 = 0.2 while scanning, or 3000 × 0.0001 =
     * 0.3 otherwise.
     */
    private float stage1Threshold = 0;
    /**
     * Adds phase2Duration × fastSpeed to stage1Threshold: 0.2 + 0.2 = 0.4 while scanning, or 0.3 +
     * 0.3 = 0.6 otherwise.
     */
    private float stage2Threshold = 0;

    private final ScanProgressView progressView;
    private final ProgressAnimation animation;

    /**
     * Speeds are bar fractions per millisecond. A full bar takes 300 s at slowSpeed, 60 s at
     * normalSpeed, 10 s at fastSpeed and 3 s at finishSpeed.
     */
    private final float slowSpeed = 0.01F / 3000;
    private final float normalSpeed = 0.05F / 3000;
    private final float fastSpeed = 0.3F / 3000;
    private final float finishSpeed =0.5F / 1500;

    private long startUptime;
    /**
     * Elapsed time at the previous getProgress call. The difference from the current elapsed time
     * is the frame's time step.
     */
    private long lastElapsed;
    private long stageStart;
    private long lastTargetTime; // last time limit has been reached
    private long lastAnchor; // match point of min time and limit in effect
    private int currentSegmentIndex; // index of last effective segment
    private int lastStage;
    private double slope; // slope between lastTargetTime and lastAnchor
    private double timeSlope; // slope between lastTargetTime and
                              // lastAnchor

    private long lastMinDuration;
    private float progressAtSegmentStart;
    private float remainingProgress;

    /**
     * allDone reads sdcardDone and junkDone. maybeStop reads finishing and junkDone.
     */
    private boolean sdcardDone = false;
    private boolean junkDone = false;
    private boolean urlDone = false;
    private boolean smsDone = true;
    private boolean apkDone = true;
    private boolean finishing = false;

    // speed would be slow down while bar crossed stage 2
    // speed will up after we finished all scan
    private boolean reduceEffects = true;

    // stage break down
    private final int durationA = 4000;
    private final int durationB = 14000;
    private final int durationC = 235000;
    private final int durationD = 2000;
    private final int durationE = 2000;
    private final int durationF = 3000;
    private final int durationG = 2000;
    private final int durationH = 1000;
    private final int durationI = 1000;

    /**
     * Fractions of a duration that clampToBounds uses as segment ends. For a 1000 ms duration, the
     * segments end at 500, 950 and 1000 ms.
     */
    private final double[] stageBounds = new double[] { 0.5, 0.95, 1.0 };
    private final double[] extendedStageBounds = new double [] { 0.7, 0.9, 0.95, 1.0 };

    /**
     * When this is false, every setter except setScanning and registerCallback does nothing.
     */
    private boolean running = false;

    public ScanProgressController(ScanProgressView pv) {
        progressView = pv;
        animation = new ProgressAnimation(this);
        // With infinite repeats and a very long duration, the frame callback keeps firing until
        // setPaused clears the animation.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
        });
    }

    @Override
    public void setScanning(boolean scanning) {
        // Each call first sets fastSpeed and then picks durations by the scanning flag.
        speed = fastSpeed;
        if (scanning) {
            // speed up only in scanning, slow down after done
            phase1Duration = durationD;
            phase2Duration = durationE;
            phase3Duration = durationF;
            phase4Duration = durationG;
        } else {
            phase1Duration = durationF;
            phase2Duration = durationF;
            phase3Duration = durationA;
            phase4Duration = durationH;
        }
        
        stage1Threshold = phase1Duration * fastSpeed;
        stage2Threshold = stage1Threshold + phase2Duration * fastSpeed;

        // Only the first call while stopped starts the clock and the animation. Later calls only
        // recompute durations and thresholds.
        if (!running) {
            progressView.startAnimation(animation);
            startUptime = SystemClock.uptimeMillis();
            running = true;
            if (callback != null) {
                callback.onScanFinished();
            }
        }
    }

    @Override
    public void setPaused(boolean paused) {
        // Pausing in either direction stops the animation and resets progress to zero, so the next
        // setScanning starts over. The callback then learns the paused value.
        if (running) {
            progressView.clearAnimation();
            progressView.resetProgress();
            running = false;
            reset();
            if (callback != null) {
                callback.onScanStateChanged(paused);
            }
        }
    }

    @Override
    public void registerCallback(IScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        if (running) {
            // reduceEffects is true when cancelled or when getJunkScanTime is 0. When it is false,
            // getProgress switches to slowSpeed.
            reduceEffects = cancelled || GlobalPref.getInstance().getJunkScanTime() == 0;
        }
    }

    @Override
    public void setFinished(boolean finished) {
        if (running) {
            sdcardDone = finished;
            maybeStop();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (running) {
            junkDone = visible;
            maybeStop();
        }
    }

    @Override
    public void setAnimating(boolean animating) {
        if (running) {
            urlDone = animating;
            maybeStop();
        }
    }

    @Override
    public void setShowingResult(boolean showing) {
        if (running) {
            smsDone = showing;
            maybeStop();
        }
    }

    @Override
    public void setLocked(boolean locked) {
        if (running) {
            apkDone = locked;
            maybeStop();
        }
    }

    private boolean allDone() {
        // The scan counts as fully done only when both sdcardDone and junkDone are set.
        return sdcardDone && junkDone;
    }

    private void maybeStop() {
        // finishing is set only by getProgress once progress reaches 1, so stopping needs both a
        // full bar and junkDone. The stop reports as not paused.
        if (finishing && junkDone) {
            setPaused(false);
        }
    }

    @Override
    public ScanSnapshot getProgress() {

        // Once the bar is full, each call retries the stop and returns null, so no more snapshots
        // reach the callback.
        if (progress >= 1) {
            finishing = true;
            maybeStop();
            return null;
        }
        long now = SystemClock.uptimeMillis();
        long elapsed = now - startUptime;
        // The speed used here is the one set on the previous call. For example, a 16 ms frame at
        // fastSpeed adds 0.0016.
        float rate = (elapsed - lastElapsed) * speed;
        // lastStage starts at 0 after reset, so the first call always counts as a stage change.
        int stage = stageFor(elapsed);
        // On a stage change, the per-stage bookkeeping used by the limit helpers is cleared.
        // progressAtSegmentStart records where the stage began.
        if (lastStage != stage) {
            // reset the stage
            stageStart = now;
            currentSegmentIndex = -1;
            lastTargetTime = 0;
            lastAnchor = 0;
            lastMinDuration = 0;
            remainingProgress = 0;
            progressAtSegmentStart = progress;
        }
        lastStage = stage;

        ProgressSegment ps1 = buildPrimarySegment();
        ProgressSegment ps2 = buildSecondarySegment();
        long sizeDuration = getJunkSize();
        ArrayList<ProgressSegment> segments = new ArrayList<ProgressSegment>();

        if (stage == 1) {
            ps2.count = 0;
            sizeDuration = 0; // don't study size in stage 1
            if (ps1.count > 0) {
                segments.add(ps1);
            }
        } else if (stage == 2) {
            // The secondary count fades in with the progress made in stage 2, measured toward
            // stage2Threshold - 0.01. For example, entering at 0.2 with a 0.4 threshold fixes 0.19
            // as the distance. After about 0.095 of progress, a count of 10 shows roughly 5. At or
            // past 0.39 the full count passes through.
            ps2.count = (int) limitDurationByRate(0f, stage2Threshold - 0.01f, ps2.count, progress - progressAtSegmentStart + rate);

            sizeDuration = 0;
            segments.add(ps1);
            if (ps2.count > 0) {
                segments.add(ps2);
            }
        } else if (stage == 3) {
            // The junk size ramps the same way toward 0.99. remainingProgress was cleared on stage
            // entry, so the distance is measured from where stage 3 began.
            sizeDuration = limitDurationByRate(0f, 0.99f, sizeDuration, progress - progressAtSegmentStart + rate);
            segments.add(ps1);
            segments.add(ps2);

            if (sizeDuration > 0) {
                // The junk segment has a zero count and type 1, so stageOf reports 1 unless
                // another segment has type 2.
                segments.add(new ProgressSegment(this, 0, 1));
            }
        } else {
            segments.add(ps1);
            segments.add(ps2);

            if (sizeDuration > 0) {
                segments.add(new ProgressSegment(this, 0, 1));
            }
        }
        // Progress advances only after the segments are computed, so the limits use the pre-step
        // progress while the snapshot ratio uses the new value.
        progress += rate;
		// Speed is chosen in order. reduceEffects picks fast or slow, allDone overrides both with
		// finish, and at 0.8 or more without allDone under reduceEffects the speed drops to
		// normal. For example, a cancelled scan reaches 0.8 in 8 s and then needs 12 s more at
		// normal speed. The new speed applies from the next frame.
		if (reduceEffects) {
            speed = fastSpeed;
            phase3Duration = durationA;
        } else if (!reduceEffects) {
            speed = slowSpeed;
            phase3Duration = durationC;
        }
        if (allDone()) {
            speed = finishSpeed; 
            phase3Duration = durationI;
        }
    	if(progress >= 0.8f && !allDone() && reduceEffects){
      	  speed = normalSpeed;
            phase3Duration = durationB;
        } 
        lastElapsed = elapsed;
        // The ratio is capped at 1.0, and the counts and size are the limited values.
        return new ScanSnapshot(progress > 1.0f ? 1.0f : progress, stage, stageOf(segments), ps1.count, ps2.count, sizeDuration);
    }

    private int stageFor(long elapsed) {
    	// The stage depends only on progress, and elapsed is not used. A progress exactly equal to
    	// a threshold stays in the lower stage.
    	return progress <= stage1Threshold ? 1 : progress <= stage2Threshold ? 2 : 3;
    }

    /**
     * Finds the bounds segment that holds the time since stageStart and rebases that time to the
     * segment's start. On entering a new segment it computes slope as the change in target over
     * the segment's length and moves the anchor forward. It returns the smaller of target and
     * anchor + relative × slope. Past the last bound, target is returned unchanged.
     */
    private long clampToBounds(long elapsed, long target, long duration, double[] bounds) {
        long relative = elapsed - stageStart;
        for (int i = 0; i < bounds.length; i++) {
            long limit = (long) (duration * bounds[i]);
            if (relative > limit) {
                continue; // check next segment
            }

            if (i > 0) { // not the first segment, need to shift up
                limit -= (long) (duration * bounds[i - 1]);
                relative -= (long) (duration * bounds[i - 1]);
            }


            if (currentSegmentIndex != i) { // switching between segments
                // calculate average speed between last target and
                // anchor point
                if (lastTargetTime != target) {
                    slope = (double) (target - lastTargetTime) / (double) limit;
                }
                if (i > 0) {
                    lastAnchor = lastTargetTime;
                }
                currentSegmentIndex = i;
                lastTargetTime = target;
            }


            long clipped = lastAnchor + (long) (relative * slope);
            if (clipped < target) {
                target = clipped;
            }
            break;
        }
        return target;
    }

    /**
     * The first time target differs from lastTargetTime, timeSlope is fixed so the clipped value
     * reaches target by phase4Duration after stageStart, or within 1 s if that time has passed.
     * For example, phase4Duration 2000, rel 500 and target 300 give a slope of 0.2 and a clip of
     * 100. timeSlope stays fixed until reset clears it.
     */
    private long clampByTime(long elapsed, long target) {
        long rel = elapsed - stageStart;

        if (lastTargetTime != target) {
            if (timeSlope == 0) {
                if (rel < phase4Duration) {
                    timeSlope = (double) (target - lastTargetTime) / (double) (phase4Duration - rel);
                    phase3Duration = phase4Duration;
                } else {
                    // pad for 1s
                    timeSlope = (double) (target - lastTargetTime) / 1000;
                    phase3Duration = 1000 + rel;
                }
            }

            long clipped = (long) (rel * timeSlope);
            if (clipped < target) {
                target = clipped;
            }
        }
        return target;
    }

    /**
     * Scales target by rate over the progress still needed to reach toProgress, recomputing that
     * distance on every call. While below toProgress, the result never falls below the largest
     * value returned since the last stage change.
     */
    private long limitDuration(float fromProgress, float toProgress, long target, float rate) {
        if (!(progress >= toProgress)) {
            long duration = (long) (target * (rate / (toProgress - progress)));
            if (duration <= target) {
                target = duration;
            }
            if (target < lastMinDuration) {
                target = lastMinDuration;
            } else {
                lastMinDuration = target;
            }
        }
        return target;
    }

    /**
     * Works like limitDuration, but the distance is fixed on the first call in a stage (0 marks it
     * as unset). The result therefore grows in proportion to the progress made and never shrinks
     * while below toProgress.
     */
    private long limitDurationByRate(float fromProgress, float toProgress, long target, float rate) {
        if (!(progress >= toProgress)) {
            if (remainingProgress == 0) {
                remainingProgress = toProgress - progress;
            }
            long duration = (long) (target * (rate / remainingProgress));
            if (duration <= target) {
                target = duration;
            }
            if (target < lastMinDuration) {
                target = lastMinDuration;
            } else {
                lastMinDuration = target;
            }
        }
        return target;
    }

    /**
     * Clears the clock, progress, slopes and done flags. Per-stage fields are cleared on the next
     * stage change because lastStage becomes 0. The callback, thresholds, durations and speed are
     * kept.
     */
    private void reset() {
        stageStart = 0;
        startUptime = 0;
        lastElapsed = 0;
        slope = 0;
        timeSlope = 0;
        progress = 0;
        lastStage = 0;

        reduceEffects = true;
        sdcardDone = false;
        junkDone = false;
        urlDone = false;
        smsDone = true;
        apkDone = true;
        finishing = false;
    }

    /**
     * Sums five shared counts. The type is 2 if any virus, SD payment or SD ad is found, 1 if only
     * vulnerabilities are found, and otherwise 3, which includes the case where only threatCount
     * is nonzero.
     */
    private ProgressSegment buildPrimarySegment() {
        int virusCount = PageShareData.getInstance().getVirusCount();
        int vulnCount = PageShareData.getInstance().getVulnCount();
        int sPayCount = PageShareData.getInstance().getSdPaymentCount();
        int sPayAdCount = PageShareData.getInstance().getSdAdCount();
        int threatCount = PageShareData.getInstance().getThreatCount();

        int count = virusCount + vulnCount + sPayCount + sPayAdCount + threatCount;
        int type = 3;
        if (count > 0) {
            if (virusCount > 0 || sPayCount > 0 || sPayAdCount > 0) {
                type = 2;
            } else if (vulnCount > 0) {
                type = 1;
            }
        }
        return new ProgressSegment(this, count, type);
    }

    /**
     * The type comes from the shared danger and warning flags. The count's sources depend on
     * whether trace notification is on, and otherwise on each scan's preference switch.
     */
    private ProgressSegment buildSecondarySegment() {
        boolean danger = PageShareData.getInstance().hasDangerItems();
        boolean warning = PageShareData.getInstance().hasWarningItems();
        int type = danger ? 2 : warning ? 1 : 3;

        int count = 0;
        if (UrlTraceCleanConfig.isTraceNotifyOn()) {
            count += PageShareData.getInstance().getPrivacyCount(type == 3);
            count += PageShareData.getInstance().getTraceCount(type == 3);
        } else {
            count += GlobalPref.getInstance().isCheatSmsScanEnabled() ? PageShareData.getInstance().getCheatSmsCount() : 0;
            count += GlobalPref.getInstance().isRiskyUrlScanEnabled() ? PageShareData.getInstance().getUrlRiskTotal() : 0;
            count += GlobalPref.getInstance().isUrlTraceScanEnabled() ? PageShareData.getInstance().getTraceCount(false) : 0;
        }
        return new ProgressSegment(this, count, type);
    }

    /**
     * Junk under 10 MB counts as none, the same cut-off JunkEventObserver uses.
     */
    private long getJunkSize() {
        long size = PageShareData.getInstance().getJunkSize();
        long thres = 10 * 1024 * 1024;
        return size < thres ? 0 : size; 
    }

    /**
     * Type 2 wins at once. Otherwise any type 1 gives 1, and an empty or all-3 list gives 3.
     */
    private int stageOf(ArrayList<ProgressSegment> ps) {
        int type = 3;
        for (ProgressSegment p : ps) {
            if (p.type == 2) {
                type = 2;
                break;
            }
            if (p.type == 1) {
                type = 1;
            }
        }
        return type;
    }
}
