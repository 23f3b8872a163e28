/*
 * Each frame shifts the hue if cycling is on, then draws the bars as rays starting on a base
 * circle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// FFT bars pointing out from a circle in the middle of the view, one for every divisions-th bin.
public class GlowRenderer extends Renderer {
    private final Paint paint;
    private final int divisions;

    public GlowRenderer(Paint paint, int divisions, boolean cycleColor) {
        super(cycleColor);
        this.paint = paint;
        this.divisions = divisions;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        nextColor(paint);
        // The base radius is a quarter of the smaller side.
        float radius = Math.min(rect.width(), rect.height()) / 4f;
        // The same count as BarRenderer: bins 1 and up, one for every divisions-th bin.
        int bars = (fft.length / 2 - 1) / divisions;
        for (int i = 0; i < bars; i++) {
            // Rays start at 3 o'clock and go clockwise, evenly spaced.
            double angle = 2 * Math.PI * i / bars;
            // A ray's outer end lies between the radius (silent bin) and twice the radius
            // (magnitude 1).
            float length = radius + magnitude(fft, i * divisions + 1) * radius;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(rect.exactCenterX() + cos * radius, rect.exactCenterY() + sin * radius,
                    rect.exactCenterX() + cos * length, rect.exactCenterY() + sin * length, paint);
        }
    }
}
