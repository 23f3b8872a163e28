/*
 * Each frame only waveformPaint shifts its hue; linePaint keeps its colour. Every sample gets a
 * stick from the middle line and a segment joining it to the previous sample.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The waveform across the view: linePaint fills from the middle line to each sample,
// waveformPaint joins the samples.
public class DualPaintRenderer extends Renderer {
    private final Paint linePaint;
    private final Paint waveformPaint;

    public DualPaintRenderer(Paint linePaint, Paint waveformPaint, boolean cycleColor) {
        super(cycleColor);
        this.linePaint = linePaint;
        this.waveformPaint = waveformPaint;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        nextColor(waveformPaint);
        float middle = rect.exactCenterY();
        // With length - 1 gaps the last sample lands on the right edge; 1024 samples across a
        // width of 1023 gives a step of 1.
        float step = rect.width() / (float) (waveform.length - 1);
        for (int i = 0; i < waveform.length; i++) {
            float x = rect.left + i * step;
            // A positive sample draws below the middle line, because screen y grows downward.
            float y = middle + sample(waveform, i) * rect.height() / 2;
            canvas.drawLine(x, middle, x, y, linePaint);
            // Sample 0 has no previous sample to join.
            if (i > 0) {
                canvas.drawLine(x - step, middle + sample(waveform, i - 1) * rect.height() / 2, x, y, waveformPaint);
            }
        }
    }
}
