/*
 * Stand-in for cn.carbswang.android.numberpickerview.library.NumberPickerView (not served).
 * Written from its callers (DialogNPV, DialogNPVDivorced): keeps min/max/value and the displayed values
 * (value - min indexes them), draws the selected entry between its neighbours, and a tap above or below
 * the middle steps the value down or up, firing the scroll and value-change listeners.
 * setValue from code changes the value without firing the listeners; a value outside min..max is brought to the
 * nearest end (a saved date from a past year opens on the first year instead of failing).
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Every setter clamps value into minValue..maxValue, and the view is cut into three equal rows:
 * onDraw labels the previous, current and next value through stepFrom, which wraps from one end to
 * the other unless wrapping is off, and leaves a neighbour blank where it equals the current
 * value. A finger down only reports touch-scroll. The finger up steps by -1, 0 or +1 according to
 * the row it landed in, reports idle, reports a change only if the value moved, then calls
 * performClick.
 */
public class NumberPickerView extends View {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private boolean wrapSelectorWheel = true;
    private OnScrollListener onScrollListener;
    private OnValueChangeListener onValueChangeListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    /** Shows the new entries; the range becomes min .. min + entries - 1. */
    public void refreshByNewDisplayedValues(String[] newDisplayedValues) {
        displayedValues = newDisplayedValues;
        maxValue = minValue + newDisplayedValues.length - 1;
        value = Math.max(minValue, Math.min(value, maxValue));
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    public void setContentTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setMinValue(int min) {
        minValue = min;
        value = Math.max(minValue, Math.min(value, maxValue));
        invalidate();
    }

    public void setMaxValue(int max) {
        maxValue = max;
        value = Math.max(minValue, Math.min(value, maxValue));
        invalidate();
    }

    public void setValue(int newValue) {
        value = Math.max(minValue, Math.min(newValue, maxValue));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    private String labelOf(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    /** The value one step away, or the same value at an end when the wheel does not wrap. */
    private int stepFrom(int v, int step) {
        int next = v + step;
        if (next > maxValue) {
            return wrapSelectorWheel ? minValue : maxValue;
        }
        if (next < minValue) {
            return wrapSelectorWheel ? maxValue : minValue;
        }
        return next;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (textPaint.getFontSpacing() * 1.6f);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth() + rowHeight * 3, widthMeasureSpec),
                resolveSize(rowHeight * 3, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getHeight() / 3f;
        float x = getWidth() / 2f;
        float baseline = (rowHeight - textPaint.ascent() - textPaint.descent()) / 2f;
        int[] rows = {stepFrom(value, -1), value, stepFrom(value, 1)};
        for (int i = 0; i < 3; i++) {
            boolean selected = i == 1;
            if (!selected && rows[i] == value) {
                continue;
            }
            textPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(labelOf(rows[i]), x, rowHeight * i + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float rowHeight = getHeight() / 3f;
                int step = event.getY() < rowHeight ? -1 : (event.getY() > rowHeight * 2 ? 1 : 0);
                int oldValue = value;
                value = stepFrom(value, step);
                invalidate();
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_IDLE);
                }
                if (value != oldValue && onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(this, oldValue, value);
                }
                performClick();
                return true;
            // Moves are swallowed, so the wheel never follows a drag. The library view scrolls
            // with the finger and flings, while this stub only steps once on release.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
