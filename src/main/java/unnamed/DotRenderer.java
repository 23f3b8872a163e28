/*
 * Each frame shifts the hue if cycling is on, then places one point per sample, spread evenly
 * round a full circle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The waveform as dots round a circle in the middle of the view, each sample moving its dot
// out or in.
public class DotRenderer extends Renderer {
    private final Paint paint;

    public DotRenderer(Paint paint, boolean cycleColor) {
        super(cycleColor);
        this.paint = paint;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        nextColor(paint);
        // The base radius is a third of the smaller side.
        float radius = Math.min(rect.width(), rect.height()) / 3f;
        for (int i = 0; i < waveform.length; i++) {
            double angle = 2 * Math.PI * i / waveform.length;
            // A sample of -1 draws at half the radius and +1 at one and a half times it; silence
            // (0) sits on the base circle.
            float distance = radius * (1 + sample(waveform, i) / 2);
            canvas.drawPoint(rect.exactCenterX() + (float) Math.cos(angle) * distance,
                    rect.exactCenterY() + (float) Math.sin(angle) * distance, paint);
        }
    }
}
