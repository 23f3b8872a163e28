/*
 * Builds its screen from the settings XML resource; the platform's preference framework loads and
 * saves each entry, so the activity holds no state.
 */
package com.elmeza.equalizer10.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elmeza.booster.volume.music.equalizer.R;

// The preferences EQActivity reads, in the default shared preferences.
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
