package ks.cm.antivirus.find.friends.location;

/**
 * Locates once with high accuracy (GPS), when GPS is on; otherwise with the regular accuracy. Each
 * GPS locate is counted for the day. It has no follow-up of its own.
 */
public class GpsLocateTask extends BaseLocationTask {
    public GpsLocateTask() {
        super();
        this.taskName = "GpsLocateTask";
        this.accuracy = LocateAccuracy.HIGH_ACCURACY;
    }

    @Override
    protected void requestLocation() {
        if (accuracy == LocateAccuracy.HIGH_ACCURACY && !LocationObserverUtils.isGpsEnabled()) {
            if (LocationObserverUtils.DEBUG_LOG) {
                LocationObserverUtils.logDebug(taskName, "GPS is off, locate with balanced power");
            }
            accuracy = LocateAccuracy.BALANCED;
        } else if (accuracy == LocateAccuracy.HIGH_ACCURACY) {
            LocationObserverUtils.recordLocateCount(true);
        }
        super.requestLocation();
    }

    @Override
    public ILocationTask copy() {
        return null;
    }
}
