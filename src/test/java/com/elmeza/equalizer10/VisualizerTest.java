/*
 * Visualizer tests covering four things: the order in which taps step through ten visualizer
 * indices, and which renderer each one uses; the RECORD_AUDIO request when permission is missing;
 * the round trip to the full-screen visualizer activity and back; and the drawing of BarRenderer
 * against a recording Canvas. Most tests launch with music marked as playing and read the current
 * index from EQService.visualizerIndex.
 */
package com.elmeza.equalizer10;

import static com.elmeza.equalizer10.LaunchEQActivity.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.service.EQService;

import java.util.ArrayList;
import java.util.List;

import net.coocent.tool.visualizer.VisualizerBassBoosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BarRenderer;
import unnamed.DotRenderer;
import unnamed.DualPaintRenderer;
import unnamed.GlowRenderer;
import unnamed.VisualizerState;

@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Music is marked active before launch. The 700 ms wait, longer than the 600 ms window between
     * taps that count, runs before any tap is made.
     */
    private LaunchEQActivity.App launchPlaying() {
        shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        idle(700);
        return app;
    }

    // Taps the visualizer, waits out the switch, and gives the index it shows.
    private int tap(LaunchEQActivity.App app) {
        app.view(R.id.visualizer).performClick();
        idle(700);
        return EQService.visualizerIndex;
    }

    private Class<?> renderer(LaunchEQActivity.App app) {
        // Reads the view's private renderers field by reflection, so the field's name and the
        // single-renderer rule are both tied to that view.
        List<?> renderers = ReflectionHelpers.getField(app.view(R.id.visualizer), "renderers");
        assertEquals(1, renderers.size());
        return renderers.get(0).getClass();
    }

    @Test
    public void tapsStepThroughTheTenVisualizers() {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LaunchEQActivity.App app = launchPlaying();
        ViewGroup glViews = app.view(R.id.visualizerView2);
        assertEquals(BarRenderer.class, renderer(app));
        assertEquals(1, tap(app));
        assertEquals(GlowRenderer.class, renderer(app));
        assertEquals(2, tap(app));
        assertEquals(DualPaintRenderer.class, renderer(app));
        assertEquals(3, tap(app));
        assertEquals(DotRenderer.class, renderer(app));
        // From index 4 on, one GL view sits in visualizerView2 instead of a renderer, and the
        // index is also stored in preferences; the default of -1 would show that nothing was
        // stored.
        assertEquals(4, tap(app));
        assertEquals(1, glViews.getChildCount());
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getPackageName() + "visualizer_index", -1));
        // No accelerometer here: 5 moves on to 6, as 8 does to 9.
        assertEquals(6, tap(app));
        assertEquals(7, tap(app));
        // 7 moves on to 9, passing over 8.
        assertEquals(9, tap(app));
        // Index 9 wraps to 0, which brings BarRenderer back, so the indices run 0 to 9.
        assertEquals(0, tap(app));
        assertEquals(BarRenderer.class, renderer(app));
    }

    @Test
    public void aTapWithoutRecordAudioAsksForItAndADenialShowsTheTip() {
        LaunchEQActivity.App app = launchPlaying();
        app.view(R.id.visualizer).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        // With no permission granted, the tap asks for RECORD_AUDIO under request code 2 instead
        // of changing the visualizer.
        assertEquals(2, request.requestCode);
        app.activity.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.activity.getString(R.string.permission_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the denial, the permission_tip dialog shows and the index stays at 0.
        assertEquals(0, EQService.visualizerIndex);
    }

    @Test
    public void moreOpensTheFullScreenVisualizerAndItsIndexComesBack() {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LaunchEQActivity.App app = launchPlaying();
        app.view(R.id.moreVisualBtn).performClick();
        idle(400);
        ShadowActivity.IntentForResult opened = shadowOf(app.activity).getNextStartedActivityForResult();
        // The full-screen activity is started for a result with request code 101, and the current
        // index, 0, is passed as VISUALIZER_INDEX.
        assertEquals(101, opened.requestCode);
        assertEquals(new ComponentName(context, VisualizerBassBoosterActivity.class), opened.intent.getComponent());
        assertEquals(0, opened.intent.getIntExtra("VISUALIZER_INDEX", -1));

        // On the result, the activity reads the index from VisualizerState.currentIndex. Here it
        // is -1, and 1200 ms later the index is expected to be 9, with one GL view again in
        // visualizerView2.
        VisualizerState.currentIndex = -1;
        shadowOf(app.activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        idle(1200);
        assertEquals(9, EQService.visualizerIndex);
        assertEquals(1, ((ViewGroup) app.view(R.id.visualizerView2)).getChildCount());
    }

    @Test
    public void barRendererDrawsLouderBinsTaller() {
        final List<Float> heights = new ArrayList<>();
        // This Canvas records only the length of each line drawn and draws nothing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                heights.add(Math.abs(stopY - startY));
            }
        };
        // In Android's Visualizer FFT layout, bytes 2 to 7 are the real and imaginary pairs of
        // bins 1 to 3. The real parts are 20 for bin 1, 0 for bin 2 and 100 for bin 3, which gives
        // three lines.
        byte[] fft = new byte[8];
        fft[2] = 20;
        fft[6] = 100;
        new BarRenderer(1, new Paint(), false, false).render(canvas, new byte[8], fft, new Rect(0, 0, 100, 100));
        assertEquals(3, heights.size());
        assertTrue(heights.get(2) > heights.get(0));
        assertTrue(heights.get(0) > heights.get(1));
    }
}
