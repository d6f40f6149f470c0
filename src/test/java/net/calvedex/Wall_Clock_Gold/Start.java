package net.calvedex.Wall_Clock_Gold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: runs the activity main in Robolectric, its host here, with the stand-ins for the web
 * services, lets -Dseconds=N (default 10) pass on the app's clock, prints what each visible view shows and
 * saves a screenshot to target/screen.png. Not part of the test run: `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver(System.currentTimeMillis());
        app.start();
        // Seconds on the app's clock, taken from -Dseconds; default 10.
        long seconds = Long.getLong("seconds", 10);
        // Stops early once the app has ended itself.
        for (long s = 0; s < seconds && !app.exited; s++) {
            app.pass(Duration.ofSeconds(1));
        }
        if (app.exited) {
            System.out.println("The app ended (ExitApplication).");
        }
        ViewGroup screen = app.activity.layout;
        System.out.println("Screen after " + seconds + " s:");
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            // Hidden views, views of zero width and web views are skipped.
            if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view instanceof WebView) {
                continue;
            }
            // Views with an id greater than 0 are named by their resource entry; others by their
            // class.
            String name = view.getId() > 0 ? app.activity.getResources().getResourceEntryName(view.getId())
                    : view.getClass().getSimpleName();
            String shows = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\""
                    : view instanceof ImageView ? "image " + app.assetOf((ImageView) view) : "";
            System.out.println(String.format("  %-26s at %4d,%4d  %s", name, view.getLeft(), view.getTop(), shows));
        }
        View root = app.activity.getWindow().getDecorView();
        // Sized to the decor view, so the picture covers the whole window.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
