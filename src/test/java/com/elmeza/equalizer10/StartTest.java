/*
 * Checks that band levels written into one EQService, which is then destroyed, come back in a
 * fresh launch. The new app should show them in the labels and hold them in the service, and
 * should name the preset Rock because the levels match Rock's five values.
 */
package com.elmeza.equalizer10;

import static com.elmeza.equalizer10.LaunchEQActivity.BAND_LABELS;
import static org.junit.Assert.assertEquals;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.service.EQService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.IEqualizerService;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsShowingTheBandsTheServiceKeptAndTheirPreset() throws Exception {
        int[] rock = {5, 3, -1, 3, 5};
        EQService earlier = Robolectric.buildService(EQService.class).create().get();
        IEqualizerService eq = IEqualizerService.EqualizerServiceStub.asInterface(earlier.onBind(null));
        for (int band = 0; band < 5; band++) {
            eq.setBandLevel(band, rock[band]);
        }
        // The earlier service is destroyed before launch builds a new one, so the levels can reach
        // the new service only through what the earlier one kept.
        earlier.onDestroy();

        LaunchEQActivity.App app = LaunchEQActivity.launch();
        for (int band = 0; band < 5; band++) {
            assertEquals(rock[band], app.eq.getBandLevel(band));
            assertEquals(String.valueOf(rock[band]), app.text(BAND_LABELS[band]));
        }
        // Nothing chose Rock here, so the name can come only from the kept levels matching a
        // built-in preset.
        assertEquals("Rock", app.text(R.id.preset_tv));
    }
}
