/*
 * Draws a grey track arc, a second arc filled in proportion to value over maxValue, and the
 * percentage as text. A touch anywhere turns its angle into a percent, sets value from it and
 * reports the percent to the listener. setValue does not report, so code can show a value without
 * setting off a loop.
 */
package com.elmeza.equalizer10.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// A round knob turned along a 270 degree arc that opens at the bottom.
public class ArcProgressView extends View {
    /**
     * Angles are in degrees clockwise from the 3 o'clock position, as Canvas uses them: 135 is
     * lower left, and 135 + 270 ends at lower right.
     */
    private static final float START = 135;
    private static final float SWEEP = 270;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value;
    private int maxValue = 1000;
    private boolean enable = true;
    private OnPercentChangeListener listener;

    public interface OnPercentChangeListener {
        void onPercentChange(int percent);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPercentChangeListener(OnPercentChangeListener listener) {
        this.listener = listener;
    }

    // Shows value out of the maximum; the listener is not told.
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        // Screen y grows downward, so atan2 gives a clockwise angle from -180 to 180 around the
        // view's centre.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // Moves the arc start to 0, and adding 720 keeps the value positive before the modulo; a
        // touch straight above the centre gives (-90 - 135 + 720) % 360 = 135, which is 50%.
        double along = (angle - START + 720) % 360;
        // A touch in the gap at the bottom goes to the nearer end of the arc.
        if (along > SWEEP) {
            // The gap covers 270 to 360 with its midpoint at 315: 300 snaps to the full end (100%)
            // and 330 snaps to the start (0%).
            along = along > (360 + SWEEP) / 2 ? 0 : SWEEP;
        }
        int percent = (int) Math.round(along * 100 / SWEEP);
        // Integer arithmetic: 50% of 1000 gives 500.
        setValue(percent * maxValue / 100);
        if (listener != null) {
            listener.onPercentChange(percent);
        }
        // Consuming the down event keeps the moves of the same gesture coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc fits a square of the smaller side, inset by the stroke so the thick line stays
        // inside the view, then moves to the centre.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(80, 80, 80));
        canvas.drawArc(oval, START, SWEEP, false, paint);
        paint.setColor(enable ? Color.rgb(0, 184, 254) : Color.rgb(120, 120, 120));
        // Math.max(1, maxValue) keeps a maximum of 0 from dividing by zero.
        canvas.drawArc(oval, START, SWEEP * value / Math.max(1, maxValue), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 5);
        paint.setColor(enable ? Color.WHITE : Color.GRAY);
        // Integer percent; moving the baseline down by size/14 centres the text near the middle.
        canvas.drawText(value * 100 / Math.max(1, maxValue) + "%", oval.centerX(), oval.centerY() + size / 14, paint);
    }
}
