/*
 * Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (not served).
 * Written from its caller (AgeHeightPreferenceActivity): a two-thumb range bar over min..max in whole steps,
 * thumbs kept at least `gap` apart. setMinStartValue/setMaxStartValue take effect on apply(). Selected values
 * are Integers, so "" + value gives e.g. "19".
 * The change listener is told the range when it is set, on apply() and while a thumb is dragged; the final
 * value listener only when the user lets go of a thumb (apply() does not call it, as the caller applies from
 * inside that listener).
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Values are floats clamped to minValue..maxValue, and xOf and valueAt map between a value and an
 * x inside a margin of one thumb radius at each end, with valueAt rounding to a whole step. A
 * finger down grabs the nearer thumb, with ties going to the min thumb. Each move keeps that thumb
 * at least gap from the other and tells the change listener. Up or cancel moves it once more, lets
 * go and tells the final value listener. For example, with 18..80, gap 1 and both start values at
 * 30, apply() gives 30 and 31.
 */
public class CrystalRangeSeekbar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float gap = 0f;
    private float minStartValue = 0f;
    private float maxStartValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    // 0 = none, 1 = min thumb, 2 = max thumb
    private int draggedThumb;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        onRangeSeekbarChangeListener = listener;
        notifyChange();
        return this;
    }

    public CrystalRangeSeekbar setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        onRangeSeekbarFinalValueListener = listener;
        return this;
    }

    public CrystalRangeSeekbar setMinValue(float min) {
        minValue = min;
        minStartValue = Math.max(minStartValue, min);
        selectedMin = clamp(selectedMin);
        selectedMax = clamp(selectedMax);
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float max) {
        maxValue = max;
        maxStartValue = Math.min(maxStartValue, max);
        selectedMin = clamp(selectedMin);
        selectedMax = clamp(selectedMax);
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /** Moves the thumbs to the start values (kept in range and `gap` apart) and tells the change listener. */
    public void apply() {
        selectedMin = Math.round(clamp(minStartValue));
        selectedMax = Math.round(clamp(maxStartValue));
        if (selectedMax - selectedMin < gap) {
            selectedMax = clamp(selectedMin + gap);
            selectedMin = clamp(selectedMax - gap);
        }
        invalidate();
        notifyChange();
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(value, maxValue));
    }

    private void notifyChange() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        float fraction = span > 0 ? (value - minValue) / span : 0f;
        return thumbRadius + fraction * (getWidth() - 2 * thumbRadius);
    }

    private float valueAt(float x) {
        float width = getWidth() - 2 * thumbRadius;
        float fraction = width > 0 ? (x - thumbRadius) / width : 0f;
        return clamp(Math.round(minValue + fraction * (maxValue - minValue)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedThumb = Math.abs(x - xOf(selectedMin)) <= Math.abs(x - xOf(selectedMax)) ? 1 : 2;
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                draggedThumb = 0;
                if (onRangeSeekbarFinalValueListener != null) {
                    onRangeSeekbarFinalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (draggedThumb == 1) {
            selectedMin = clamp(Math.min(value, selectedMax - gap));
        } else if (draggedThumb == 2) {
            selectedMax = clamp(Math.max(value, selectedMin + gap));
        } else {
            return;
        }
        invalidate();
        notifyChange();
    }
}
