/*
 * Holds a finding count and a type code that ScanProgressController builds each frame and ranks in
 * stageOf (2 above 1 above 3).
 */
package ks.cm.antivirus.scan;

class ProgressSegment {
    final ScanProgressController owner;
    int count;
    int type;

    public ProgressSegment(ScanProgressController scanProgressController, int count, int type) {
        owner = scanProgressController;
        this.count = count;
        this.type = type;
    }
}
