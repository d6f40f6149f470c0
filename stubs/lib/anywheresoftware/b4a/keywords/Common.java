// Replacement of the B4A core library's Common keywords, written for this project from main.java's calls.
package anywheresoftware.b4a.keywords;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.BitmapWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Common {
    public static float Density = 1f;
    public static final Object Null = null;
    private static final Random random = new Random();

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * (double) percent / 100.0);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * (double) percent / 100.0);
    }

    public static int DipToCurrent(int dip) {
        return Math.round(dip * Density);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        LayoutValues values = new LayoutValues();
        values.Width = dm.widthPixels;
        values.Height = dm.heightPixels;
        values.Scale = dm.density;
        return values;
    }

    // main loads only from the assets (File.DirAssets).
    public static BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        Bitmap bitmap;
        // The dir argument is ignored and fileName is always read from the app's assets, unlike
        // B4A's LoadBitmap, which reads from the given folder.
        try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode bitmap: " + fileName);
        }
        return new BitmapWrapper(bitmap);
    }

    public static void LogImpl(String id, String message, int color) {
        BA.LogInfo(message);
    }

    // max is exclusive.
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static double Round2(double value, int places) {
        double factor = Math.pow(10, places);
        return Math.round(value * factor) / factor;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static void Sleep(BA ba, BA.ResumableSub sub, int milliseconds) {
        BA.handler.postDelayed(() -> ba.resumeSub(sub, null), milliseconds);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        ba.addWaitFor(event, sender, sub);
    }

    public static void ExitApplication() {
        System.exit(0);
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        // Returns as soon as the dialog is shown, unlike B4A's Msgbox, which is modal and waits
        // until the user closes it.
        anywheresoftware.b4a.Msgbox.show(message, title, ba);
    }
}
