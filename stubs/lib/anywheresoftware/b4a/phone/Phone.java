// Replacement of the B4A Phone library (only PhoneWakeState), written for this project.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public static class PhoneWakeState {
        private static PowerManager.WakeLock wakeLock;

        public PhoneWakeState() {
        }

        // Keeps the screen on and bright (main asks only for that) until ReleaseKeepAlive or the next KeepAlive.
        @SuppressWarnings("deprecation")
        public static void KeepAlive(BA ba, boolean bright) {
            ReleaseKeepAlive();
            PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
            // bright is ignored; B4A takes a dim lock for false.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "B4A:KeepAlive");
            wakeLock.acquire();
        }

        public static void ReleaseKeepAlive() {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
