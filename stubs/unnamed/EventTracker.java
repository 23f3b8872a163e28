// Stand-in for the analytics SDK: sends nothing.
package unnamed;

import android.content.Context;

public class EventTracker {
    public static void onEvent(Context context, String event) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
