/*
 * Touch-handling tests on the equalizer controls. Each test feeds MotionEvents to one band bar or
 * one arc knob and reads the result back through the service binder and the on-screen label. The
 * tests also check the vibration feedback, what happens to touches once the service connection is
 * lost, and the time window that keeps a double tap on the visualizer from counting twice.
 */
package com.elmeza.equalizer10;

import static com.elmeza.equalizer10.LaunchEQActivity.idle;
import static com.elmeza.equalizer10.LaunchEQActivity.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.service.EQService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    @Test
    public void draggingABandBarSetsItsLabelAndBandWithOneVibration() throws Exception {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        Vibrator vibrator = (Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE);
        View bar = app.view(R.id.eq_bar3);
        float x = bar.getWidth() / 2f;
        idle(300);
        // A down at half height is expected to vibrate. The cancel below clears that state, so the
        // later check sees only vibrations caused by the moves.
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        assertTrue(shadowOf(vibrator).isVibrating());
        vibrator.cancel();
        // The finger drags to the bottom, then to the top, and is lifted at the top, so the bar
        // ends at +15, its top value. The moves are expected to cause no new vibration.
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight());
        touch(bar, MotionEvent.ACTION_MOVE, x, 0);
        touch(bar, MotionEvent.ACTION_UP, x, 0);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals("15", app.text(R.id.bar3_bottom_tv));
        // eq_bar3 is band index 2 in the service.
        assertEquals(15, app.eq.getBandLevel(2));
    }

    @Test
    public void touchingTheBassAndVirtualizerKnobsSetsTheirStrengths() throws Exception {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        View bass = app.view(R.id.bassboot_level);
        View virtualizer = app.view(R.id.virtualizer_level);
        // The top of the arc is its middle: 50 percent.
        touch(bass, MotionEvent.ACTION_DOWN, bass.getWidth() / 2f, 0);
        assertEquals(500, app.eq.getBassStrength());
        // Its right-hand side is five sixths of the way: 83 percent.
        touch(virtualizer, MotionEvent.ACTION_DOWN, virtualizer.getWidth(), virtualizer.getHeight() / 2f);
        // Strengths come out as whole percents times ten: 50 gives 500 and 83 gives 830.
        assertEquals(830, app.eq.getVirtualizerStrength());
        // Once the service is gone, a touch only moves the knobs.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        touch(bass, MotionEvent.ACTION_DOWN, 0, bass.getHeight());
        touch(virtualizer, MotionEvent.ACTION_DOWN, 0, virtualizer.getHeight());
        // The touches at the bottom-left would lower both strengths, but the service still holds
        // 830.
        assertEquals(830, app.eq.getVirtualizerStrength());
    }

    @Test
    public void twoVisualizerTapsWithin600MsAdvanceItOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setIsMusicActive(true);
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        // The 700 ms wait comes before any tap. The second tap is then 500 ms after the first,
        // inside the 600 ms window, so only the first tap moves the index from 0 to 1.
        idle(700);
        app.view(R.id.visualizer).performClick();
        idle(500);
        app.view(R.id.visualizer).performClick();
        assertEquals(1, EQService.visualizerIndex);
    }
}
