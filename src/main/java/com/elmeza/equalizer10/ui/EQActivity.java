/*
 * Runs the main equalizer screen: it starts and binds EQService through MusicUtils, copies the
 * service's five band levels, volume, bass and virtualizer strengths into the seek bars and arc
 * views, and sends each user change back over the IEqualizerService binder. When the service
 * connects and when a band moves, the band levels are matched against the stored presets, and the
 * shown name is mirrored into EQService.presetName with setPresetChanged. Tapping the visualizer
 * moves EQService.visualizerIndex through ten styles. Styles 0–3 draw with renderers on the
 * VisualizerView; styles 4–9 swap in an OpenGL view from VisualViewProvider after a 500 ms delay,
 * under a cover layer. The RECORD_AUDIO permission must be granted before the visualizer is
 * linked, and permission request codes 1 and 2 lead to two different dialog flows. Broadcasts from
 * EQService close the screen or refresh the play button and the enabled look.
 */
package com.elmeza.equalizer10.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.Va;
import com.elmeza.equalizer10.service.EQService;
import com.elmeza.equalizer10.view.ArcProgressView;
import com.elmeza.equalizer10.view.EqulizerSeekBar;
import com.elmeza.equalizer10.visualizer.VisualizerView;

import java.util.ArrayList;
import java.util.List;

import net.coocent.tool.visualizer.OpenGLVisualizerSensorManager;
import net.coocent.tool.visualizer.VisualViewProvider;
import net.coocent.tool.visualizer.VisualizerBassBoosterActivity;

import unnamed.AppInfo;
import unnamed.AppListListener;
import unnamed.BarRenderer;
import unnamed.BaseActivity;
import unnamed.ClickUtils;
import unnamed.DislikeUtils;
import unnamed.DotRenderer;
import unnamed.DualPaintRenderer;
import unnamed.EventTracker;
import unnamed.ExitListener;
import unnamed.GlowRenderer;
import unnamed.IEqualizerService;
import unnamed.LaunchAdListener;
import unnamed.MusicUtils;
import unnamed.PermissionHelper;
import unnamed.Preset;
import unnamed.PresetAdapter;
import unnamed.PresetDatabase;
import unnamed.StatusBarHelper;
import unnamed.VisualizerState;

/**
 * The activity is the preferences listener (vibration and boot keys), the click handler for most
 * buttons, the receiver of the loaded media app list, and the exit callback that DislikeUtils uses
 * to close the screen.
 */
@SuppressLint({"NewApi"})
public class EQActivity extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
        AppListListener, ExitListener {
    // Static, so the value is shared with any code that reads EQActivity.reverbEnabled; onCreate
    // loads it from the "enable_reverb" preference, default true.
    public static boolean reverbEnabled = true;
    // Static copy of the "auto_start_on_boot" preference, default false; onCreate loads it and
    // onSharedPreferenceChanged keeps it current.
    public static boolean autoStartOnBoot = false;
    // RECORD_AUDIO is the only permission this screen checks, and every path that links the
    // visualizer to audio session 0 tests it first.
    private static final String[] audioPermissions = {"android.permission.RECORD_AUDIO"};
    RelativeLayout visualizerContainer;
    FrameLayout visualizerBg;
    VisualViewProvider visualViewProvider;
    // Replaced on every restartHideTimer call; when it finishes it makes visualizerBg invisible,
    // which uncovers the newly built visualizer.
    HideTimer hideTimer;
    private View closeBtn;
    private View settingsBtn;
    private View moreVisualBtn;
    private ImageView eqOnOffBtn;
    private View presetLayout;
    private TextView presetText;
    private ListView presetList;
    private TextView saveUserText;
    private PopupWindow presetPopup;
    private AudioManager audioManager;
    private MusicUtils.ServiceToken serviceHandle;
    private TextView dismissBtn;
    private TextView payBtn;
    private EqulizerSeekBar eqBand1;
    private EqulizerSeekBar eqBand2;
    private EqulizerSeekBar eqBand3;
    private EqulizerSeekBar eqBand4;
    private EqulizerSeekBar eqBand5;
    private TextView bandLabel1;
    private TextView bandLabel2;
    private TextView bandLabel3;
    private TextView bandLabel4;
    private TextView bandLabel5;
    private ArcProgressView volumeArc;
    private ArcProgressView bassArc;
    private ArcProgressView virtualizerArc;
    private String[] reverbValues;
    private ImageView redDot1;
    private ImageView redDot2;
    private View presetLine;
    private AlertDialog alertDialog;
    Vibrator vibrator;
    // Holds a whole number of volume steps. The volume arc listener compares each computed step
    // with it, so setVolume runs only when the step really changes.
    float lastVolume;
    // Kept in arc percent units, which is the service's bass strength divided by ten; the arc
    // listener uses it to vibrate only on real level changes.
    int bassLevel;
    // Same units as bassLevel, for the virtualizer arc: service strength divided by ten.
    int virtualizerLevel;
    ImageView playButton;
    SharedPreferences prefs;
    LinearLayout adContainer;
    // Null until onServiceConnected runs and again after onServiceDisconnected, which is why most
    // writes to it check for null first.
    IEqualizerService equalizerService = null;
    // True when the current band levels match no stored preset; showPresetPopup uses it to show or
    // hide the "save user" row.
    boolean customPreset = false;
    // When true, band moves skip the lookup that renames the preset label.
    boolean suppressPresetMatch = false;
    // Mirrors the "enable_vibration" preference, default true, and is updated live by
    // onSharedPreferenceChanged.
    private boolean vibrateEnabled = false;
    boolean secondaryFlag = false;
    View pendingView = null;
    // Set only at the end of onServiceConnected, after every value has been loaded into the views.
    // Band listeners write to the service only when it is true, so any callbacks fired during that
    // load do not echo values back. onDestroy sets it false.
    private boolean serviceConnected = false;
    // Set by rememberPausedMusic when no music is playing as the screen is created; the close
    // button's long press pauses playback only in that case.
    private boolean pauseMusicOnIdle = false;
    // Gates band-bar vibration. onPause clears it, and onResume clears it and then sets it back
    // through resumeRunnable after 200 ms, so restoring views does not buzz.
    private boolean canVibrate = true;
    private boolean unusedFlag = false;
    // Set when the full-screen visualizer activity returns with request code 101.
    boolean returnedFromVisualizer = false;
    // True while the OpenGL view from visualViewProvider is in use; the renderer cases of
    // changeVisualizer reset it.
    private boolean providerActive = false;
    // The type last passed to startVisualViewProvider from changeVisualizer's delayed runnables.
    private int currentVisualizerMode = 0;
    private Handler resumeHandler = new Handler();
    // Posted by onResume with a 200 ms delay and removed in onPause, so vibration never turns back
    // on while the screen is paused.
    private Runnable resumeRunnable = new Runnable() {
        public void run() {
            EQActivity.this.canVibrate = true;
        }
    };
    Handler visualizerHandler = new Handler();
    // Opens the full-screen visualizer for audio session 0 at the current
    // EQService.visualizerIndex. The result comes back as request code 101, which onActivityResult
    // uses to read the chosen index and rebuild the local visualizer.
    Runnable launchVisualizerRunnable = new Runnable() {
        public void run() {
            Intent i = new Intent(EQActivity.this, VisualizerBassBoosterActivity.class);
            i.putExtra("AUDIOSESSION_ID", 0);
            i.putExtra("VISUALIZER_INDEX", EQService.visualizerIndex);
            EQActivity.this.startActivityForResult(i, 101);
        }
    };
    // Opens the system music player through the MUSIC_PLAYER action.
    private final View.OnClickListener musicPlayerClick = new View.OnClickListener() {
        public void onClick(View v) {
            startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
        }
    };
    // Each of these three listeners maps a tap to one MediaKey and lets sendMediaKey dispatch the
    // key down and key up events.
    private final View.OnClickListener playPauseClick = new View.OnClickListener() {
        public void onClick(View v) {
            EQActivity.this.sendMediaKey(MediaKey.PLAY_PAUSE);
        }
    };
    private final View.OnClickListener previousClick = new View.OnClickListener() {
        public void onClick(View v) {
            EQActivity.this.sendMediaKey(MediaKey.PREVIOUS);
        }
    };
    private final View.OnClickListener nextClick = new View.OnClickListener() {
        public void onClick(View v) {
            EQActivity.this.sendMediaKey(MediaKey.NEXT);
        }
    };
    // Chooses whether changeVisualizer steps EQService.visualizerIndex up or down, and which
    // teardown several cases do before showing the next style. visualizerClick sets it to true
    // before each step.
    private boolean forwardDirection = true;
    // When the binder arrives, this marks the service as launched, then pulls every value into the
    // UI in a fixed order: band bars, preset name, volume, bass, virtualizer, enabled look. Only
    // after that does it refresh the visualizer and set serviceConnected. Any RemoteException
    // stops the sequence where it happens and leaves serviceConnected false.
    private ServiceConnection eqServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            EQActivity.this.equalizerService = IEqualizerService.EqualizerServiceStub.asInterface(iservice);
            try {
                EQService.firstLaunch = false;
                // Bands are read by index 0 to 4, and each one is written to the matching seek bar
                // as a dB value.
                EQActivity.this.eqBand1.setDBValue(EQActivity.this.equalizerService.getBandLevel(0));
                EQActivity.this.eqBand2.setDBValue(EQActivity.this.equalizerService.getBandLevel(1));
                EQActivity.this.eqBand3.setDBValue(EQActivity.this.equalizerService.getBandLevel(2));
                EQActivity.this.eqBand4.setDBValue(EQActivity.this.equalizerService.getBandLevel(3));
                EQActivity.this.eqBand5.setDBValue(EQActivity.this.equalizerService.getBandLevel(4));
                Log.e("TAGF", EQActivity.this.equalizerService.getBandLevel(0) + 15 + "_" + (EQActivity.this.equalizerService.getBandLevel(1) + 15) + "_" + (EQActivity.this.equalizerService.getBandLevel(2) + 15));
                // Show the name of the preset matching the current bands, or "user" if none matches
                for (int i = 0; i < EQActivity.this.presets.size(); i++) {
                    // Each preset that does not match writes "user" and customPreset=true, and the
                    // loop stops at the first full five-band match. The last write therefore
                    // decides the result. If the preset list is empty, neither the label nor
                    // customPreset changes.
                    if (EQActivity.this.equalizerService.getBandLevel(0) == EQActivity.this.presets.get(i).getBand1() && EQActivity.this.equalizerService.getBandLevel(1) == EQActivity.this.presets.get(i).getBand2() && EQActivity.this.equalizerService.getBandLevel(2) == EQActivity.this.presets.get(i).getBand3() && EQActivity.this.equalizerService.getBandLevel(3) == EQActivity.this.presets.get(i).getBand4() && EQActivity.this.equalizerService.getBandLevel(4) == EQActivity.this.presets.get(i).getBand5()) {
                        EQActivity.this.presetText.setText(EQActivity.this.presets.get(i).getName());
                        EQService.presetName = EQActivity.this.presets.get(i).getName();
                        if (EQActivity.this.equalizerService != null) {
                            EQActivity.this.equalizerService.setPresetChanged(true);
                        }
                        EQActivity.this.customPreset = false;
                        break;
                    } else {
                        EQActivity.this.presetText.setText(R.string.user);
                        EQService.presetName = EQActivity.this.getString(R.string.user);
                        if (EQActivity.this.equalizerService != null) {
                            EQActivity.this.equalizerService.setPresetChanged(true);
                        }
                        EQActivity.this.customPreset = true;
                    }
                }
                // A volume of 0 leaves the arc at whatever onResume set, but lastVolume is still
                // updated, so the arc listener compares against the real current step.
                int volume = EQActivity.this.equalizerService.getVolume();
                if (volume > 0) {
                    EQActivity.this.volumeArc.setValue(volume);
                }
                EQActivity.this.lastVolume = volume;
                int bass = EQActivity.this.equalizerService.getBassStrength();
                EQActivity.this.bassArc.setValue(bass);
                // The service's strength is ten times the arc percentage, so a strength of 500
                // gives a level of 50, and the bass listener multiplies back by ten.
                EQActivity.this.bassLevel = bass / 10;
                int virtualizer = EQActivity.this.equalizerService.getVirtualizerStrength();
                EQActivity.this.virtualizerArc.setValue(virtualizer);
                EQActivity.this.virtualizerLevel = virtualizer / 10;
                // When the EQ is off, the bars, preset row and three arcs are disabled. Band
                // labels drop to half-transparent white, the preset text turns grey, and both dots
                // and the on/off button switch to their "off" images.
                if (!EQActivity.this.equalizerService.isEqEnabled()) {
                    EQActivity.this.eqBand1.setEqEnable(false);
                    EQActivity.this.eqBand2.setEqEnable(false);
                    EQActivity.this.eqBand3.setEqEnable(false);
                    EQActivity.this.eqBand4.setEqEnable(false);
                    EQActivity.this.eqBand5.setEqEnable(false);
                    EQActivity.this.presetText.setEnabled(false);
                    EQActivity.this.presetLayout.setEnabled(false);
                    EQActivity.this.eqOnOffBtn.setImageResource(R.drawable.desktop_1and1_button01_off);
                    EQActivity.this.virtualizerArc.setEnable(false);
                    EQActivity.this.volumeArc.setEnable(false);
                    EQActivity.this.bassArc.setEnable(false);
                    EQActivity.this.redDot1.setImageResource(R.drawable.iocn_dot_off);
                    EQActivity.this.redDot2.setImageResource(R.drawable.iocn_dot_off);
                    EQActivity.this.bandLabel1.setTextColor(Color.argb(128, 255, 255, 255));
                    EQActivity.this.bandLabel2.setTextColor(Color.argb(128, 255, 255, 255));
                    EQActivity.this.bandLabel3.setTextColor(Color.argb(128, 255, 255, 255));
                    EQActivity.this.bandLabel4.setTextColor(Color.argb(128, 255, 255, 255));
                    EQActivity.this.bandLabel5.setTextColor(Color.argb(128, 255, 255, 255));
                    EQActivity.this.presetText.setTextColor(Color.rgb(99, 99, 99));
                } else {
                    EQActivity.this.presetText.setEnabled(true);
                    EQActivity.this.presetLayout.setEnabled(true);
                    EQActivity.this.eqOnOffBtn.setImageResource(R.drawable.desktop_1and1_button01_on);
                    EQActivity.this.virtualizerArc.setEnable(true);
                    EQActivity.this.volumeArc.setEnable(true);
                    EQActivity.this.bassArc.setEnable(true);
                    EQActivity.this.redDot1.setImageResource(R.drawable.iocn_dot);
                    EQActivity.this.redDot2.setImageResource(R.drawable.iocn_dot);
                    EQActivity.this.presetText.setTextColor(Color.rgb(244, 244, 244));
                    EQActivity.this.bandLabel1.setTextColor(Color.WHITE);
                    EQActivity.this.bandLabel2.setTextColor(Color.WHITE);
                    EQActivity.this.bandLabel3.setTextColor(Color.WHITE);
                    EQActivity.this.bandLabel4.setTextColor(Color.WHITE);
                    EQActivity.this.bandLabel5.setTextColor(Color.WHITE);
                }

                // A null view makes changeVisualizer show the style at the current index without
                // moving to another one.
                EQActivity.this.changeVisualizer(null);
                // Set last, so band listeners fired while the values above were loaded did not
                // push them back to the service.
                EQActivity.this.serviceConnected = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            // serviceConnected is left as it was. Writes that check only for null stop here, while
            // the listeners' combined check also fails because the service reference is now null.
            EQActivity.this.equalizerService = null;
        }
    };
    Handler initHandler = new Handler();
    // Runs 500 ms after the full-screen visualizer returns. onActivityResult has nulled the
    // visualizer field, so the view is looked up again, linked if the permission is held, and set
    // to the restored index. The click listeners are attached again as well.
    Runnable initVisualizerRunnable = new Runnable() {
        public void run() {
            EQActivity.this.visualizer = (VisualizerView) EQActivity.this.findViewById(R.id.visualizer);
            if (EQActivity.this.hasAllPermissions(EQActivity.this, EQActivity.audioPermissions)) {
                EQActivity.this.visualizer.link(0);
            }
            EQActivity.this.changeVisualizer(null);
            EQActivity.this.visualizer.setOnClickListener(EQActivity.this.visualizerClick);
            EQActivity.this.visualizerContainer.setOnClickListener(EQActivity.this.visualizerClick);
        }
    };
    // Registered in onCreate for three EQService actions and unregistered in onDestroy.
    private BroadcastReceiver eqReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(EQService.ACTION_FINISH)) {
                EQActivity.this.finish();
            } else if (intent.getAction().equals(EQService.ACTION_MUSIC_STATE)) {
                // The play button shows only while no music is playing. The "more visualizers"
                // button is hidden whenever the play button shows, and appears with playback only
                // if the user has not yet dismissed it (showMoreButton).
                if (EQActivity.this.playButton != null) {
                    if (EQActivity.this.audioManager.isMusicActive()) {
                        EQActivity.this.playButton.setVisibility(View.GONE);
                    } else {
                        EQActivity.this.playButton.setVisibility(View.VISIBLE);
                    }
                    if (EQActivity.this.playButton.getVisibility() == View.GONE) {
                        if (EQActivity.this.showMoreButton) {
                            EQActivity.this.moreVisualBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        EQActivity.this.moreVisualBtn.setVisibility(View.GONE);
                    }
                }
            } else if (intent.getAction().equals(EQService.ACTION_EQ_STATE)) {
                // The EQ state is read back from the service on each broadcast. This branch sets
                // the bars, preset row, arcs, labels, dots and button to match, in both
                // directions.
                if (EQActivity.this.equalizerService != null) {
                    Log.e("TAGF", "_onReceive");
                    try {
                        if (!EQActivity.this.equalizerService.isEqEnabled()) {
                            EQActivity.this.eqBand1.setEqEnable(false);
                            EQActivity.this.eqBand2.setEqEnable(false);
                            EQActivity.this.eqBand3.setEqEnable(false);
                            EQActivity.this.eqBand4.setEqEnable(false);
                            EQActivity.this.eqBand5.setEqEnable(false);
                            EQActivity.this.presetText.setEnabled(false);
                            EQActivity.this.presetLayout.setEnabled(false);
                            EQActivity.this.presetText.setTextColor(Color.rgb(99, 99, 99));
                            EQActivity.this.eqOnOffBtn.setImageResource(R.drawable.desktop_1and1_button01_off);
                            EQActivity.this.virtualizerArc.setEnable(false);
                            EQActivity.this.volumeArc.setEnable(false);
                            EQActivity.this.bassArc.setEnable(false);
                            EQActivity.this.redDot1.setImageResource(R.drawable.iocn_dot_off);
                            EQActivity.this.redDot2.setImageResource(R.drawable.iocn_dot_off);
                            EQActivity.this.bandLabel1.setTextColor(Color.argb(128, 255, 255, 255));
                            EQActivity.this.bandLabel2.setTextColor(Color.argb(128, 255, 255, 255));
                            EQActivity.this.bandLabel3.setTextColor(Color.argb(128, 255, 255, 255));
                            EQActivity.this.bandLabel4.setTextColor(Color.argb(128, 255, 255, 255));
                            EQActivity.this.bandLabel5.setTextColor(Color.argb(128, 255, 255, 255));
                        } else {
                            EQActivity.this.eqBand1.setEqEnable(true);
                            EQActivity.this.eqBand2.setEqEnable(true);
                            EQActivity.this.eqBand3.setEqEnable(true);
                            EQActivity.this.eqBand4.setEqEnable(true);
                            EQActivity.this.eqBand5.setEqEnable(true);
                            EQActivity.this.presetLayout.setEnabled(true);
                            EQActivity.this.presetText.setEnabled(true);
                            EQActivity.this.presetText.setTextColor(Color.rgb(244, 244, 244));
                            EQActivity.this.bandLabel1.setTextColor(Color.WHITE);
                            EQActivity.this.bandLabel2.setTextColor(Color.WHITE);
                            EQActivity.this.bandLabel3.setTextColor(Color.WHITE);
                            EQActivity.this.bandLabel4.setTextColor(Color.WHITE);
                            EQActivity.this.bandLabel5.setTextColor(Color.WHITE);
                            EQActivity.this.eqOnOffBtn.setImageResource(R.drawable.desktop_1and1_button01_on);
                            EQActivity.this.virtualizerArc.setEnable(true);
                            EQActivity.this.volumeArc.setEnable(true);
                            EQActivity.this.bassArc.setEnable(true);
                            EQActivity.this.redDot1.setImageResource(R.drawable.iocn_dot);
                            EQActivity.this.redDot2.setImageResource(R.drawable.iocn_dot);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    Handler visualizerDelayHandler = new Handler();
    private List<Preset> presets;
    private PresetDatabase presetStore;
    private VisualizerView visualizer;
    private boolean showMoreButton = true;
    // Without RECORD_AUDIO, a tap only requests it with code 2. Otherwise the tap flashes the
    // "more" button and schedules it to hide after 4 s. The visualizer advances only when music is
    // playing, the button is not gone, the cover is not showing, and the tap is not a repeat
    // within 600 ms. The first tap that advances also stores is_show_more_btn_key=false for good.
    private View.OnClickListener visualizerClick = new View.OnClickListener() {
        public void onClick(View view) {
            if (!EQActivity.this.hasAllPermissions(EQActivity.this, EQActivity.audioPermissions)) {
                EQActivity.this.requestPermissionsAndStart(EQActivity.this, EQActivity.audioPermissions, 2);
            } else {
                EQActivity.this.moreButtonHandler.removeMessages(1);
                // Messages are handled later on the main loop, so the visibility check below sees
                // the button as it was before this tap.
                EQActivity.this.moreButtonHandler.sendEmptyMessage(2);
                EQActivity.this.moreButtonHandler.sendEmptyMessageDelayed(1, 4000);
                if (EQActivity.this.playButton.getVisibility() == View.GONE && EQActivity.this.moreVisualBtn.getVisibility() != View.GONE && EQActivity.this.visualizerBg.getVisibility() != View.VISIBLE && !ClickUtils.isFastDoubleClick(600)) {
                    if (EQActivity.this.showMoreButton) {
                        EQActivity.this.showMoreButton = false;
                        SharedPreferences.Editor edit = EQActivity.this.prefs.edit();
                        edit.putBoolean("is_show_more_btn_key", EQActivity.this.showMoreButton);
                        edit.apply();
                    }
                    EQActivity.this.forwardDirection = true;
                    EQActivity.this.changeVisualizer(view);
                }
            }
        }
    };
    // 1 hides the "more visualizers" button, 2 shows it
    private Handler moreButtonHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Animation anim = AnimationUtils.loadAnimation(EQActivity.this, R.anim.top_out);
                    EQActivity.this.moreVisualBtn.startAnimation(anim);
                    EQActivity.this.moreVisualBtn.setVisibility(View.GONE);
                    return;
                case 2:
                    // When the button is already visible, case 2 falls through to the empty
                    // default and does nothing, so a repeated show does not restart the slide-in
                    // animation.
                    if (EQActivity.this.moreVisualBtn.getVisibility() != View.VISIBLE) {
                        EQActivity.this.moreVisualBtn.setVisibility(View.VISIBLE);
                        Animation anim2 = AnimationUtils.loadAnimation(EQActivity.this, R.anim.top_in);
                        EQActivity.this.moreVisualBtn.startAnimation(anim2);
                        return;
                    }
                default:
            }
        }
    };

    // Any running countdown is cancelled and replaced, so only the latest call hides the cover.
    // The null branch only creates a timer so that the cancel below has one to act on. With the
    // 700 ms that callers pass and a 1000 ms tick, onFinish fires after 700 ms.
    private void restartHideTimer(long time) {
        if (this.hideTimer == null) {
            this.hideTimer = new HideTimer(time, 1000);
        }
        this.hideTimer.cancel();
        this.hideTimer = null;
        this.hideTimer = new HideTimer(time, 1000);
        this.hideTimer.start();
    }

    // Asks only for the permissions still missing, with requestCode; code 1 leads to
    // showPermissionRationale. When nothing is missing, it links the visualizer if the view exists
    // and refreshes the current visualizer either way.
    private void requestMissingPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionHelper.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The permission result comes back through onRequestPermissionsResult with this
        // requestCode.
        if (!missing.isEmpty()) {
            String[] request = new String[missing.size()];
            for (int i = 0; i < missing.size(); i++) {
                request[i] = missing.get(i);
            }
            PermissionHelper.requestPermissions(activity, request, requestCode);
        } else if (this.visualizer != null) {
            this.visualizer.link(0);
            changeVisualizer(null);
        } else {
            changeVisualizer(null);
        }
    }

    // Handles results for request code 1. A dialog appears only for the first denied permission
    // that the system still allows a rationale for. "OK" asks again with code 1, and "exit" only
    // closes the dialog. A permission denied with no rationale allowed gets no dialog. The method
    // then checks again, and if everything is granted it links the visualizer and shows the
    // current style.
    private void showPermissionRationale(final Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && PermissionHelper.shouldShowRationale(activity, permissions[i])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.tip));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(this.getString(R.string.permission_tip));
                builder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EQActivity.this.requestMissingPermissions(activity, EQActivity.audioPermissions, 1);
                    }
                });
                builder.setNegativeButton(this.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                break;
            }
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionHelper.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            this.visualizer.link(0);
            changeVisualizer(null);
        }
    }

    // Both events share one timestamp and hold the key down and up, so players see a complete
    // press. STOP is supported even though the listeners here use only NEXT, PREVIOUS and
    // PLAY_PAUSE.
    private void sendMediaKey(MediaKey key) {
        Context context = getApplicationContext();
        long eventtime = SystemClock.uptimeMillis();
        KeyEvent downEvent = null;
        KeyEvent upEvent = null;
        switch (key) {
            case NEXT:
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                break;
            case PREVIOUS:
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                break;
            case PLAY_PAUSE:
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                break;
            case STOP:
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                break;
        }
        // From KitKat on, AudioManager.dispatchMediaKeyEvent delivers the pair directly. The down
        // event is sent before the up event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(downEvent);
            mAudioManager.dispatchMediaKeyEvent(upEvent);
        } else {
            // Older releases have no public API for this, so go through the hidden audio service
            try {
                // ServiceManager.checkService("audio") gives the audio binder,
                // IAudioService.Stub.asInterface wraps it, and dispatchMediaKeyEvent is called
                // with the down event and then the up event. Any reflection or remote failure is
                // printed and dropped, so the key may not be delivered.
                IBinder mAudioServiceBinder = (IBinder) Class.forName("android.os.ServiceManager").getDeclaredMethod("checkService", new Class[]{String.class}).invoke(null, new Object[]{"audio"});
                Object mAudioService = Class.forName("android.media.IAudioService$Stub").getDeclaredMethod("asInterface", new Class[]{IBinder.class}).invoke(null, new Object[]{mAudioServiceBinder});
                Class.forName("android.media.IAudioService").getDeclaredMethod("dispatchMediaKeyEvent", new Class[]{KeyEvent.class}).invoke(mAudioService, new Object[]{downEvent});
                Class.forName("android.media.IAudioService").getDeclaredMethod("dispatchMediaKeyEvent", new Class[]{KeyEvent.class}).invoke(mAudioService, new Object[]{upEvent});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Gives true when every listed permission is granted; an empty array also gives true, because
    // nothing is missing.
    private boolean hasAllPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionHelper.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            return false;
        }
        return true;
    }

    // A normal phone's size class is below large, so it gets false and is locked to portrait in
    // onCreate.
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits, so both large and xlarge screens pass and get sensor
        // rotation.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // A countdown used only for its end. The ticks do nothing, and onFinish uncovers the
    // visualizer.
    class HideTimer extends CountDownTimer {
        public HideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            // The cover is hidden but keeps its layout space.
            EQActivity.this.visualizerBg.setVisibility(View.INVISIBLE);
        }
    }

    // Used by taps and by the settings return path, with request code 2. With the permission
    // already granted, it links the visualizer straight away and shows the current style.
    private void requestPermissionsAndStart(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionHelper.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            String[] request = new String[missing.size()];
            for (int i = 0; i < missing.size(); i++) {
                request[i] = missing.get(i);
            }
            PermissionHelper.requestPermissions(activity, request, requestCode);
        } else {
            this.visualizer.link(0);
            changeVisualizer(null);
        }
    }

    // Handles results for request code 2. A dialog appears for the first denied permission. "OK"
    // opens the app's system settings page (code 99) when the system won't show a rationale, and
    // otherwise asks again through the code 1 flow. If everything is granted by the time the loop
    // ends, the visualizer is linked.
    private void showSettingsRationale(final Activity activity, final String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.tip));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(this.getString(R.string.permission_tip));
                final int finalI = i;
                builder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Denied for good: only the app settings screen can grant it now
                        if (!PermissionHelper.shouldShowRationale(activity, permissions[finalI])) {
                            dialog.dismiss();
                            // When the user returns from settings, onActivityResult with code 99
                            // checks the permission again through requestPermissionsAndStart.
                            EQActivity.this.startActivityForResult(EQActivity.this.createAppSettingsIntent(), 99);
                        } else {
                            dialog.dismiss();
                            EQActivity.this.requestMissingPermissions(activity, EQActivity.audioPermissions, 1);
                        }
                    }
                });
                builder.setNegativeButton(this.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                break;
            }
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionHelper.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            this.visualizer.link(0);
            changeVisualizer(null);
        }
    }

    // Swaps the canvas visualizer for an OpenGL view of the given type. It stops the
    // VisualizerView's renderers and audio link, releases any previous provider, and builds a new
    // one sized to the visualizer's current width and height. The new view fills
    // visualizerContainer in place of any older child, and then it starts. Every exception is
    // printed and ignored, so a failure leaves the container as far as it got.
    private void startVisualViewProvider(int mode) {
        try {
            this.visualizer.clearRenderers();
            this.visualizer.release();
            this.providerActive = true;
            if (this.visualViewProvider != null) {
                this.visualViewProvider.release();
                this.visualViewProvider = null;
            }
            this.visualViewProvider = new VisualViewProvider(this, 0, this.visualizer == null ? 0 : this.visualizer.getWidth(), this.visualizer == null ? 0 : this.visualizer.getHeight());
            View glView = this.visualViewProvider.setType(mode).build();
            ViewGroup.LayoutParams params = glView.getLayoutParams();
            // The GL view fills the container.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            glView.setLayoutParams(params);
            if (this.visualizerContainer != null && this.visualizerContainer.getChildCount() > 0) {
                this.visualizerContainer.removeAllViews();
            }
            if (this.visualizerContainer != null) {
                this.visualizerContainer.addView(glView);
            }
            this.visualViewProvider.start();
            // The cover from visualizerBg stays on top until the hide timer finishes.
            this.visualizerContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called once from onCreate; its only step is rememberPausedMusic.
    private void updateMusicStatus() {
        rememberPausedMusic();
    }

    // No code here sets pauseMusicOnIdle back to false, so once set it stays true for this
    // activity instance.
    private void rememberPausedMusic() {
        if (this.audioManager != null && !this.audioManager.isMusicActive()) {
            this.pauseMusicOnIdle = true;
        }
    }

    // Rebuilds the preset popup each time it is called. It reloads presets from the database and
    // inflates a fresh list, then wires the "save user" row, item click (apply), and long press
    // (rename or delete). The popup is sized to presetLayout's current width. The caller shows it
    // as a drop-down below the preset text.
    private void showPresetPopup() {
        this.presetPopup = null;
        this.presets = this.presetStore.getAll();
        View presetPopupView = this.getLayoutInflater().inflate(R.layout.preset_list_layout, null);
        this.presetList = (ListView) presetPopupView.findViewById(R.id.preset_list);
        this.saveUserText = (TextView) presetPopupView.findViewById(R.id.save_user);
        // Closes the popup and opens a transparent dialog with a name field, forcing the soft
        // keyboard open so the user can type straight away.
        this.saveUserText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (EQActivity.this.presetPopup.isShowing()) {
                        EQActivity.this.presetPopup.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                final Dialog saveDialog = new Dialog(EQActivity.this);
                saveDialog.show();
                saveDialog.setCanceledOnTouchOutside(false);
                Window window = saveDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View view = LayoutInflater.from(EQActivity.this).inflate(R.layout.save_preset, null);
                window.setContentView(view);
                final EditText etv = (EditText) view.findViewById(R.id.rename_etv);
                etv.requestFocus();
                final InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etv, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // An empty name only shows a hint toast, and the dialog stays open.
                        if (!etv.getText().toString().equals("")) {
                            Preset userItem = new Preset();
                            userItem.setName(etv.getText().toString());
                            // Band values come from the label text that the band listener writes
                            // as the bar value, so a label showing "-3" is stored as -3.
                            userItem.setBand1(Integer.parseInt(EQActivity.this.bandLabel1.getText().toString()));
                            userItem.setBand2(Integer.parseInt(EQActivity.this.bandLabel2.getText().toString()));
                            userItem.setBand3(Integer.parseInt(EQActivity.this.bandLabel3.getText().toString()));
                            userItem.setBand4(Integer.parseInt(EQActivity.this.bandLabel4.getText().toString()));
                            userItem.setBand5(Integer.parseInt(EQActivity.this.bandLabel5.getText().toString()));
                            try {
                                // A successful insert makes the new name the current preset and
                                // tells the service. Any exception, for example a duplicate name
                                // rejected by the store, leads to the replace dialog below.
                                EQActivity.this.presetStore.insert(userItem);
                                EQActivity.this.presetText.setText(etv.getText().toString());
                                EQService.presetName = etv.getText().toString();
                                if (EQActivity.this.equalizerService != null) {
                                    EQActivity.this.equalizerService.setPresetChanged(true);
                                }
                                EQActivity.this.customPreset = false;
                                InputMethodManager inputManager = (InputMethodManager) EQActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                if (inputManager.isActive()) {
                                    inputManager.hideSoftInputFromWindow(etv.getWindowToken(), 0);
                                }
                                saveDialog.dismiss();
                            } catch (Exception e) {
                                // Saving failed (e.g. the name is taken): offer to replace the existing preset
                                final Dialog replaceDialog = new Dialog(EQActivity.this);
                                replaceDialog.show();
                                replaceDialog.setCanceledOnTouchOutside(false);
                                Window window = replaceDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View view = LayoutInflater.from(EQActivity.this).inflate(R.layout.replace_preset, null);
                                window.setContentView(view);
                                final View replace = view.findViewById(R.id.replace);
                                replace.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Preset userItem = new Preset();
                                        userItem.setName(etv.getText().toString());
                                        userItem.setBand1(Integer.parseInt(EQActivity.this.bandLabel1.getText().toString()));
                                        userItem.setBand2(Integer.parseInt(EQActivity.this.bandLabel2.getText().toString()));
                                        userItem.setBand3(Integer.parseInt(EQActivity.this.bandLabel3.getText().toString()));
                                        userItem.setBand4(Integer.parseInt(EQActivity.this.bandLabel4.getText().toString()));
                                        userItem.setBand5(Integer.parseInt(EQActivity.this.bandLabel5.getText().toString()));
                                        // Overwrites the stored preset that has the same name with
                                        // the current band values, then makes it the current
                                        // preset and closes both dialogs.
                                        EQActivity.this.presetStore.update(userItem, etv.getText().toString());
                                        EQActivity.this.presetText.setText(etv.getText().toString());
                                        EQService.presetName = etv.getText().toString();
                                        try {
                                            if (EQActivity.this.equalizerService != null) {
                                                EQActivity.this.equalizerService.setPresetChanged(true);
                                            }
                                        } catch (RemoteException e1) {
                                        }
                                        EQActivity.this.customPreset = false;
                                        InputMethodManager inputManager = (InputMethodManager) EQActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                        if (inputManager.isActive()) {
                                            inputManager.hideSoftInputFromWindow(replace.getWindowToken(), 0);
                                        }
                                        replaceDialog.dismiss();
                                        saveDialog.dismiss();
                                    }
                                });
                                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Cancelling only closes the replace dialog; the save
                                        // dialog stays open so the user can change the name.
                                        replaceDialog.cancel();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(EQActivity.this, EQActivity.this.getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        InputMethodManager inputManager = (InputMethodManager) EQActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(etv.getWindowToken(), 0);
                        }
                        saveDialog.dismiss();
                    }
                });
            }
        });
        // "Save user" is offered only when the bands match no stored preset.
        if (this.customPreset) {
            this.saveUserText.setVisibility(View.VISIBLE);
        } else {
            this.saveUserText.setVisibility(View.GONE);
        }
        PresetAdapter adapter = new PresetAdapter(this, this.presets);
        this.presetList.setAdapter(adapter);
        this.presetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Applies the tapped preset. Its name becomes current, the popup closes, the service
            // is told the preset changed, and the five stored band values are written into the
            // bars with setDBValue.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EQActivity.this.presetText.setText(EQActivity.this.presets.get(position).getName());
                EQService.presetName = EQActivity.this.presets.get(position).getName();
                EQActivity.this.customPreset = false;
                try {
                    if (EQActivity.this.presetPopup.isShowing()) {
                        EQActivity.this.presetPopup.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                try {
                    if (EQActivity.this.equalizerService != null) {
                        EQActivity.this.equalizerService.setPresetChanged(true);
                    }
                    EqulizerSeekBar[] bars = {EQActivity.this.eqBand1, EQActivity.this.eqBand2, EQActivity.this.eqBand3, EQActivity.this.eqBand4, EQActivity.this.eqBand5};
                    // This loop only logs.
                    for (int i = 0; i < bars.length; i++) {
                        Log.e("TAGF", "Equalizer = " + EQActivity.this.presets.get(position).getBand1());
                    }
                    bars[0].setDBValue(EQActivity.this.presets.get(position).getBand1());
                    bars[1].setDBValue(EQActivity.this.presets.get(position).getBand2());
                    bars[2].setDBValue(EQActivity.this.presets.get(position).getBand3());
                    bars[3].setDBValue(EQActivity.this.presets.get(position).getBand4());
                    bars[4].setDBValue(EQActivity.this.presets.get(position).getBand5());
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        });
        this.presetList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The first ten presets are built in and can be neither edited nor deleted
                if (position <= 9) {
                    Toast.makeText(EQActivity.this, EQActivity.this.getResources().getString(R.string.preset_no_edited_no_Deleted), Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // Rows from index 10 upward are user presets, and a long press opens the
                    // rename and delete dialog after a short vibration.
                    if (EQActivity.this.vibrateEnabled) {
                        EQActivity.this.vibrator.vibrate(new long[]{0, 30}, -1);
                    }
                    try {
                        if (EQActivity.this.presetPopup.isShowing()) {
                            EQActivity.this.presetPopup.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    final Dialog editDialog = new Dialog(EQActivity.this);
                    editDialog.show();
                    editDialog.setCanceledOnTouchOutside(false);
                    Window window = editDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view2 = LayoutInflater.from(EQActivity.this).inflate(R.layout.edit_preset, null);
                    window.setContentView(view2);
                    final EditText etv = (EditText) view2.findViewById(R.id.rename_etv);
                    etv.setText(EQActivity.this.presets.get(position).getName());
                    etv.requestFocus();
                    final InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etv, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    view2.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v2) {
                            // After the delete, the label falls back to "user" and customPreset
                            // becomes true only if the deleted preset was the one shown.
                            EQActivity.this.presetStore.delete(EQActivity.this.presets.get(position));
                            if (EQActivity.this.presetText.getText().equals(EQActivity.this.presets.get(position).getName())) {
                                EQActivity.this.presetText.setText(R.string.user);
                                EQService.presetName = EQActivity.this.getString(R.string.user);
                                if (EQActivity.this.equalizerService != null) {
                                    try {
                                        EQActivity.this.equalizerService.setPresetChanged(true);
                                    } catch (RemoteException e1) {
                                    }
                                }
                                EQActivity.this.customPreset = true;
                            }
                            InputMethodManager inputManager = (InputMethodManager) EQActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                            if (inputManager.isActive()) {
                                inputManager.hideSoftInputFromWindow(etv.getWindowToken(), 0);
                            }
                            editDialog.dismiss();
                        }
                    });
                    view2.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v2) {
                            if (!etv.getText().toString().equals("")) {
                                try {
                                    // update is given the stored preset and the new name. The
                                    // label is renamed only when the edited preset is the one
                                    // currently shown.
                                    EQActivity.this.presetStore.update(EQActivity.this.presets.get(position), etv.getText().toString());
                                    if (EQActivity.this.presetText.getText().equals(EQActivity.this.presets.get(position).getName())) {
                                        EQActivity.this.presetText.setText(etv.getText().toString());
                                        EQService.presetName = etv.getText().toString();
                                        if (EQActivity.this.equalizerService != null) {
                                            EQActivity.this.equalizerService.setPresetChanged(true);
                                        }
                                        EQActivity.this.customPreset = false;
                                    }
                                    InputMethodManager inputManager = (InputMethodManager) EQActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                    if (inputManager.isActive()) {
                                        inputManager.hideSoftInputFromWindow(etv.getWindowToken(), 0);
                                    }
                                    editDialog.dismiss();
                                } catch (Exception e) {
                                    // Only errors whose message starts with "UNIQUE" (a name
                                    // clash) show a toast; any other failure leaves the dialog
                                    // open and gives no message.
                                    if (e.getMessage().startsWith("UNIQUE")) {
                                        Toast.makeText(EQActivity.this, EQActivity.this.getString(R.string.toast_isHavePreset), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(EQActivity.this, EQActivity.this.getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                return false;
            }
        });
        // The width matches the preset row at the time of opening.
        this.presetPopup = new PopupWindow(presetPopupView, this.presetLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.presetPopup.setOutsideTouchable(true);
        // A background drawable, even an empty one, lets outside touches dismiss the popup on
        // older Android releases.
        this.presetPopup.setBackgroundDrawable(new BitmapDrawable());
        this.presetPopup.setFocusable(true);
        this.presetPopup.setAnimationStyle(R.style.popwin_anim_style);
        this.presetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // onClick shows preset_line when it opens the popup, so closing it in any way
                // hides that line again.
                EQActivity.this.presetLine.setVisibility(View.INVISIBLE);
            }
        });
    }

    // Each apply*Style method adds one renderer. changeVisualizer calls clearRenderers first, so
    // only one style draws at a time.
    private void applyBarStyle() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3.0f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 184, 254));
        BarRenderer renderer = new BarRenderer(3, paint, true, true);
        this.visualizer.addRenderer(renderer);
    }

    private void applyGlowStyle() {
        Paint paint = new Paint();
        paint.setStrokeWidth(8.0f);
        paint.setAntiAlias(true);
        // LIGHTEN keeps the lighter color where strokes overlap, so the glow builds brightness
        // instead of covering itself.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setColor(Color.argb(255, 0, 234, 255));
        GlowRenderer renderer = new GlowRenderer(paint, 32, true);
        this.visualizer.addRenderer(renderer);
    }

    private void applyDotStyle() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3.0f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));
        DotRenderer renderer = new DotRenderer(paint, true);
        this.visualizer.addRenderer(renderer);
    }

    private void applyDualPaintStyle() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(1f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(88, 0, 128, 255));
        Paint waveformPaint = new Paint();
        waveformPaint.setStrokeWidth(5f);
        waveformPaint.setAntiAlias(true);
        waveformPaint.setColor(Color.argb(188, 255, 255, 255));
        DualPaintRenderer renderer = new DualPaintRenderer(linePaint, waveformPaint, true);
        this.visualizer.addRenderer(renderer);
    }

    // The app list loaded by DislikeUtils.loadAppList in onCreate arrives here and is handed back
    // to DislikeUtils before its ads load.
    @Override
    public void onAppListLoaded(ArrayList<AppInfo> targetApps) {
        DislikeUtils.setAppList(targetApps);
        DislikeUtils.loadAds(this);
    }

    // A null view shows the style at the current EQService.visualizerIndex. Any other view moves
    // one step in forwardDirection, wrapping around 0–9. The index is saved to preferences. Cases
    // 0–3 put a renderer on the VisualizerView. Cases 4–9 show visualizerBg for 700 ms and build
    // the OpenGL view 500 ms later, so the swap stays hidden. Exceptions are printed and ignored.
    public void changeVisualizer(View view) {
        try {
            if (this.visualizer != null) {
                // A tap moves to the next of the ten visualizers (or back, when going backwards)
                if (view != null && this.forwardDirection) {
                    // Forward wraps past the end: from 9, ++ gives 10 and 10 % 10 gives 0.
                    EQService.visualizerIndex = ++EQService.visualizerIndex % 10;
                } else if (view != null && !this.forwardDirection) {
                    EQService.visualizerIndex = --EQService.visualizerIndex % 10;
                    // Java's % keeps the sign, so going back from 0 gives -1 % 10 = -1, and adding
                    // 10 turns it into 9.
                    EQService.visualizerIndex = EQService.visualizerIndex < 0 ? EQService.visualizerIndex + 10 : EQService.visualizerIndex;
                }
                if (this.prefs != null) {
                    SharedPreferences.Editor editor = this.prefs.edit();
                    // The key is the package name followed by "visualizer_index".
                    editor.putInt(this.getPackageName() + "visualizer_index", EQService.visualizerIndex);
                    editor.apply();
                }
                // Held in a one-element array so the delayed runnables in cases 5 and 8 can read
                // and clear it after this method returns.
                final OpenGLVisualizerSensorManager[] openGLVisualizerSensorManager = {new OpenGLVisualizerSensorManager(this, false)};
                switch (EQService.visualizerIndex) {
                    case 0:
                        // Coming forward from 9, the OpenGL container is hidden and the provider
                        // released so the VisualizerView shows again. Going back from 1, only the
                        // provider flag is cleared.
                        if (!this.forwardDirection) {
                            this.providerActive = false;
                        } else {
                            this.visualizerContainer.setVisibility(View.INVISIBLE);
                            this.visualizer.setVisibility(View.VISIBLE);
                            if (this.visualViewProvider != null) {
                                this.visualViewProvider.release();
                            }
                        }

                        this.providerActive = false;
                        if (this.hasAllPermissions(this, audioPermissions)) {
                            this.visualizer.link(0);
                        }
                        // Old renderers are removed first, so switching styles never stacks two
                        // renderers.
                        this.visualizer.clearRenderers();
                        this.applyBarStyle();
                        return;
                    case 1:
                        // Cases 1 and 2 sit between renderer styles, so they only drop any OpenGL
                        // child before adding their own renderer.
                        this.visualizerContainer.removeAllViews();
                        this.providerActive = false;
                        if (this.hasAllPermissions(this, audioPermissions)) {
                            this.visualizer.link(0);
                        }
                        this.visualizer.clearRenderers();
                        this.applyGlowStyle();
                        return;
                    case 2:
                        this.visualizerContainer.removeAllViews();
                        this.providerActive = false;
                        if (this.hasAllPermissions(this, audioPermissions)) {
                            this.visualizer.link(0);
                        }
                        this.visualizer.clearRenderers();
                        this.applyDualPaintStyle();
                        return;
                    case 3:
                        // Going back from 4, this restores the canvas visualizer, covers the swap
                        // for 700 ms, and removes the OpenGL view after 500 ms. Going forward from
                        // 2, the container is simply emptied at once.
                        if (!this.forwardDirection) {
                            this.visualizerContainer.setVisibility(View.INVISIBLE);
                            this.visualizer.setVisibility(View.VISIBLE);
                            if (this.visualViewProvider != null) {
                                this.visualViewProvider.release();
                                this.visualViewProvider = null;
                            }
                            if (this.hasAllPermissions(this, audioPermissions)) {
                                this.visualizer.link(0);
                            }
                        }
                        if (!this.forwardDirection) {
                            this.visualizerBg.setVisibility(View.VISIBLE);
                            this.restartHideTimer(700);
                            this.visualizerDelayHandler = new Handler();
                            this.visualizerDelayHandler.postDelayed(new Runnable() {
                                public void run() {
                                    EQActivity.this.visualizerContainer.removeAllViews();
                                }
                            }, 500);
                        } else {
                            this.visualizerContainer.removeAllViews();
                        }
                        this.providerActive = false;
                        if (this.hasAllPermissions(this, audioPermissions)) {
                            this.visualizer.link(0);
                        }
                        this.visualizer.clearRenderers();
                        this.applyDotStyle();
                        return;
                    case 4:
                        // Case 4 posts on the existing visualizerDelayHandler, while the later
                        // cases first replace it with a new Handler.
                        this.visualizerContainer.setVisibility(View.INVISIBLE);
                        this.visualizerBg.setVisibility(View.VISIBLE);
                        this.restartHideTimer(700);
                        this.visualizerDelayHandler.postDelayed(new Runnable() {
                            public void run() {
                                EQActivity.this.startVisualViewProvider(1);
                                EQActivity.this.currentVisualizerMode = 1;
                            }
                        }, 500);
                        return;
                    case 5:
                        this.visualizerContainer.setVisibility(View.INVISIBLE);
                        this.visualizerBg.setVisibility(View.VISIBLE);
                        this.restartHideTimer(700);
                        this.visualizerDelayHandler = new Handler();
                        this.visualizerDelayHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (openGLVisualizerSensorManager[0] != null) {
                                    // Without the needed sensor, skip this visualizer in the current direction
                                    if (!openGLVisualizerSensorManager[0].isCapable) {
                                        openGLVisualizerSensorManager[0] = null;
                                        if (EQActivity.this.forwardDirection) {
                                            EQActivity.this.startVisualViewProvider(0);
                                            EQActivity.this.currentVisualizerMode = 0;
                                            EQService.visualizerIndex++;
                                        } else {
                                            EQActivity.this.startVisualViewProvider(1);
                                            EQActivity.this.currentVisualizerMode = 1;
                                            EQService.visualizerIndex--;
                                        }
                                    } else {
                                        // A capable device gets type 4, which only this case uses.
                                        EQActivity.this.startVisualViewProvider(4);
                                        EQActivity.this.currentVisualizerMode = 4;
                                    }
                                }
                            }
                        }, 500);
                        return;
                    case 6:
                        this.visualizerContainer.setVisibility(View.INVISIBLE);
                        this.visualizerBg.setVisibility(View.VISIBLE);
                        this.restartHideTimer(700);
                        this.visualizerDelayHandler = new Handler();
                        this.visualizerDelayHandler.postDelayed(new Runnable() {
                            public void run() {
                                EQActivity.this.startVisualViewProvider(0);
                                EQActivity.this.currentVisualizerMode = 0;
                            }
                        }, 500);
                        return;
                    case 7:
                        this.visualizerContainer.setVisibility(View.INVISIBLE);
                        this.visualizerBg.setVisibility(View.VISIBLE);
                        this.restartHideTimer(700);
                        this.visualizerDelayHandler = new Handler();
                        this.visualizerDelayHandler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    EQActivity.this.startVisualViewProvider(3);
                                    EQActivity.this.currentVisualizerMode = 3;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                        return;
                    case 8:
                        this.visualizerContainer.setVisibility(View.INVISIBLE);
                        this.visualizerBg.setVisibility(View.VISIBLE);
                        this.restartHideTimer(700);
                        this.visualizerDelayHandler = new Handler();
                        this.visualizerDelayHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (openGLVisualizerSensorManager[0] != null) {
                                    // Without the needed sensor, going forward shows type 2 and
                                    // moves the index to 9 (case 9's type). Going back shows type
                                    // 3 and moves to 7 (case 7's type). A capable device gets type
                                    // 6.
                                    if (!openGLVisualizerSensorManager[0].isCapable) {
                                        openGLVisualizerSensorManager[0] = null;
                                        if (EQActivity.this.forwardDirection) {
                                            EQActivity.this.startVisualViewProvider(2);
                                            EQActivity.this.currentVisualizerMode = 2;
                                            EQService.visualizerIndex++;
                                        } else {
                                            EQActivity.this.startVisualViewProvider(3);
                                            EQActivity.this.currentVisualizerMode = 3;
                                            EQService.visualizerIndex--;
                                        }
                                    } else {
                                        EQActivity.this.startVisualViewProvider(6);
                                        EQActivity.this.currentVisualizerMode = 6;
                                    }
                                }
                            }
                        }, 500);
                        return;
                    case 9:
                        // Going back from 0 leaves the canvas visualizer running, so it is cleared
                        // and released, and any provider and OpenGL child are dropped before type
                        // 2 is built.
                        if (!this.forwardDirection) {
                            if (this.visualizer != null) {
                                this.visualizer.clearRenderers();
                                this.visualizer.release();
                            }
                            if (this.visualViewProvider != null) {
                                this.visualViewProvider.release();
                                this.visualViewProvider = null;
                            }
                            if (this.visualizerContainer != null) {
                                this.visualizerContainer.removeAllViews();
                            }
                        }
                        this.visualizerContainer.setVisibility(View.INVISIBLE);
                        this.visualizerBg.setVisibility(View.VISIBLE);
                        this.restartHideTimer(700);
                        this.visualizerDelayHandler = new Handler();
                        this.visualizerDelayHandler.postDelayed(new Runnable() {
                            public void run() {
                                EQActivity.this.startVisualViewProvider(2);
                                EQActivity.this.currentVisualizerMode = 2;
                            }
                        }, 500);
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds one step up to the service's maximum. For example, with a maximum of 15, volume 14 goes
    // to 15, while at 15 the check 16 ≤ 15 fails and nothing changes. Any exception, including a
    // null service before binding, is ignored.
    private void increaseVolume() {
        try {
            int vol = this.equalizerService.getVolume();
            if (vol + 1 <= this.equalizerService.getMaxVolume()) {
                equalizerService.setVolume(vol + 1);
                this.volumeArc.setValue(vol + 1);
                this.lastVolume = vol + 1;
            }
        } catch (Exception ignored) {
        }
    }

    // Removes one step and stops at 0. The arc and lastVolume follow the new value so the arc
    // listener doesn't send it again.
    private void decreaseVolume() {
        try {
            int vol = this.equalizerService.getVolume();
            if (vol - 1 >= 0) {
                equalizerService.setVolume(vol - 1);
                this.volumeArc.setValue(vol - 1);
                this.lastVolume = vol - 1;
            }
        } catch (Exception ignored) {
        }
    }

    void enterSettings() {
        // Request code 209 returns to onActivityResult, which removes the ad container when ads
        // have been removed.
        startActivityForResult(new Intent(this, SettingsActivity.class), 209);
    }

    // The media keys sendMediaKey can send; each maps to one KeyEvent key code.
    public static enum MediaKey {
        NEXT,
        PLAY_PAUSE,
        PREVIOUS,
        STOP
    }

    // Builds an intent for this package's details page in system settings, used when a permission
    // can only be granted there.
    private Intent createAppSettingsIntent() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    // Must run after setContentView and after audioManager is set, because it finds the views by
    // id and reads the music stream's maximum volume. It wires the buttons, the three arcs
    // (volume, bass, virtualizer) and the five band bars with their labels.
    public void initViews() {
        this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        this.playButton = (ImageView) findViewById(com.inner.adsdk.R.id.play);
        this.playButton.setOnClickListener(this);
        this.moreVisualBtn = findViewById(R.id.moreVisualBtn);
        this.moreVisualBtn.setOnClickListener(this);
        this.settingsBtn = findViewById(R.id.settings_btn);
        this.settingsBtn.setOnClickListener(this);
        this.closeBtn = findViewById(R.id.close_btn);
        this.closeBtn.setOnClickListener(this);
        // A long press on close stops EQService with ACTION_STOP, vibrates, and shows a toast. If
        // music is playing but nothing was playing when the screen opened, it also sends
        // play/pause to stop it. Then the screen closes.
        this.closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                EQActivity.this.startService(new Intent(EQActivity.this, EQService.class).setAction(EQService.ACTION_STOP));
                if (EQActivity.this.vibrateEnabled && EQActivity.this.serviceConnected) {
                    EQActivity.this.vibrator.vibrate(new long[]{0, 30}, -1);
                }
                Toast.makeText(EQActivity.this, "EQ Bass has stoped.", Toast.LENGTH_SHORT).show();
                if (EQActivity.this.audioManager != null && EQActivity.this.audioManager.isMusicActive() && EQActivity.this.pauseMusicOnIdle) {
                    EQActivity.this.sendMediaKey(MediaKey.PLAY_PAUSE);
                }
                EQActivity.this.finish();
                return true;
            }
        });

        this.visualizer = (VisualizerView) this.findViewById(R.id.visualizer);
        this.visualizerContainer = (RelativeLayout) this.findViewById(R.id.visualizerView2);
        this.visualizerBg = (FrameLayout) this.findViewById(R.id.visualizerView_bg);

        this.presetLayout = this.findViewById(R.id.preset_layout);
        this.presetText = (TextView) this.findViewById(R.id.preset_tv);
        this.presetLine = this.findViewById(R.id.preset_line);
        this.presetLayout.setOnClickListener(this);
        this.reverbValues = this.getResources().getStringArray(R.array.reverb_valune);
        this.eqOnOffBtn = (ImageView) this.findViewById(R.id.eq_off_on_btn);
        this.eqOnOffBtn.setOnClickListener(this);
        this.redDot1 = (ImageView) this.findViewById(R.id.red_pot1);
        this.redDot2 = (ImageView) this.findViewById(R.id.red_pot2);
        this.volumeArc = (ArcProgressView) this.findViewById(R.id.volume_level);
        // The arc's range is the music stream's number of steps.
        this.volumeArc.setMaxValue(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volumeArc.setEnable(true);
        this.bassArc = (ArcProgressView) this.findViewById(R.id.bassboot_level);
        this.bassArc.setEnable(true);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        // setProgressTintList exists only from Lollipop on, so older devices keep the default
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        }
        this.visualizer.setOnClickListener(this.visualizerClick);
        this.visualizerContainer.setOnClickListener(this.visualizerClick);
        this.virtualizerArc = (ArcProgressView) this.findViewById(R.id.virtualizer_level);
        this.virtualizerArc.setEnable(true);
        this.eqBand1 = (EqulizerSeekBar) this.findViewById(R.id.eq_bar1);
        this.eqBand2 = (EqulizerSeekBar) this.findViewById(R.id.eq_bar2);
        this.eqBand3 = (EqulizerSeekBar) this.findViewById(R.id.eq_bar3);
        this.eqBand4 = (EqulizerSeekBar) this.findViewById(R.id.eq_bar4);
        this.eqBand5 = (EqulizerSeekBar) this.findViewById(R.id.eq_bar5);
        this.bandLabel1 = (TextView) this.findViewById(R.id.bar1_bottom_tv);
        this.bandLabel2 = (TextView) this.findViewById(R.id.bar2_bottom_tv);
        this.bandLabel3 = (TextView) this.findViewById(R.id.bar3_bottom_tv);
        this.bandLabel4 = (TextView) this.findViewById(R.id.bar4_bottom_tv);
        this.bandLabel5 = (TextView) this.findViewById(R.id.bar5_bottom_tv);
        this.bassArc.setOnPercentChangeListener(new ArcProgressView.OnPercentChangeListener() {
            public void onPercentChange(int percentage) {
                Log.e("TAGF", "bass_percent = " + percentage);
                try {
                    // Vibration is tied to a change of the arc percentage, not to each callback.
                    if (EQActivity.this.bassLevel != percentage) {
                        if (EQActivity.this.vibrateEnabled && EQActivity.this.serviceConnected) {
                            EQActivity.this.vibrator.vibrate(new long[]{0, 15}, -1);
                        }
                        EQActivity.this.bassLevel = percentage;
                    }
                    // Arc percent becomes service strength times ten: 50 is sent as 500. While
                    // the service is bound, the strength is sent on every callback; only the
                    // vibration is limited to real level changes.
                    if (EQActivity.this.equalizerService != null) {
                        EQActivity.this.equalizerService.setBassStrength(percentage * 10);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        this.volumeArc.setOnPercentChangeListener(new ArcProgressView.OnPercentChangeListener() {
            public void onPercentChange(int percentage) {
                try {
                    if (EQActivity.this.equalizerService != null) {
                        // The arc percentage is scaled to volume steps and truncated. For example,
                        // if getMaxVolume returns 15, 50% gives 7.5, which becomes step 7. Only a
                        // step different from lastVolume is sent to the service.
                        int vol = (int) (percentage / 100.0d * EQActivity.this.equalizerService.getMaxVolume());
                        if (vol != EQActivity.this.lastVolume) {
                            EQActivity.this.equalizerService.setVolume(vol);
                            if (EQActivity.this.vibrateEnabled && EQActivity.this.serviceConnected) {
                                EQActivity.this.vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                            EQActivity.this.lastVolume = vol;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same scheme as the bass arc: the percentage is sent as strength times ten, and vibration
        // happens only on a change of level.
        this.virtualizerArc.setOnPercentChangeListener(new ArcProgressView.OnPercentChangeListener() {
            public void onPercentChange(int percentage) {
                try {
                    if (EQActivity.this.virtualizerLevel != percentage) {
                        if (EQActivity.this.vibrateEnabled && EQActivity.this.serviceConnected) {
                            EQActivity.this.vibrator.vibrate(new long[]{0, 15}, -1);
                        }
                        EQActivity.this.virtualizerLevel = percentage;
                    }
                    if (EQActivity.this.equalizerService != null) {
                        EQActivity.this.equalizerService.setVirtualizerStrength(percentage * 10);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Bars and labels are paired by array position, and each listener keeps its own final
        // index so it writes the right service band.
        final EqulizerSeekBar[] bars = new EqulizerSeekBar[]{this.eqBand1, this.eqBand2, this.eqBand3, this.eqBand4, this.eqBand5};
        TextView[] textViews = new TextView[]{this.bandLabel1, this.bandLabel2, this.bandLabel3, this.bandLabel4, this.bandLabel5};
        for (int i = 0; i < bars.length; i++) {
            final int index = i;
            bars[i].setOnSeekBarChangeListener(new EqulizerSeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(int value, boolean fromUser, boolean moving, boolean first) {
                    try {
                        // The band reaches the service only while it is bound and
                        // onServiceConnected has finished, but the label below is updated in every
                        // case.
                        if (EQActivity.this.equalizerService != null && EQActivity.this.serviceConnected) {
                            EQActivity.this.equalizerService.setBandLevel(index, value);
                            if (!EQActivity.this.suppressPresetMatch) {
                                // Show the matching preset's name, or "user" when the bands match none
                                for (int i = 0; i < EQActivity.this.presets.size(); i++) {
                                    // Same match as in onServiceConnected: each preset that does
                                    // not match writes "user", the first full five-band match
                                    // stops the loop, and an empty list leaves the label alone.
                                    if (EQActivity.this.equalizerService.getBandLevel(0) == EQActivity.this.presets.get(i).getBand1() && EQActivity.this.equalizerService.getBandLevel(1) == EQActivity.this.presets.get(i).getBand2() && EQActivity.this.equalizerService.getBandLevel(2) == EQActivity.this.presets.get(i).getBand3() && EQActivity.this.equalizerService.getBandLevel(3) == EQActivity.this.presets.get(i).getBand4() && EQActivity.this.equalizerService.getBandLevel(4) == EQActivity.this.presets.get(i).getBand5()) {
                                        EQActivity.this.presetText.setText(EQActivity.this.presets.get(i).getName());
                                        EQService.presetName = EQActivity.this.presets.get(i).getName();
                                        if (EQActivity.this.equalizerService != null) {
                                            EQActivity.this.equalizerService.setPresetChanged(true);
                                        }
                                        EQActivity.this.customPreset = false;
                                        break;
                                    } else {
                                        EQActivity.this.presetText.setText(R.string.user);
                                        EQService.presetName = EQActivity.this.getString(R.string.user);
                                        if (EQActivity.this.equalizerService != null) {
                                            EQActivity.this.equalizerService.setPresetChanged(true);
                                        }
                                        EQActivity.this.customPreset = true;
                                    }
                                }
                            }
                        }
                        // This label text is what the preset save dialogs parse back into band
                        // values, so it must stay a plain integer.
                        textViews[index].setText("" + value);
                        // Vibrates once per gesture, on the callback flagged first, and only
                        // outside the short window after onResume.
                        if (EQActivity.this.vibrateEnabled && EQActivity.this.serviceConnected && first && EQActivity.this.canVibrate) {
                            EQActivity.this.vibrator.vibrate(new long[]{0, 15}, -1);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onExit() {
        // DislikeUtils calls this when the user confirms leaving.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the app settings page: the permission is checked again with code 2, so a grant
        // links the visualizer.
        if (requestCode == 99) {
            this.requestPermissionsAndStart(this, audioPermissions, 2);
        }
        if (requestCode == 101) {
            // A negative index from the visualizer activity is moved up by ten and then reduced
            // with % 10. For example, -1 becomes 9 and 12 becomes 2. Both local visualizers are
            // released, and initVisualizerRunnable rebuilds the view 500 ms later at that index.
            VisualizerState.currentIndex = VisualizerState.currentIndex < 0 ? VisualizerState.currentIndex + 10 : VisualizerState.currentIndex;
            EQService.visualizerIndex = VisualizerState.currentIndex;
            EQService.visualizerIndex %= 10;
            this.returnedFromVisualizer = true;
            this.pendingView = null;
            if (this.visualizer != null) {
                this.visualizer.release();
                this.visualizer = null;
            }
            if (this.visualViewProvider != null) {
                this.visualViewProvider.release();
                this.visualViewProvider = null;
            }
            this.initHandler.postDelayed(this.initVisualizerRunnable, 500);
        }
        if (requestCode == 209 && this.adContainer != null && DislikeUtils.isRemoveAds(this)) {
            this.adContainer.removeAllViews();
            this.adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; DislikeUtils.showExitDialog handles it, and the
        // screen closes through onExit.
        DislikeUtils.showExitDialog(this, true);
    }

    @Override
    public void onClick(View v) {
        // The views are compared by identity. An ActivityNotFoundException or NullPointerException
        // from any branch is printed and ignored.
        try {
            if (v == this.dismissBtn) {
                this.alertDialog.cancel();
            } else if (v == this.payBtn) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + "com.example.app.pro");
                    // Tries the store app's launch intent turned into a VIEW of the details URI.
                    // If that throws, for example because the package is missing and the intent is
                    // null, a plain VIEW intent for the same URI is used.
                    Intent marketIntent = this.getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction("android.intent.action.VIEW");
                    marketIntent.setData(uri);
                    this.startActivity(marketIntent);
                } catch (Exception e) {
                    Uri uri = Uri.parse("market://details?id=" + "com.example.app.pro");
                    this.startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                EventTracker.onEvent(this, "getpay");
            } else if (v == this.settingsBtn) {
                this.pendingView = this.settingsBtn;
                this.enterSettings();
            } else if (v == this.closeBtn) {
                DislikeUtils.showExitDialog(this, true);
            } else if (v == this.moreVisualBtn) {
                // Before the full-screen visualizer opens, the local VisualizerView and OpenGL
                // provider are released, and the launch runs 400 ms later.
                if (!this.hasAllPermissions(this, audioPermissions)) {
                    this.requestPermissionsAndStart(this, audioPermissions, 2);
                } else {
                    if (this.visualizer != null) {
                        this.visualizer.release();
                        this.visualizer = null;
                    }
                    if (this.visualizerContainer != null && this.visualViewProvider != null) {
                        this.visualViewProvider.release();
                        this.visualViewProvider = null;
                    }
                    Log.e("TAGF", "跳转到四个频谱");
                    if (this.visualizerHandler != null) {
                        this.visualizerHandler.postDelayed(this.launchVisualizerRunnable, 400);
                    }
                }
            } else if (v == this.eqOnOffBtn) {
                this.pendingView = null;
                try {
                    if (this.vibrateEnabled && this.serviceConnected) {
                        this.vibrator.vibrate(new long[]{0, 30}, -1);
                    }
                    // Only the service state flips here. The screen's enabled or disabled look is
                    // updated by eqReceiver when ACTION_EQ_STATE arrives.
                    boolean enabled = this.equalizerService.isEqEnabled();
                    this.equalizerService.setEqEnabled(!enabled);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (v == this.presetLayout) {
                // The popup is rebuilt before the check, so the user always sees the current
                // stored presets and the current "save user" state.
                this.showPresetPopup();
                try {
                    if (this.presetPopup.isShowing()) {
                        this.presetPopup.dismiss();
                    } else {
                        this.presetLine.setVisibility(View.VISIBLE);
                        this.presetPopup.showAsDropDown(this.presetText, 0, 0);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (v == this.playButton) {
                try {
                    // If no app handles the MUSIC_PLAYER action, a toast is shown instead.
                    startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
                } catch (Exception e) {
                    Toast.makeText(EQActivity.this, R.string.can_not_open_musicplayer,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        DislikeUtils.loadAppList(this, this, "V2/MediaAppList.xml");
        // Started before binding, so the service keeps running after this screen unbinds in
        // onDestroy.
        startService(new Intent(this, EQService.class));
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarHelper.apply(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Tablets may rotate with the sensor; phones are locked to portrait.
        if (isLargeScreen(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later the translucent flags added above are removed again, and the
            // layout extends behind transparent status and navigation bars instead.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Must be set before initViews, which reads the music stream's maximum volume from it.
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        this.setContentView(R.layout.main_layout);
        DislikeUtils.showLaunchAd(this, 1, false, false, true, false, new LaunchAdListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed(boolean isclose) {
            }

            @Override
            public void onComplete() {
                // The RECORD_AUDIO request with code 1 waits until the launch ad flow completes.
                requestMissingPermissions(EQActivity.this, audioPermissions, 1);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(EQService.ACTION_FINISH);
        filter.addAction(EQService.ACTION_MUSIC_STATE);
        filter.addAction(EQService.ACTION_EQ_STATE);
        this.registerReceiver(this.eqReceiver, filter);
        IntentFilter volFilter = new IntentFilter();
        volFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Preferences are read before initViews, so the listeners see the saved vibration setting
        // from the start.
        this.showMoreButton = this.prefs.getBoolean("is_show_more_btn_key", true);
        this.vibrateEnabled = this.prefs.getBoolean("enable_vibration", true);
        autoStartOnBoot = this.prefs.getBoolean("auto_start_on_boot", false);
        reverbEnabled = this.prefs.getBoolean("enable_reverb", true);
        this.initViews();
        this.presetStore = new PresetDatabase(this);

        // Presets are loaded before binding, so onServiceConnected can match band levels against
        // them.
        this.presets = this.presetStore.getAll();
        if (this.audioManager.isMusicActive()) {
            this.playButton.setVisibility(View.GONE);
        } else {
            this.playButton.setVisibility(View.VISIBLE);
        }
        if (this.playButton.getVisibility() == View.GONE) {
            if (this.showMoreButton) {
                this.moreVisualBtn.setVisibility(View.VISIBLE);
            }
        } else {
            this.moreVisualBtn.setVisibility(View.GONE);
        }
        this.serviceHandle = MusicUtils.bind(this, this.eqServiceConnection);
        // If binding fails, the screen closes right after creation.
        if (this.serviceHandle == null) {
            this.finish();
        }
        DislikeUtils.attach(this);
        this.updateMusicStatus();

        Va.showAdView((RelativeLayout) findViewById(R.id.adview),
                "main_banner_bottom");
    }

    @Override
    public void onDestroy() {
        // Pending delayed work, the cover timer, both visualizers, the service binding and the
        // receiver are all let go before super.onDestroy, so no posted runnable touches released
        // views.
        if (this.initHandler != null) {
            this.initHandler.removeCallbacks(this.initVisualizerRunnable);
        }
        if (this.visualizerHandler != null) {
            this.visualizerHandler.removeCallbacks(this.launchVisualizerRunnable);
        }
        this.visualizerDelayHandler.removeCallbacksAndMessages(null);
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
        }
        this.serviceConnected = false;
        if (this.visualizer != null) {
            this.visualizer.release();
        }
        if (this.visualViewProvider != null) {
            this.visualViewProvider.release();
            this.visualViewProvider = null;
        }
        MusicUtils.unbind(this.serviceHandle);
        this.unregisterReceiver(this.eqReceiver);
        DislikeUtils.detach();
        super.onDestroy();
    }

    // Volume keys change the volume through the service, and returning true stops the system from
    // changing it again. Other keys get the default handling.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.e("onKeyDown", "==KEYCODE_VOLUME_UP");
                this.increaseVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.e("onKeyDown", "==KEYCODE_VOLUME_DOWN");
                this.decreaseVolume();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Removing the pending re-enable first keeps canVibrate false for the whole pause, even if
        // onResume posted it less than 200 ms ago.
        if (this.resumeHandler != null) {
            this.resumeHandler.removeCallbacks(this.resumeRunnable);
        }
        this.canVibrate = false;
        super.onPause();
        EventTracker.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the launch path and the "OK" buttons; code 2 comes from taps and the
        // settings return path.
        if (1 == requestCode) {
            this.showPermissionRationale(this, permissions, grantResults);
        }
        if (2 == requestCode) {
            this.showSettingsRationale(this, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        if (this.audioManager != null && this.volumeArc != null) {
            // The arc shows the current music volume every time the screen returns.
            this.volumeArc.setValue(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // Suppress vibration while the views are restored, re-enable it shortly after
        this.canVibrate = false;
        if (this.resumeHandler != null) {
            this.resumeHandler.postDelayed(this.resumeRunnable, 200);
        }
        super.onResume();
        DislikeUtils.onResume(this);
        EventTracker.onResume(this);
        // With music playing, the "more" button shows if it has not yet been dismissed. If it has
        // been dismissed, it flashes for 4 s through moreButtonHandler.
        if (this.playButton != null && this.audioManager.isMusicActive()) {
            if (this.playButton.getVisibility() == View.GONE) {
                if (this.showMoreButton) {
                    this.moreVisualBtn.setVisibility(View.VISIBLE);
                } else {
                    this.moreButtonHandler.removeMessages(1);
                    this.moreButtonHandler.sendEmptyMessage(2);
                    this.moreButtonHandler.sendEmptyMessageDelayed(1, 4000);
                }
            } else {
                this.moreVisualBtn.setVisibility(View.GONE);
            }
        }
    }

    // Only the vibration and boot-start keys change state here; other keys are ignored.
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("enable_vibration".equals(key)) {
            this.vibrateEnabled = this.prefs.getBoolean("enable_vibration", true);
        } else if ("auto_start_on_boot".equals(key)) {
            autoStartOnBoot = this.prefs.getBoolean("auto_start_on_boot", false);
        } else if ("enable_reverb".equals(key)) {
        }

    }
}
