package ks.cm.antivirus.scan.animation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects the points of a path in order. build() gives them to ObjectAnimator.ofObject with a
 * PathPointEvaluator.
 */
public class PathBuilder {

    private final ArrayList<PathPoint> points = new ArrayList<PathPoint>();

    public PathBuilder moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
        return this;
    }

    public PathBuilder lineTo(float x, float y) {
        points.add(PathPoint.lineTo(x, y));
        return this;
    }

    public PathBuilder cubicTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        points.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
        return this;
    }

    public Collection<PathPoint> build() {
        return new ArrayList<PathPoint>(points);
    }
}
