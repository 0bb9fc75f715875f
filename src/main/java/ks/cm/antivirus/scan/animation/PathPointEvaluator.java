package ks.cm.antivirus.scan.animation;

import android.animation.TypeEvaluator;

/**
 * Places the animated point between two path points: on the cubic Bezier curve for a curve, on
 * the straight line for a line, and at the end point for a jump.
 */
public class PathPointEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
        float x;
        float y;
        if (end.operation == PathPoint.CURVE) {
            float oneMinusT = 1 - t;
            x = oneMinusT * oneMinusT * oneMinusT * start.x
                    + 3 * oneMinusT * oneMinusT * t * end.control0X
                    + 3 * oneMinusT * t * t * end.control1X
                    + t * t * t * end.x;
            y = oneMinusT * oneMinusT * oneMinusT * start.y
                    + 3 * oneMinusT * oneMinusT * t * end.control0Y
                    + 3 * oneMinusT * t * t * end.control1Y
                    + t * t * t * end.y;
        } else if (end.operation == PathPoint.LINE) {
            x = start.x + t * (end.x - start.x);
            y = start.y + t * (end.y - start.y);
        } else {
            x = end.x;
            y = end.y;
        }
        return PathPoint.at(x, y);
    }
}
