/*
 * Subclasses call nextColor once per frame and then draw with magnitude and sample, which turn raw
 * capture bytes into values from 0 to 1 or from -1 to 1.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

// Draws one frame of captured audio. The waveform is unsigned 8-bit samples; the FFT holds the
// real and imaginary parts of each bin k at 2k and 2k + 1 (bin 0 is DC).
public abstract class Renderer {
    private final boolean cycleColor;
    /**
     * A scratch array reused on every call, so nextColor allocates nothing per frame.
     */
    private final float[] hsv = new float[3];

    protected Renderer(boolean cycleColor) {
        this.cycleColor = cycleColor;
    }

    public abstract void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect);

    // With cycleColor, turns the paint's hue a little on each frame.
    protected void nextColor(Paint paint) {
        if (cycleColor) {
            Color.colorToHSV(paint.getColor(), hsv);
            // Wraps round the hue circle: 358 + 2 becomes 0.
            hsv[0] = (hsv[0] + 2) % 360;
            // The alpha is carried over, since HSVToColor would otherwise replace it.
            paint.setColor(Color.HSVToColor(Color.alpha(paint.getColor()), hsv));
        }
    }

    // The loudness of FFT bin k, from 0 to 1.
    protected static float magnitude(byte[] fft, int k) {
        // The bytes are signed, so the hypotenuse can reach about 181 and is capped at 1; a bin of
        // (64, 0) gives 0.5.
        return Math.min(1f, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]) / 128f);
    }

    // Waveform sample i, from -1 to 1.
    protected static float sample(byte[] waveform, int i) {
        // & 0xFF reads the byte as 0 to 255: 128 becomes 0, 0 becomes -1 and 255 becomes about
        // 0.992.
        return ((waveform[i] & 0xFF) - 128) / 128f;
    }
}
