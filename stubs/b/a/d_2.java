// Stands in for the obfuscated analytics client b.a.d_2 (not served by any registry):
// events are only logged.
package b.a;

import android.util.Log;

public final class d_2 {
    private d_2() {
    }

    /** Logs one analytics event. */
    public static void c(String event) {
        Log.d("d_2", "event " + event);
    }
}
