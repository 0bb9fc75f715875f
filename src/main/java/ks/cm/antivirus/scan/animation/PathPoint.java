package ks.cm.antivirus.scan.animation;

/**
 * One point of an animation path, with the way the path reaches it: a jump, a straight line or a
 * cubic curve through two control points. The animated value is the (x, y) of the point.
 */
public class PathPoint {

    public static final int MOVE = 0;
    public static final int LINE = 1;
    public static final int CURVE = 2;

    public float x;
    public float y;

    /** Control points of a curve. */
    public float control0X;
    public float control0Y;
    public float control1X;
    public float control1Y;

    public int operation;

    private PathPoint(int operation, float x, float y) {
        this.operation = operation;
        this.x = x;
        this.y = y;
    }

    private PathPoint(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        this.operation = CURVE;
        this.control0X = c0X;
        this.control0Y = c0Y;
        this.control1X = c1X;
        this.control1Y = c1Y;
        this.x = x;
        this.y = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }

    public static PathPoint lineTo(float x, float y) {
        return new PathPoint(LINE, x, y);
    }

    public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        return new PathPoint(c0X, c0Y, c1X, c1Y, x, y);
    }

    /** A plain position, as handed to the animated property. */
    static PathPoint at(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }
}
