// Replacement of the B4A core library's ServiceHelper, written for this project (the app has no starter service).
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        // No starter service: the activity may go on at once.
        public static boolean startFromActivity(Activity activity, BA ba, Runnable onStarted, boolean waitForLayout) {
            return true;
        }
    }
}
