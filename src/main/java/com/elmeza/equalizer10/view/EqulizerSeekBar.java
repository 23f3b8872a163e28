/*
 * Turns the touch position into a dB value, clamps it to plus or minus 15, redraws and reports it.
 * setDBValue goes through the same path, so the listener hears about programmatic changes as well,
 * with fromUser false. Drawing maps the value back to a thumb position along the same track.
 */
package com.elmeza.equalizer10.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// A vertical bar from -15 dB at the bottom to +15 dB at the top, in whole steps.
public class EqulizerSeekBar extends View {
    private static final int MAX_DB = 15;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private boolean eqEnable = true;
    private OnSeekBarChangeListener listener;

    public interface OnSeekBarChangeListener {
        // first is true on the touch that starts a drag; moving is false once the finger lifts.
        void onProgressChanged(int value, boolean fromUser, boolean moving, boolean first);
    }

    public EqulizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    // Moves the bar and tells the listener, as not from the user.
    public void setDBValue(int db) {
        change(db, false, false, false);
    }

    public void setEqEnable(boolean enable) {
        eqEnable = enable;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!eqEnable) {
            // When disabled, the event is not consumed, so the gesture passes on to other views.
            return false;
        }
        // The thumb's radius is width/2 at each end, so the travel is height minus width; the
        // minimum of 1 avoids dividing by zero.
        int track = Math.max(1, getHeight() - getWidth());
        float fromTop = event.getY() - getWidth() / 2f;
        // With height 330 and width 30 the track is 300: y = 15 gives +15 dB and y = 165 gives 15
        // - 30*150/300 = 0 dB; touches past either end are clamped in change.
        int db = Math.round(MAX_DB - 2 * MAX_DB * fromTop / track);
        int action = event.getActionMasked();
        // moving is false only on ACTION_UP, and first is true only on ACTION_DOWN; a cancel still
        // counts as moving.
        change(db, true, action != MotionEvent.ACTION_UP, action == MotionEvent.ACTION_DOWN);
        return true;
    }

    private void change(int db, boolean fromUser, boolean moving, boolean first) {
        value = Math.max(-MAX_DB, Math.min(MAX_DB, db));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(value, fromUser, moving, first);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float radius = getWidth() / 2f;
        // +15 puts the thumb at y = radius and -15 puts it at height - radius, the inverse of the
        // touch mapping.
        float thumbY = radius + (getHeight() - getWidth()) * (MAX_DB - value) / (2f * MAX_DB);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.rgb(80, 80, 80));
        canvas.drawLine(x, radius, x, getHeight() - radius, paint);
        paint.setColor(eqEnable ? Color.rgb(0, 184, 254) : Color.rgb(120, 120, 120));
        // The coloured segment runs from the middle (0 dB) to the thumb, so it points up for a
        // boost and down for a cut.
        canvas.drawLine(x, getHeight() / 2f, x, thumbY, paint);
        canvas.drawCircle(x, thumbY, radius * 0.8f, paint);
    }
}
