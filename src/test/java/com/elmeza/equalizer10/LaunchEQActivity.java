/*
 * Test harness that starts the app as a process would. launch creates and starts EQService and
 * registers its binder so that the activity's bindService receives it. It then sets up EQActivity,
 * hands over any service starts that the activity queued, and runs the looper. Other tests call
 * launch for a ready App and then use touch and idle to feed MotionEvents and advance
 * Robolectric's paused main-looper clock. The App holder keeps the service, its binder proxy and
 * the activity side by side, so that a test can assert on the screen and on the service.
 */
package com.elmeza.equalizer10;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.service.EQService;
import com.elmeza.equalizer10.ui.EQActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ClickUtils;
import unnamed.IEqualizerService;

// Starts the app with Robolectric as its host: `mvn -B test -Dtest=LaunchEQActivity`. It prints
// what the screen shows and writes it to target/screen.png. Tests reuse launch() to run the app.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchEQActivity {
    /**
     * Each position is a band index in the service. BAND_LABELS lists the labels in the same
     * order, so the two arrays are used in pairs.
     */
    public static final int[] BARS = {R.id.eq_bar1, R.id.eq_bar2, R.id.eq_bar3, R.id.eq_bar4, R.id.eq_bar5};
    public static final int[] BAND_LABELS = {R.id.bar1_bottom_tv, R.id.bar2_bottom_tv, R.id.bar3_bottom_tv,
            R.id.bar4_bottom_tv, R.id.bar5_bottom_tv};

    /**
     * The fields are filled only by launch.
     */
    public static class App {
        public EQService service;
        public IEqualizerService eq;
        public ActivityController<EQActivity> controller;
        public EQActivity activity;

        /**
         * The return type follows the caller's variable, so a view of another type throws
         * ClassCastException at the call site. An id that is not in the activity's layout gives
         * null.
         */
        public <T extends View> T view(int id) {
            return activity.findViewById(id);
        }

        /**
         * Throws ClassCastException when the view is not a TextView.
         */
        public String text(int id) {
            return ((TextView) view(id)).getText().toString();
        }
    }

    // The host's part: the service created and started as Android would, its binder handed to
    // binds of EQService, then the activity launched and the bind landed.
    public static App launch() {
        Application application = RuntimeEnvironment.getApplication();
        // A new process starts with no tap behind it.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        App app = new App();
        // The service is created and started (flags 0, startId 1) before its binder is taken, the
        // same order as a started service that is later bound.
        app.service = Robolectric.buildService(EQService.class).create().startCommand(0, 1).get();
        IBinder binder = app.service.onBind(new Intent());
        app.eq = IEqualizerService.EqualizerServiceStub.asInterface(binder);
        // This must run before the activity is built, so that the bindService call made during
        // setup resolves to this same binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, EQService.class), binder);
        // setup takes the activity through create, start, resume and visible.
        app.controller = Robolectric.buildActivity(EQActivity.class).setup();
        app.activity = app.controller.get();
        deliverServiceStarts(app);
        // idle(0) runs only the tasks that are already due, such as callbacks that the bind and
        // the service starts have posted.
        idle(0);
        return app;
    }

    // Hands the service each start the app asked for, as Android would.
    public static void deliverServiceStarts(App app) {
        Intent intent;
        // Drains the queue until it is empty. Every intent goes in with flags 0 and startId 1,
        // whatever order it came in.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            app.service.onStartCommand(intent, 0, 1);
        }
    }

    public static void touch(View view, int action, float x, float y) {
        // The event's down time and event time are both 0, and x and y are in the view's own
        // coordinates because the event goes straight to that view rather than through its
        // parents. Events are never recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    public static void idle(long ms) {
        // Moves the paused clock forward by ms and runs every task that falls due within that
        // time. idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void start() throws Exception {
        App app = launch();
        System.out.println("Preset: " + app.text(R.id.preset_tv));
        System.out.println("Bands (dB): " + app.text(R.id.bar1_bottom_tv) + " " + app.text(R.id.bar2_bottom_tv) + " "
                + app.text(R.id.bar3_bottom_tv) + " " + app.text(R.id.bar4_bottom_tv) + " " + app.text(R.id.bar5_bottom_tv));
        System.out.println("EQ: " + (app.eq.isEqEnabled() ? "on" : "off"));
        System.out.println("Volume: " + app.eq.getVolume() + " of " + app.eq.getMaxVolume());
        System.out.println("Bass strength: " + app.eq.getBassStrength());
        System.out.println("Virtualizer strength: " + app.eq.getVirtualizerStrength());
        System.out.println("Visualizer: " + EQService.visualizerIndex);
        View screen = app.activity.getWindow().getDecorView();
        // NATIVE graphics mode is what makes draw put real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the write throws if there
        // is no target folder there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
