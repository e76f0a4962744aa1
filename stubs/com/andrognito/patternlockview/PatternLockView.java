/*
 * Stand-in for com.andrognito.patternlockview (no registry here serves it): a small 3x3 pattern
 * lock view written for this project, with only the members its security dialogs call. Dots
 * touched in one stroke become the pattern; PatternLockUtils turns it into a string of dot indices.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** View modes: the drawn pattern is shown as correct or as wrong. */
    public interface PatternViewMode {
        int CORRECT = 0;
        int WRONG = 2;
    }

    /** One of the 3x3 dots; its index is row * 3 + column. */
    public static final class Dot {
        public final int row;
        public final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * The grid is fixed at three by three in this stub, unlike the library, whose dot count comes
     * from the dotCount layout attribute.
     */
    public static final int SIZE = 3;

    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inStealthMode;
    private int viewMode = PatternViewMode.CORRECT;

    /**
     * Colours, dot sizes and path width are fixed in this stub, and the attributes are only passed
     * on to View, unlike the library, which reads its own layout attributes such as
     * normalStateColor, correctStateColor and wrongStateColor.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8f);
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public int getPatternViewMode() {
        return viewMode;
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /** The dot under (x, y), within a third of a cell of its centre, or null. */
    private Dot dotAt(float x, float y) {
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (column < 0 || column >= SIZE || row < 0 || row >= SIZE) return null;
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        float dx = x - centerX(column), dy = y - centerY(row);
        return dx * dx + dy * dy <= radius * radius ? new Dot(row, column) : null;
    }

    /**
     * This stub adds only the dot under the finger, unlike the library, which also adds the dot
     * lying midway between the last dot and the new one when the stroke skips over it.
     */
    private boolean addDot(Dot dot) {
        if (dot == null) return false;
        for (Dot d : pattern) if (d.row == dot.row && d.column == dot.column) return false;
        pattern.add(dot);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener l : listeners) l.onStarted();
                // fall through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE:
                if (addDot(dotAt(event.getX(), event.getY()))) {
                    for (PatternLockViewListener l : listeners) l.onProgress(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (pattern.isEmpty()) {
                    clearPattern();
                } else {
                    for (PatternLockViewListener l : listeners) l.onComplete(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        int drawn = viewMode == PatternViewMode.WRONG ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x19, 0x76, 0xD2);
        paint.setColor(Color.GRAY);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
        if (inStealthMode) return;
        paint.setColor(drawn);
        Dot previous = null;
        for (Dot dot : pattern) {
            canvas.drawCircle(centerX(dot.column), centerY(dot.row), radius * 1.5f, paint);
            if (previous != null) {
                canvas.drawLine(centerX(previous.column), centerY(previous.row), centerX(dot.column), centerY(dot.row), paint);
            }
            previous = dot;
        }
    }
}
