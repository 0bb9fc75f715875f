package ks.cm.antivirus.antitheft.lockpattern;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.applock.theme.PatternResources;

/**
 * A 3x3 grid of dots that the user connects with one stroke. The cells touched, in order, form the
 * pattern; it is handed to the {@link OnPatternListener} when the finger lifts. The view draws the
 * dots from bitmaps and the connecting path in a colour that follows the {@link DisplayMode}.
 */
public class LockPatternView extends View {

    /** How long one cell of the pattern takes when the pattern is played back in Animate mode. */
    private static final int MILLIS_PER_CIRCLE_ANIMATING = 700;
    /** The part of a cell (from its centre) where a touch selects it. */
    private static final float HIT_FACTOR = 0.6f;
    private static final int ASPECT_SQUARE = 0;

    /** Colour of the path when the pattern is drawn or correct (a colour resource id). */
    protected int pathColor;
    /** Colour of the path when the pattern is wrong (a colour resource id). */
    protected int redPathColor;
    /** Drawable ids: the dot in its three states and the circle around it in its three states. */
    protected int btnDefaultDrawable;
    protected int btnTouchedDrawable;
    protected int btnRedDrawable;
    protected int indicatorBackgroundDrawable;
    protected int pointAreaGreenDrawable;
    protected int pointAreaRedDrawable;

    private final Paint paint = new Paint();
    private final Paint pathPaint = new Paint();

    private OnPatternListener onPatternListener;
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /** Which cells are part of the current pattern, [row][column]. */
    private boolean[][] patternDrawLookup = new boolean[3][3];

    /** Where the finger is now, while a pattern is being drawn. */
    private float inProgressX = -1;
    private float inProgressY = -1;

    private long animatingPeriodStart;
    private DisplayMode patternDisplayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode = false;
    private boolean inArrowMode = true;
    private boolean enableHapticFeedback = true;
    private boolean patternInProgress = false;

    private float squareWidth;
    private float squareHeight;

    private Bitmap bitmapBtnDefault;
    private Bitmap bitmapBtnTouched;
    private Bitmap bitmapBtnRed;
    private Bitmap bitmapCircleDefault;
    private Bitmap bitmapCircleGreen;
    private Bitmap bitmapCircleRed;
    private int pathColorValue;
    private int redPathColorValue;

    private final Path currentPath = new Path();
    private final Rect invalidate = new Rect();
    private final Matrix circleMatrix = new Matrix();

    private int bitmapWidth;
    private int bitmapHeight;
    private int aspect = ASPECT_SQUARE;

    /** Plays the pattern back cell by cell in Animate mode; posted while that mode runs. */
    private final Runnable animateAction = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (patternDisplayMode == DisplayMode.Animate) {
                postDelayed(this, 16);
            } else {
                pendingAction = false;
            }
        }
    };
    private boolean pendingAction = false;

    /**
     * One cell of the grid. Cells are shared: {@link #of(int, int)} always gives the same object for
     * the same place.
     */
    public static class Cell implements Parcelable {
        int row;
        int column;

        static final Cell[][] sCells = new Cell[3][3];
        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        public static final Parcelable.Creator CREATOR = new CellCreator();

        private Cell(int row, int column) {
            checkRange(row, column);
            this.row = row;
            this.column = column;
        }

        Cell(Parcel in) {
            this.row = in.readInt();
            this.column = in.readInt();
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static synchronized Cell of(int row, int column) {
            checkRange(row, column);
            return sCells[row][column];
        }

        private static void checkRange(int row, int column) {
            if (row < 0 || row > 2) {
                throw new IllegalArgumentException("row must be in range 0-2");
            }
            if (column < 0 || column > 2) {
                throw new IllegalArgumentException("column must be in range 0-2");
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(row);
            dest.writeInt(column);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Cell)) {
                return false;
            }
            Cell other = (Cell) o;
            return row == other.row && column == other.column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** Told as the user draws: at the start, on each cell, when cleared and at the end. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);

        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setAlpha(128);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);

        applyApplockColorsAndDrawables();
        loadResources();
    }

    /**
     * Sets the resource ids the view draws with. Subclasses call this first and then replace the
     * ids they draw differently.
     */
    protected void applyApplockColorsAndDrawables() {
        pathColor = R.color.intl_lockpattern_applock_pattern_path_light;
        redPathColor = R.color.intl_lockpattern_pattern_path_red_light;

        btnDefaultDrawable = R.drawable.intl_lockpattern_applock_btn_code_lock_default_holo_light;
        btnTouchedDrawable = R.drawable.intl_lockpattern_applock_btn_code_lock_touched_holo_light;
        btnRedDrawable = R.drawable.intl_lockpattern_applock_btn_code_lock_red_holo_light;
        indicatorBackgroundDrawable = R.drawable.intl_lockpattern_applock_indicator_code_lock_backgorund_holo;
        pointAreaGreenDrawable = R.drawable.intl_lockpattern_applock_indicator_code_lock_point_area_green_holo;
        pointAreaRedDrawable = R.drawable.intl_lockpattern_applock_indicator_code_lock_point_area_red_holo;
    }

    private void loadResources() {
        Resources res = getContext().getResources();
        pathColorValue = res.getColor(pathColor);
        redPathColorValue = res.getColor(redPathColor);
        bitmapBtnDefault = getBitmapFor(btnDefaultDrawable);
        bitmapBtnTouched = getBitmapFor(btnTouchedDrawable);
        bitmapBtnRed = getBitmapFor(btnRedDrawable);
        bitmapCircleDefault = getBitmapFor(indicatorBackgroundDrawable);
        bitmapCircleGreen = getBitmapFor(pointAreaGreenDrawable);
        bitmapCircleRed = getBitmapFor(pointAreaRedDrawable);
        measureBitmaps();
    }

    private void measureBitmaps() {
        bitmapWidth = 0;
        bitmapHeight = 0;
        final Bitmap[] bitmaps = { bitmapBtnDefault, bitmapBtnTouched, bitmapBtnRed,
                bitmapCircleDefault, bitmapCircleGreen, bitmapCircleRed };
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmapWidth = Math.max(bitmapWidth, bitmap.getWidth());
                bitmapHeight = Math.max(bitmapHeight, bitmap.getHeight());
            }
        }
    }

    private Bitmap getBitmapFor(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    /**
     * Draws with a lock screen theme's colours and bitmaps in place of the view's own. Bitmaps the
     * theme leaves null keep the current ones.
     */
    public void setThemeResources(PatternResources resources) {
        if (resources == null) {
            return;
        }
        pathColorValue = resources.patternCorrectColor;
        redPathColorValue = resources.patternIncorrectColor;
        if (resources.dotDefault != null) {
            bitmapBtnDefault = resources.dotDefault;
        }
        if (resources.dotPressed != null) {
            bitmapBtnTouched = resources.dotPressed;
        }
        if (resources.dotIncorrect != null) {
            bitmapBtnRed = resources.dotIncorrect;
        }
        if (resources.circleDefault != null) {
            bitmapCircleDefault = resources.circleDefault;
        }
        if (resources.circleConnected != null) {
            bitmapCircleGreen = resources.circleConnected;
        }
        if (resources.circleIncorrect != null) {
            bitmapCircleRed = resources.circleIncorrect;
        }
        measureBitmaps();
        requestLayout();
        invalidate();
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /** Stealth mode hides the path and the touched cells while the user draws. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public boolean isInStealthMode() {
        return inStealthMode;
    }

    /** Arrow mode marks the direction of the path on each connected cell. */
    public void setInArrowMode(boolean inArrowMode) {
        this.inArrowMode = inArrowMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        enableHapticFeedback = tactileFeedbackEnabled;
    }

    /** The cells of the current pattern, in the order they were drawn. A copy. */
    public List<Cell> getPattern() {
        return new ArrayList<Cell>(pattern);
    }

    /** Shows the given pattern in the given mode, replacing whatever was drawn. */
    public void setPattern(DisplayMode displayMode, List<Cell> newPattern) {
        List<Cell> cells = new ArrayList<Cell>(newPattern);
        pattern.clear();
        pattern.addAll(cells);
        clearPatternDrawLookup();
        for (Cell cell : cells) {
            patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        }
        setDisplayMode(displayMode);
    }

    /**
     * Wrong turns the path red, Animate plays the pattern back from its first cell, PathOnly draws
     * the path without the circles, HighLight shows the connected circles without the path.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        patternDisplayMode = displayMode;
        if (displayMode == DisplayMode.Animate) {
            if (pattern.size() == 0) {
                throw new IllegalStateException("you must have a pattern to "
                        + "animate if you want to set the display mode to animate");
            }
            animatingPeriodStart = SystemClock.elapsedRealtime();
            final Cell first = pattern.get(0);
            inProgressX = getCenterXForColumn(first.getColumn());
            inProgressY = getCenterYForRow(first.getRow());
            clearPatternDrawLookup();
            cancelPendingAction();
            pendingAction = true;
            post(animateAction);
        }
        invalidate();
    }

    /** True while the view has its own playback posted (Animate mode). */
    public boolean hasPendingAction() {
        return pendingAction;
    }

    public void cancelPendingAction() {
        removeCallbacks(animateAction);
        pendingAction = false;
    }

    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        cancelPendingAction();
        pattern.clear();
        clearPatternDrawLookup();
        patternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /** Whether the cell at this place is part of the current pattern. */
    public boolean isCellChecked(int row, int column) {
        return patternDrawLookup[row][column];
    }

    /** The square of a cell, in this view's coordinates. */
    public Rect getCellRect(int row, int column) {
        int left = (int) (getPaddingLeft() + column * squareWidth);
        int top = (int) (getPaddingTop() + row * squareHeight);
        return new Rect(left, top, (int) (left + squareWidth), (int) (top + squareHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final int width = w - getPaddingLeft() - getPaddingRight();
        squareWidth = width / 3.0f;
        final int height = h - getPaddingTop() - getPaddingBottom();
        squareHeight = height / 3.0f;
    }

    private int resolveMeasured(int measureSpec, int desired) {
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.max(specSize, desired);
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
        }
        return result;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 3 * bitmapWidth;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 3 * bitmapHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth = getSuggestedMinimumWidth();
        final int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = resolveMeasured(widthMeasureSpec, minimumWidth);
        int viewHeight = resolveMeasured(heightMeasureSpec, minimumHeight);
        if (aspect == ASPECT_SQUARE) {
            viewWidth = viewHeight = Math.min(viewWidth, viewHeight);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /** Adds the cell under (x, y) and any cell jumped over on the way, if not yet in the pattern. */
    private Cell detectAndAddHit(float x, float y) {
        final Cell cell = checkForNewHit(x, y);
        if (cell != null) {
            Cell fillInGapCell = null;
            final ArrayList<Cell> pattern = this.pattern;
            if (!pattern.isEmpty()) {
                final Cell lastCell = pattern.get(pattern.size() - 1);
                int dRow = cell.row - lastCell.row;
                int dColumn = cell.column - lastCell.column;
                int fillInRow = lastCell.row;
                int fillInColumn = lastCell.column;
                if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                    fillInRow = lastCell.row + ((dRow > 0) ? 1 : -1);
                }
                if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                    fillInColumn = lastCell.column + ((dColumn > 0) ? 1 : -1);
                }
                fillInGapCell = Cell.of(fillInRow, fillInColumn);
            }
            if (fillInGapCell != null && !patternDrawLookup[fillInGapCell.row][fillInGapCell.column]) {
                addCellToPattern(fillInGapCell);
            }
            addCellToPattern(cell);
            if (enableHapticFeedback) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            return cell;
        }
        return null;
    }

    private void addCellToPattern(Cell newCell) {
        patternDrawLookup[newCell.getRow()][newCell.getColumn()] = true;
        pattern.add(newCell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(pattern);
        }
    }

    private Cell checkForNewHit(float x, float y) {
        final int rowHit = getRowHit(y);
        if (rowHit < 0) {
            return null;
        }
        final int columnHit = getColumnHit(x);
        if (columnHit < 0) {
            return null;
        }
        if (patternDrawLookup[rowHit][columnHit]) {
            return null;
        }
        return Cell.of(rowHit, columnHit);
    }

    private int getRowHit(float y) {
        final float squareHeight = this.squareHeight;
        float hitSize = squareHeight * HIT_FACTOR;
        float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            final float hitTop = offset + squareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        final float squareWidth = this.squareWidth;
        float hitSize = squareWidth * HIT_FACTOR;
        float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            final float hitLeft = offset + squareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (patternInProgress) {
                    patternInProgress = false;
                    resetPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
        }
        return false;
    }

    private void handleActionMove(MotionEvent event) {
        final int historySize = event.getHistorySize();
        for (int i = 0; i < historySize + 1; i++) {
            final float x = i < historySize ? event.getHistoricalX(i) : event.getX();
            final float y = i < historySize ? event.getHistoricalY(i) : event.getY();
            final int patternSizePreHitDetect = pattern.size();
            Cell hitCell = detectAndAddHit(x, y);
            if (hitCell != null && patternSizePreHitDetect == 0) {
                patternInProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
            }
            inProgressX = x;
            inProgressY = y;
        }
        invalidate();
    }

    private void handleActionUp() {
        if (!pattern.isEmpty()) {
            patternInProgress = false;
            if (onPatternListener != null) {
                onPatternListener.onPatternDetected(getPattern());
            }
            invalidate();
        }
    }

    private void handleActionDown(MotionEvent event) {
        resetPattern();
        final float x = event.getX();
        final float y = event.getY();
        final Cell hitCell = detectAndAddHit(x, y);
        if (hitCell != null) {
            patternInProgress = true;
            patternDisplayMode = DisplayMode.Correct;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        } else {
            patternInProgress = false;
            if (onPatternListener != null) {
                onPatternListener.onPatternCleared();
            }
        }
        inProgressX = x;
        inProgressY = y;
        invalidate();
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final ArrayList<Cell> pattern = this.pattern;
        final int count = pattern.size();
        final boolean[][] drawLookup = patternDrawLookup;

        if (patternDisplayMode == DisplayMode.Animate) {
            // Cells come in one after another; the path end moves between them.
            final int oneCycle = (count + 1) * MILLIS_PER_CIRCLE_ANIMATING;
            final int spotInCycle = (int) (SystemClock.elapsedRealtime() - animatingPeriodStart) % oneCycle;
            final int numCircles = spotInCycle / MILLIS_PER_CIRCLE_ANIMATING;
            clearPatternDrawLookup();
            for (int i = 0; i < numCircles && i < count; i++) {
                final Cell cell = pattern.get(i);
                drawLookup[cell.getRow()][cell.getColumn()] = true;
            }
            final boolean needToUpdateInProgressPoint = numCircles > 0 && numCircles < count;
            if (needToUpdateInProgressPoint) {
                final float percentageOfNextCircle = ((float) (spotInCycle % MILLIS_PER_CIRCLE_ANIMATING))
                        / MILLIS_PER_CIRCLE_ANIMATING;
                final Cell currentCell = pattern.get(numCircles - 1);
                final float centerX = getCenterXForColumn(currentCell.column);
                final float centerY = getCenterYForRow(currentCell.row);
                final Cell nextCell = pattern.get(numCircles);
                final float dx = percentageOfNextCircle * (getCenterXForColumn(nextCell.column) - centerX);
                final float dy = percentageOfNextCircle * (getCenterYForRow(nextCell.row) - centerY);
                inProgressX = centerX + dx;
                inProgressY = centerY + dy;
            }
        }

        final float squareWidth = this.squareWidth;
        final float squareHeight = this.squareHeight;
        float radius = (squareWidth * 0.1f);
        pathPaint.setStrokeWidth(radius);
        pathPaint.setColor(patternDisplayMode == DisplayMode.Wrong ? redPathColorValue : pathColorValue);

        final Path currentPath = this.currentPath;
        currentPath.rewind();

        // the circles
        final int paddingTop = getPaddingTop();
        final int paddingLeft = getPaddingLeft();
        for (int i = 0; i < 3; i++) {
            float topY = paddingTop + i * squareHeight;
            for (int j = 0; j < 3; j++) {
                float leftX = paddingLeft + j * squareWidth;
                drawCircle(canvas, (int) leftX, (int) topY, drawLookup[i][j]);
            }
        }

        // the path is drawn unless hidden by stealth mode or HighLight mode; Wrong always shows it
        final boolean drawPath = patternDisplayMode != DisplayMode.HighLight
                && (!inStealthMode || patternDisplayMode == DisplayMode.Wrong);
        if (drawPath && count > 0) {
            boolean anyCircles = false;
            for (int i = 0; i < count; i++) {
                Cell cell = pattern.get(i);
                if (!drawLookup[cell.row][cell.column]) {
                    break;
                }
                anyCircles = true;
                float centerX = getCenterXForColumn(cell.column);
                float centerY = getCenterYForRow(cell.row);
                if (i == 0) {
                    currentPath.moveTo(centerX, centerY);
                } else {
                    currentPath.lineTo(centerX, centerY);
                }
            }
            if ((patternInProgress || patternDisplayMode == DisplayMode.Animate) && anyCircles) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(currentPath, pathPaint);

            if (inArrowMode) {
                drawArrows(canvas, count, drawLookup);
            }
        }
    }

    /** A short line near each connected cell's centre, pointing to the next cell of the path. */
    private void drawArrows(Canvas canvas, int count, boolean[][] drawLookup) {
        final float arrowLength = squareWidth * 0.12f;
        for (int i = 0; i < count - 1; i++) {
            Cell cell = pattern.get(i);
            Cell next = pattern.get(i + 1);
            if (!drawLookup[next.row][next.column]) {
                break;
            }
            float startX = getCenterXForColumn(cell.column);
            float startY = getCenterYForRow(cell.row);
            float dx = getCenterXForColumn(next.column) - startX;
            float dy = getCenterYForRow(next.row) - startY;
            double length = Math.sqrt(dx * dx + dy * dy);
            if (length == 0) {
                continue;
            }
            float ux = (float) (dx / length);
            float uy = (float) (dy / length);
            float tipX = startX + ux * squareWidth * 0.3f;
            float tipY = startY + uy * squareHeight * 0.3f;
            // the two wings of the arrow head, at 45 degrees back from the tip
            float wing1X = tipX - arrowLength * (ux - uy) * 0.7071f;
            float wing1Y = tipY - arrowLength * (uy + ux) * 0.7071f;
            float wing2X = tipX - arrowLength * (ux + uy) * 0.7071f;
            float wing2Y = tipY - arrowLength * (uy - ux) * 0.7071f;
            canvas.drawLine(tipX, tipY, wing1X, wing1Y, pathPaint);
            canvas.drawLine(tipX, tipY, wing2X, wing2Y, pathPaint);
        }
    }

    private void drawCircle(Canvas canvas, int leftX, int topY, boolean partOfPattern) {
        Bitmap outerCircle;
        Bitmap innerCircle;
        if (!partOfPattern || (inStealthMode && patternDisplayMode != DisplayMode.Wrong)
                || patternDisplayMode == DisplayMode.PathOnly) {
            outerCircle = bitmapCircleDefault;
            innerCircle = bitmapBtnDefault;
        } else if (patternInProgress) {
            outerCircle = bitmapCircleGreen;
            innerCircle = bitmapBtnTouched;
        } else if (patternDisplayMode == DisplayMode.Wrong) {
            outerCircle = bitmapCircleRed;
            innerCircle = bitmapBtnRed;
        } else {
            // Correct, Animate and HighLight show the connected state
            outerCircle = bitmapCircleGreen;
            innerCircle = bitmapBtnTouched;
        }

        final int width = bitmapWidth;
        final int height = bitmapHeight;
        final float squareWidth = this.squareWidth;
        final float squareHeight = this.squareHeight;
        int offsetX = (int) ((squareWidth - width) / 2f);
        int offsetY = (int) ((squareHeight - height) / 2f);

        // bitmaps shrink to fit a cell smaller than themselves
        float sx = Math.min(squareWidth / Math.max(1, width), 1.0f);
        float sy = Math.min(squareHeight / Math.max(1, height), 1.0f);

        circleMatrix.setTranslate(leftX + offsetX, topY + offsetY);
        circleMatrix.preTranslate(width / 2f, height / 2f);
        circleMatrix.preScale(sx, sy);
        circleMatrix.preTranslate(-width / 2f, -height / 2f);

        if (outerCircle != null) {
            canvas.drawBitmap(outerCircle, circleMatrix, paint);
        }
        if (innerCircle != null) {
            canvas.drawBitmap(innerCircle, circleMatrix, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelPendingAction();
        super.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, PatternUtils.cellsToString(pattern),
                patternDisplayMode.ordinal(), inputEnabled, inStealthMode, enableHapticFeedback);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setPattern(DisplayMode.Correct, PatternUtils.stringToCells(ss.getSerializedPattern()));
        patternDisplayMode = DisplayMode.values()[ss.getDisplayMode()];
        inputEnabled = ss.isInputEnabled();
        inStealthMode = ss.isInStealthMode();
        enableHapticFeedback = ss.isTactileFeedbackEnabled();
    }

    /** The view's state across a configuration change: the pattern and the modes. */
    static class SavedState extends BaseSavedState {

        private final String serializedPattern;
        private final int displayMode;
        private final boolean inputEnabled;
        private final boolean inStealthMode;
        private final boolean tactileFeedbackEnabled;

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        SavedState(Parcelable superState, String serializedPattern, int displayMode,
                boolean inputEnabled, boolean inStealthMode, boolean tactileFeedbackEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
            this.inStealthMode = inStealthMode;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        SavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = (Boolean) in.readValue(null);
            inStealthMode = (Boolean) in.readValue(null);
            tactileFeedbackEnabled = (Boolean) in.readValue(null);
        }

        public String getSerializedPattern() {
            return serializedPattern;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        public boolean isInputEnabled() {
            return inputEnabled;
        }

        public boolean isInStealthMode() {
            return inStealthMode;
        }

        public boolean isTactileFeedbackEnabled() {
            return tactileFeedbackEnabled;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeValue(inputEnabled);
            dest.writeValue(inStealthMode);
            dest.writeValue(tactileFeedbackEnabled);
        }
    }
}
