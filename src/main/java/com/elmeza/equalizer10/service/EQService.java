/*
 * Attaches an equalizer, a bass boost and a virtualizer to audio session 0, and hands out one
 * binder through which screens read and change them. onCreate restores every setting from the
 * default shared preferences, and each setter on the binder saves its new value right away, so the
 * next instance starts with the same settings. A handler checks once a second whether music is
 * playing and broadcasts ACTION_MUSIC_STATE when that changes. Turning the effects on or off
 * broadcasts ACTION_EQ_STATE. A start command carrying ACTION_STOP releases the effects,
 * broadcasts ACTION_FINISH and stops the service.
 */
package com.elmeza.equalizer10.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import unnamed.IEqualizerService;

// Holds the equalizer, bass boost and virtualizer on the global output mix, and keeps their
// settings in the default shared preferences so a new instance starts where the last one ended.
public class EQService extends Service {
    public static final String ACTION_FINISH = "com.elmeza.equalizer10.action.FINISH";
    public static final String ACTION_MUSIC_STATE = "com.elmeza.equalizer10.action.MUSIC_STATE";
    public static final String ACTION_EQ_STATE = "com.elmeza.equalizer10.action.EQ_STATE";
    public static final String ACTION_STOP = "com.elmeza.equalizer10.action.STOP";
    /**
     * Static, so every class in the process shares it; onCreate reads it from a key that starts
     * with the package name, and nothing in this class writes it back.
     */
    public static int visualizerIndex = 0;
    public static boolean firstLaunch = true;
    /**
     * Also shared across the process; setPresetChanged(true) saves whatever this holds at that
     * moment, so it must be set before that call.
     */
    public static String presetName;
    /**
     * onCreate restores only bands 0 to 4, from one stored key per band.
     */
    private static final int BANDS = 5;
    // How often the music state is looked at, in ms.
    private static final int MUSIC_POLL = 1000;
    private SharedPreferences prefs;
    private AudioManager audioManager;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private boolean eqEnabled;
    private boolean musicActive;
    /**
     * Built while the service is constructed on the main thread, so musicWatch runs on the main
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself every MUSIC_POLL ms from onCreate until release removes it, and broadcasts
     * only when the state flips; for example, playback that starts is reported once within about a
     * second, not on every poll.
     */
    private final Runnable musicWatch = new Runnable() {
        public void run() {
            if (audioManager.isMusicActive() != musicActive) {
                musicActive = !musicActive;
                broadcast(ACTION_MUSIC_STATE);
            }
            handler.postDelayed(this, MUSIC_POLL);
        }
    };
    private final IBinder binder = new IEqualizerService.EqualizerServiceStub() {
        // The equalizer works in millibels, the bars and presets in dB.
        public int getBandLevel(int band) {
            // Integer division truncates toward zero, so -350 mB reads back as -3.
            return equalizer.getBandLevel((short) band) / 100;
        }

        public void setBandLevel(int band, int level) {
            // A level of 4 becomes 400 mB; the level in dB is what gets saved, not the millibel
            // value.
            equalizer.setBandLevel((short) band, (short) (level * 100));
            prefs.edit().putInt("band_level_" + band, level).apply();
        }

        public int getVolume() {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        public int getMaxVolume() {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        public void setVolume(int volume) {
            // With flags 0 the music stream changes without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }

        public int getBassStrength() {
            return bassBoost.getRoundedStrength();
        }

        public void setBassStrength(int strength) {
            // The requested strength is what gets saved; the effect may round it to a strength it
            // supports, so getBassStrength can report a different value.
            bassBoost.setStrength((short) strength);
            prefs.edit().putInt("bass_strength", strength).apply();
        }

        public int getVirtualizerStrength() {
            return virtualizer.getRoundedStrength();
        }

        public void setVirtualizerStrength(int strength) {
            virtualizer.setStrength((short) strength);
            prefs.edit().putInt("virtualizer_strength", strength).apply();
        }

        public boolean isEqEnabled() {
            return eqEnabled;
        }

        public void setEqEnabled(boolean enabled) {
            // The effects switch before the broadcast goes out, so receivers that call isEqEnabled
            // see the new state.
            applyEnabled(enabled);
            prefs.edit().putBoolean("eq_enabled", enabled).apply();
            broadcast(ACTION_EQ_STATE);
        }

        public void setPresetChanged(boolean changed) {
            // Passing false saves nothing, and the stored name stays as it was.
            if (changed) {
                prefs.edit().putString("preset_name", presetName).apply();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs and audioManager are set first because the restores below and the music poll both
        // use them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        visualizerIndex = prefs.getInt(getPackageName() + "visualizer_index", 0);
        presetName = prefs.getString("preset_name", null);
        // Session 0 with priority 0. All three effects must exist before applyEnabled, which
        // touches each one.
        equalizer = new Equalizer(0, 0);
        for (int band = 0; band < BANDS; band++) {
            // Values are stored in dB, so each is scaled to millibels; a missing key gives 0 dB.
            equalizer.setBandLevel((short) band, (short) (prefs.getInt("band_level_" + band, 0) * 100));
        }
        bassBoost = new BassBoost(0, 0);
        bassBoost.setStrength((short) prefs.getInt("bass_strength", 0));
        virtualizer = new Virtualizer(0, 0);
        virtualizer.setStrength((short) prefs.getInt("virtualizer_strength", 0));
        // When no value is stored, as on a fresh install, the effects start on.
        applyEnabled(prefs.getBoolean("eq_enabled", true));
        // Seeded before the first poll, so start-up does not broadcast a change.
        musicActive = audioManager.isMusicActive();
        handler.postDelayed(musicWatch, MUSIC_POLL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which falls through to START_STICKY.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            release();
            broadcast(ACTION_FINISH);
            stopSelf();
            // START_NOT_STICKY keeps the system from restarting a service that was told to stop.
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so all bound screens share one set of effects.
        return binder;
    }

    @Override
    public void onDestroy() {
        // After ACTION_STOP, this call only removes the poll again, because equalizer is already
        // null.
        release();
        super.onDestroy();
    }

    /**
     * eqEnabled mirrors the effects so isEqEnabled can answer without querying them; this method
     * does not write prefs.
     */
    private void applyEnabled(boolean enabled) {
        eqEnabled = enabled;
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        virtualizer.setEnabled(enabled);
    }

    private void release() {
        handler.removeCallbacks(musicWatch);
        // equalizer is the flag for all three effects: they are created and released together, and
        // only equalizer is set to null.
        if (equalizer != null) {
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
            equalizer = null;
        }
    }

    private void broadcast(String action) {
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }
}
