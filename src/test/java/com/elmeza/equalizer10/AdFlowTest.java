/*
 * Robolectric tests that start the main screen through LaunchEQActivity.launch. The first checks
 * the RECORD_AUDIO request and that a denial shows a tip whose button asks again. The second
 * checks that back and the close button both ask for confirmation before the activity finishes.
 */
package com.elmeza.equalizer10;

import static com.elmeza.equalizer10.LaunchEQActivity.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.elmeza.booster.volume.music.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    @Test
    public void launchFlowAsksForRecordAudioAndADenialTipAsksAgain() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // Makes shouldShowRequestPermissionRationale return true, which is the path that shows the
        // tip after a denial.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Calls the result callback directly with a denial for the same request code, as the
        // platform would.
        app.activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.permission_tip), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.PermissionsRequest again = shadowOf(app.activity).getLastRequestedPermission();
        // assertNotSame shows that a new request was made, not that the first one is still being
        // returned.
        assertNotSame(request, again);
        assertEquals(1, again.requestCode);
    }

    @Test
    public void backAndCloseAskBeforeExiting() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        app.activity.onBackPressed();
        // The negative button must leave the activity running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(app.activity.isFinishing());
        // The close button opens the same kind of dialog, and its positive button finishes the
        // activity.
        app.view(R.id.close_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(app.activity.isFinishing());
    }
}
