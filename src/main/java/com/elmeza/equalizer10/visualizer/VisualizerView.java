/*
 * link attaches a platform Visualizer to an audio session and asks for both waveform and FFT
 * captures. Each callback keeps the latest array and invalidates the view. onDraw passes the
 * latest pair to every renderer. Call release when the view is done, since the Visualizer holds a
 * platform resource.
 */
package com.elmeza.equalizer10.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.Renderer;

// Captures the audio of a session and has its renderers draw each waveform and FFT.
public class VisualizerView extends View {
    // getCaptureSizeRange() is not known everywhere; 1024 is within the range devices give.
    private static final int CAPTURE_SIZE = 1024;
    private final List<Renderer> renderers = new ArrayList<>();
    private final Rect rect = new Rect();
    private Visualizer visualizer;
    private byte[] waveform;
    private byte[] fft;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void link(int audioSession) {
        // Releases any earlier link first, so linking again never holds two Visualizers.
        release();
        visualizer = new Visualizer(audioSession);
        visualizer.setCaptureSize(CAPTURE_SIZE);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                // Only the latest capture is kept; if several arrive between frames, the earlier
                // ones are never drawn.
                waveform = bytes;
                invalidate();
            }

            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                fft = bytes;
                invalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        visualizer.setEnabled(true);
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
        invalidate();
    }

    public void clearRenderers() {
        renderers.clear();
        invalidate();
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
            // Setting the field to null makes a second call do nothing; the stored arrays are
            // kept, so the last frame is still drawn.
            visualizer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both kinds of capture have arrived at least once.
        if (waveform == null || fft == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        // Renderers draw in the order they were added, so later ones paint on top.
        for (Renderer renderer : renderers) {
            renderer.render(canvas, waveform, fft, rect);
        }
    }
}
