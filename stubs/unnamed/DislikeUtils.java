// Stand-in for the ad SDK: shows no ads, loads an empty app list, answers unpaid to the purchase
// check, and keeps the SDK's exit dialog and launch flow as plain steps.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class DislikeUtils {
    private static ArrayList<AppInfo> appList = new ArrayList<AppInfo>();

    public static void loadAppList(Context context, AppListListener listener, String path) {
        listener.onAppListLoaded(new ArrayList<AppInfo>());
    }

    public static void setAppList(ArrayList<AppInfo> apps) {
        appList = apps;
    }

    public static void loadAds(Activity activity) {
    }

    // The purchase that removes the ads: never made here.
    public static boolean isRemoveAds(Context context) {
        return false;
    }

    // Asks whether to exit; OK calls the activity's ExitListener, Cancel leaves it open.
    public static void showExitDialog(final Activity activity, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity instanceof ExitListener) {
                            ((ExitListener) activity).onExit();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void attach(Activity activity) {
    }

    public static void detach() {
    }

    public static void onResume(Activity activity) {
    }

    // Shows no launch ad: the flow completes at once.
    public static void showLaunchAd(Activity activity, int type, boolean a, boolean b, boolean c, boolean d,
                                    LaunchAdListener listener) {
        listener.onComplete();
    }
}
