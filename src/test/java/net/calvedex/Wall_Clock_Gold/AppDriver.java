package net.calvedex.Wall_Clock_Gold;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standins.StandIns;

/** Runs main under Robolectric as a device would: a new process, the device clock, the looper, the stand-ins. */
class AppDriver {
    ActivityController<main> controller;
    main activity;
    boolean exited;

    /** Lets main's ExitApplication end the app, not the JVM (the test runner still exits as usual). */
    static final class ExitTrap extends SecurityManager {
        /**
         * Every other permission is granted, so installing the trap changes nothing else.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Only an exit called from within B4A's Common is refused. Any other caller, such as
            // the test runner, exits as usual.
            for (StackTraceElement caller : new Throwable().getStackTrace()) {
                if (caller.getClassName().equals("anywheresoftware.b4a.keywords.Common")) {
                    // trappingExit looks for exactly this message.
                    throw new SecurityException("ExitApplication");
                }
            }
        }
    }

    /** A new app process whose device clock reads deviceTime (ms since 1970). */
    AppDriver(long deviceTime) throws Exception {
        // Installed once per JVM; later drivers find the trap already in place.
        if (!(System.getSecurityManager() instanceof ExitTrap)) {
            System.setSecurityManager(new ExitTrap());
        }
        StandIns.start();
        // The app reads this clock, so the device time is set before main is built.
        SystemClock.setCurrentTimeMillis(deviceTime);
        newProcess();
    }

    /** The device time of that local date and time. */
    static long at(int year, int month, int day, int hour, int minute, int second) {
        Calendar time = Calendar.getInstance();
        // clear zeroes the milliseconds. Calendar months count from 0, so at(2026, 12, 31, ...)
        // sets month 11.
        time.clear();
        time.set(year, month - 1, day, hour, minute, second);
        return time.getTimeInMillis();
    }

    /** Ends the activity and its process, then starts the app again (the files stay). */
    main restart() throws Exception {
        settle();
        controller.pause().stop().destroy();
        newProcess();
        return start();
    }

    private static void newProcess() throws Exception {
        // These statics outlive an activity. Without resetting them, the next start would act as a
        // continuation of the old process.
        main.processBA = null;
        main.mostCurrent = null;
        main.previousOne = null;
        main.isFirst = true;
        main.afterFirstLayout = false;
        // processGlobalsRun is private. Resetting it through reflection makes the process globals
        // run again.
        Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.setBoolean(null, false);
    }

    /** Builds main through create, start, resume and visible, and waits for the place. */
    main start() {
        controller = Robolectric.buildActivity(main.class);
        activity = controller.get();
        // setup can reach ExitApplication, for example when no address is found, and that ends the
        // app here instead of failing.
        trappingExit(() -> controller.setup());
        // A non-empty _stadsnaam means the place lookup has finished.
        waitUntil(() -> main.afterFirstLayout && !main._stadsnaam.isEmpty());
        return activity;
    }

    /** A finger put down on the screen (main's touch panel). */
    void touch() {
        // A single down event at (10, 10) with down and event time 0; no up event follows.
        activity._panel.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** Waits until the weather and the forecast are shown. */
    void waitForWeather() {
        // Slot 5 is the last forecast day, so its degree sign means the whole forecast has been
        // drawn.
        waitUntil(() -> text(activity._maximum_temperatuur_toon[5].getObject()).endsWith("\u00b0"));
    }

    /** Lets the downloads in flight end, so that none reaches the next test or process. */
    void settle() {
        untilDownloadsEnd(() -> {
            try {
                // Errors from tasks that run after the assertions are dropped.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // the test is over: what the app still does no longer counts
            }
        });
    }

    /**
     * Gives the downloads real time, running what they hand to the main looper, until none is left.
     * A download may start and end within one pass, so the looper must also have nothing due.
     */
    private void untilDownloadsEnd(Runnable idle) {
        // At most 10 s of real time; a download still running after that is left behind.
        long end = System.currentTimeMillis() + 10000;
        do {
            sleep();
            idle.run();
        } while ((downloading() || !shadowOf(Looper.getMainLooper()).isIdle()) && !exited
                && System.currentTimeMillis() < end);
    }

    private static boolean downloading() {
        // This depends on httputils2service naming its threads "httpjob".
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("httpjob"));
    }

    /** Runs what is due on the main looper until the condition holds, giving downloads real time. */
    void waitUntil(BooleanSupplier condition) {
        // The limit is 15 s of real time, not time on the app's clock.
        long end = System.currentTimeMillis() + 15000;
        while (!exited) {
            // Duration.ZERO runs only what is due now and does not move the app's clock.
            runDue(Duration.ZERO);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep();
        }
    }

    /** Lets time pass on the app's clock, then gives its downloads real time to finish. */
    void pass(Duration time) {
        // The clock moves first so that timers fire; the downloads those timers start then get
        // real time.
        runDue(time);
        untilDownloadsEnd(() -> runDue(Duration.ZERO));
    }

    private void runDue(Duration time) {
        trappingExit(() -> shadowOf(Looper.getMainLooper()).idleFor(time));
    }

    /** Runs the step; main's ExitApplication inside it marks the app as ended. */
    void trappingExit(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            // The cause chain is walked because the exit may arrive wrapped in other exceptions.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException && "ExitApplication".equals(t.getMessage())) {
                    exited = true;
                    return;
                }
            }
            throw e;
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The asset whose picture the image view shows, or null. */
    String assetOf(ImageView view) throws Exception {
        // No drawable, or one that is not a bitmap, gives null.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Compared pixel by pixel with each png and jpg asset. The first match wins, so two
        // identical assets give the first name listed.
        for (String name : activity.getAssets().list("")) {
            if (name.endsWith(".png") || name.endsWith(".jpg")) {
                try (InputStream in = activity.getAssets().open(name)) {
                    if (shown.sameAs(BitmapFactory.decodeStream(in))) {
                        return name;
                    }
                }
            }
        }
        return null;
    }
}
