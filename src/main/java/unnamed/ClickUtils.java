/*
 * One timestamp shared across the process, so each call is timed against the previous call from
 * anywhere.
 */
package unnamed;

import android.os.SystemClock;

public class ClickUtils {
    private static long lastClickTime;

    // True when called again within ms of the last call.
    public static boolean isFastDoubleClick(long ms) {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < ms;
        lastClickTime = now;
        return fast;
    }
}
