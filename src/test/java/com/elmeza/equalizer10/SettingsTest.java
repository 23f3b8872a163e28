/*
 * A single test that turns off vibration on the settings screen and then checks that a band touch
 * no longer vibrates. The main activity goes through pause, a cancelled result and resume around
 * the settings activity, in the order Android would use.
 */
package com.elmeza.equalizer10;

import static com.elmeza.equalizer10.LaunchEQActivity.idle;
import static com.elmeza.equalizer10.LaunchEQActivity.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void vibrationTurnedOffInSettingsStopsBandVibrationAndTheAdStays() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        Vibrator vibrator = (Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE);
        View bar = app.view(R.id.eq_bar1);
        idle(300);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
        assertTrue(shadowOf(vibrator).isVibrating());
        vibrator.cancel();

        app.view(R.id.settings_btn).performClick();
        // The settings screen is expected to be started for a result with request code 209.
        ShadowActivity.IntentForResult opened = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(209, opened.requestCode);
        // The main activity is paused before the settings activity is built, as it would be when
        // another activity comes to the front.
        app.controller.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        assertTrue(((CheckBoxPreference) settings.findPreference("enable_vibration")).isChecked());
        // List item 0 is the enable_vibration checkbox, which starts checked; clicking it clears
        // it.
        shadowOf(settings.getListView()).performItemClick(0);
        assertFalse(((CheckBoxPreference) settings.findPreference("enable_vibration")).isChecked());
        // The result comes back as RESULT_CANCELED with no data, so nothing about the change
        // travels in the result.
        shadowOf(app.activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        app.controller.resume();
        idle(300);

        // A touch at the bottom of bar 1 gives -15, the bottom of the range, and this time no
        // vibration is expected.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight());
        assertEquals("-15", app.text(R.id.bar1_bottom_tv));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(View.VISIBLE, app.view(R.id.adview).getVisibility());
    }
}
