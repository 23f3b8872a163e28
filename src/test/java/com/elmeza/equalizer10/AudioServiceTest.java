/*
 * Robolectric tests that launch the equalizer screen with LaunchEQActivity.launch, drive its
 * controls, and then check the outcome in two places: the application's AudioManager and the
 * IEqualizerService binder that EQService hands out. Each test starts from a fresh launch. Where
 * the screen updates through posted work, the test runs the main looper with idle before it
 * asserts. The last test skips the activity and builds EQService twice in a row, to check that the
 * second instance applies what the first one kept.
 */
package com.elmeza.equalizer10;

import static com.elmeza.equalizer10.LaunchEQActivity.BARS;
import static com.elmeza.equalizer10.LaunchEQActivity.idle;
import static com.elmeza.equalizer10.LaunchEQActivity.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.service.EQService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.IEqualizerService;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    /**
     * Robolectric's shadow behind this AudioManager holds the stream volumes that the activity
     * sets and the music-active flag that the tests flip.
     */
    private final AudioManager audioManager =
            (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

    /**
     * Only a key-down is sent, straight to onKeyDown rather than through view dispatch, and no
     * key-up follows it.
     */
    private void pressKey(LaunchEQActivity.App app, int keyCode) {
        app.activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void volumeArcAndKeysSetTheMusicStreamWithinItsSteps() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        View arc = app.view(R.id.volume_level);
        // A touch at the top centre of the arc gives 7, about half of the 15 that the key presses
        // below reach.
        touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, 0);
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Nine presses from 7 would make 16, so the expected 15 shows that the volume stops at the
        // stream's top step instead of going past it.
        for (int i = 0; i < 9; i++) {
            pressKey(app, KeyEvent.KEYCODE_VOLUME_UP);
        }
        assertEquals(15, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The bottom-left corner of the arc is its low end, which is 0.
        touch(arc, MotionEvent.ACTION_DOWN, 0, arc.getHeight());
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume down at 0 keeps the stream at 0 rather than going below it.
        pressKey(app, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void eqSwitchTurnsEffectsOffDimmingControlsThatIgnoreTouchesThenBackOn() throws Exception {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        TextView label = app.view(R.id.bar1_bottom_tv);
        View bar = app.view(BARS[0]);
        View bass = app.view(R.id.bassboot_level);
        app.view(R.id.eq_off_on_btn).performClick();
        assertFalse(app.eq.isEqEnabled());
        // The dimmed colour is expected only after idle(0) has run the work that is already due on
        // the main looper.
        idle(0);
        // The expected label colour is white at half alpha (128 of 255).
        assertEquals(Color.argb(128, 255, 255, 255), label.getCurrentTextColor());
        assertFalse(app.view(R.id.preset_layout).isEnabled());
        // Touches at the top centre would otherwise set values: the same touch gives 500 on the
        // bass arc in ControlsTest. Here the band, its label and the bass strength all stay at 0.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
        touch(bass, MotionEvent.ACTION_DOWN, bass.getWidth() / 2f, 0);
        assertEquals(0, app.eq.getBandLevel(0));
        assertEquals("0", label.getText().toString());
        assertEquals(0, app.eq.getBassStrength());

        // A second click turns the effects back on, and after idle(0) the label is full white and
        // the preset layout takes clicks again.
        app.view(R.id.eq_off_on_btn).performClick();
        assertTrue(app.eq.isEqEnabled());
        idle(0);
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertTrue(app.view(R.id.preset_layout).isEnabled());
    }

    @Test
    public void longPressOnCloseStopsTheServiceAndFinishes() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        app.view(R.id.close_btn).performLongClick();
        // Robolectric queues startService calls until they are handed over by hand. The self-stop
        // is therefore expected only after the starts issued by the long press have reached
        // onStartCommand and the looper has run.
        LaunchEQActivity.deliverServiceStarts(app);
        idle(0);
        assertTrue(shadowOf(app.service).isStoppedBySelf());
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void musicStateSwapsPlayAndMoreAndPlayWithoutPlayerSaysSo() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        assertEquals(View.VISIBLE, app.view(R.id.play).getVisibility());
        // Setting the flag changes nothing at once. Only after the main looper runs for 1000 ms is
        // play expected to be gone and moreVisualBtn to show.
        shadowOf(audioManager).setIsMusicActive(true);
        idle(1000);
        assertEquals(View.GONE, app.view(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.moreVisualBtn).getVisibility());

        shadowOf(audioManager).setIsMusicActive(false);
        idle(1000);
        assertEquals(View.VISIBLE, app.view(R.id.play).getVisibility());
        // With checkActivities(true), Robolectric throws when no activity matches a started
        // intent. The play click then finds no player, and the can_not_open_musicplayer toast is
        // expected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.view(R.id.play).performClick();
        assertEquals(app.activity.getString(R.string.can_not_open_musicplayer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsKeptByOneServiceAreAppliedByTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EQService earlier = Robolectric.buildService(EQService.class).create().get();
        IEqualizerService eq = IEqualizerService.EqualizerServiceStub.asInterface(earlier.onBind(null));
        eq.setBassStrength(730);
        eq.setVirtualizerStrength(420);
        eq.setEqEnabled(false);
        // The visualizer index is stored under the package name followed by "visualizer_index".
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getPackageName() + "visualizer_index", 7).apply();
        earlier.onDestroy();

        // Resetting the static field first shows that the 7 read back comes from the stored
        // preference, not from a value left over from the earlier service.
        EQService.visualizerIndex = 0;
        EQService next = Robolectric.buildService(EQService.class).create().get();
        eq = IEqualizerService.EqualizerServiceStub.asInterface(next.onBind(null));
        assertEquals(730, eq.getBassStrength());
        assertEquals(420, eq.getVirtualizerStrength());
        assertFalse(eq.isEqEnabled());
        assertEquals(7, EQService.visualizerIndex);
    }
}
