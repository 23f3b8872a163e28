/*
 * Each frame shifts the hue if cycling is on, then draws one line per bar whose length is the
 * bin's magnitude times the rect height.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// FFT bars across the view, one for every divisions-th bin, standing on the bottom edge or
// hanging from the top edge.
public class BarRenderer extends Renderer {
    private final int divisions;
    private final Paint paint;
    private final boolean top;

    public BarRenderer(int divisions, Paint paint, boolean top, boolean cycleColor) {
        super(cycleColor);
        this.divisions = divisions;
        this.paint = paint;
        this.top = top;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        nextColor(paint);
        // A 1024-byte FFT holds 512 bins, and bins 1 to 511 leave out DC; with divisions 16 that
        // gives 511 / 16 = 31 bars.
        int bars = (fft.length / 2 - 1) / divisions;
        for (int i = 0; i < bars; i++) {
            // Places each bar at the centre of its equal-width slot.
            float x = rect.left + rect.width() * (i + 0.5f) / bars;
            // The +1 skips bin 0 (DC).
            float height = magnitude(fft, i * divisions + 1) * rect.height();
            if (top) {
                canvas.drawLine(x, rect.top, x, rect.top + height, paint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - height, paint);
            }
        }
    }
}
