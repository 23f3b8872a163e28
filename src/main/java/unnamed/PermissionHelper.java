/*
 * Static pass-throughs that keep the run-time permission calls in one place; each forwards its
 * arguments unchanged and returns the platform's answer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

// The platform's run-time permission calls; checkPermission answers PERMISSION_GRANTED or
// PERMISSION_DENIED.
public class PermissionHelper {
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later in the activity's onRequestPermissionsResult, with this same
        // requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
