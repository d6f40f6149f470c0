/*
 * Drives main's screen under Robolectric. A new app process starts at the host's time before each
 * test. Each test clicks views, touches the panel or lets looper time pass through AppDriver.
 * Results are read from the activity's views, main's static fields, the settings files, the latest
 * wake lock and the interstitial's ready flag. Timed behaviour is checked on both sides of each
 * change.
 */
package net.calvedex.Wall_Clock_Gold;

import static net.calvedex.Wall_Clock_Gold.AppDriver.shown;
import static net.calvedex.Wall_Clock_Gold.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import anywheresoftware.b4a.B4AMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private AppDriver app;
    private main a;

    @Before
    public void startApp() throws Exception {
        app = new AppDriver(System.currentTimeMillis());
        a = app.start();
    }

    /**
     * Lets downloads in flight end so none reaches the next test's process.
     */
    @After
    public void settle() {
        app.settle();
    }

    /**
     * Reads a settings file main wrote. Files.readString throws if it is absent.
     */
    private String file(String name) throws Exception {
        return Files.readString(new File(a.getFilesDir(), name).toPath());
    }

    private void assertControls(boolean visible) {
        assertEquals(visible, shown(a._info.getObject()));
        assertEquals(visible, shown(a._ipadres.getObject()));
        assertEquals(visible, shown(a._tempkeusafbeelding.getObject()));
        assertEquals(visible, shown(a._tijdkeusafbeelding.getObject()));
    }

    @Test
    public void startLoadsTheLayoutPanelScreenValuesLanguageAndProgram() {
        assertSame(a, main.mostCurrent);
        // The banner and the black screensaver view hang on the activity's root layout, and the
        // panel covers all of it.
        assertSame(a.layout, a._weerbannertoon.getObject().getParent());
        assertSame(a.layout, a._schermzwart.getObject().getParent());
        assertEquals(a.layout.getWidth(), a._panel.getObject().getWidth());
        assertEquals(a.layout.getHeight(), a._panel.getObject().getHeight());
        assertEquals(1.0, main._beeldscherm_schaal, 0);
        assertEquals(160.0, main._beeldscherm_dpi, 0);
        assertEquals(Locale.getDefault().getLanguage(), main._taal);
        assertEquals("Sunday", main._weekdag[0]);
        assertEquals("Sunday", main._weekdag[7]);
        assertFalse(shown(a._schermzwart.getObject()));
        assertFalse(shown(a._infotekst.getObject()));
        assertTrue(shown(a._adbanner.getObject()));
    }

    @Test
    public void settingsAreWrittenWithDefaultsAndChoicesSurviveARestart() throws Exception {
        assertEquals("c", file("Temperatuur.txt"));
        assertEquals("24", file("Tijd.txt"));
        app.waitForWeather();
        a._tempkeusafbeelding.getObject().performClick();
        a._tijdkeusafbeelding.getObject().performClick();

        // restart tears down the activity and the process state but keeps the files, so f and 12
        // here can only come from the files.
        a = app.restart();
        assertEquals("f", main._eenheid);
        assertEquals("12", main._uitvoerformaat);
        assertEquals("temparatuur-f.png", app.assetOf(a._tempkeusafbeelding.getObject()));
        assertEquals("tijd-12.png", app.assetOf(a._tijdkeusafbeelding.getObject()));
        assertTrue(shown(a._ampm.getObject()));
    }

    @Test
    public void touchShowsTheControlsForFiveSeconds() {
        // Shown at start, still shown after 3 s on the looper's clock, hidden after 4 s.
        assertControls(true);
        app.pass(Duration.ofSeconds(3));
        assertControls(true);
        app.pass(Duration.ofSeconds(1));
        assertControls(false);

        // After a touch: shown at 1 s and 4 s, hidden at 5 s.
        app.touch();
        app.pass(Duration.ofSeconds(1));
        assertControls(true);
        app.pass(Duration.ofSeconds(3));
        assertControls(true);
        app.pass(Duration.ofSeconds(1));
        assertControls(false);
    }

    @Test
    public void adsCountDownAndStopOrRestartOnTouch() {
        // The countdown starts at 120 once the weather shows, and day 1's lowest temperature is
        // hidden while the banner shows.
        app.waitForWeather();
        assertEquals("Advertising stops after: 120", text(a._reclametellertoon.getObject()));
        assertFalse("the lowest temperatures make room", shown(a._minimum_temperatuur_toon[1].getObject()));
        app.pass(Duration.ofSeconds(1));
        assertEquals("Advertising stops after: 119", text(a._reclametellertoon.getObject()));
        // 118 s in, the text reads 2. One second later the banner, counter and stop button hide
        // and day 5's low shows.
        app.pass(Duration.ofSeconds(117));
        assertEquals("Advertising stops after: 2", text(a._reclametellertoon.getObject()));
        app.pass(Duration.ofSeconds(1));
        assertFalse(shown(a._adbanner.getObject()));
        assertFalse(shown(a._reclametellertoon.getObject()));
        assertFalse(shown(a._stopreclame.getObject()));
        assertTrue(shown(a._minimum_temperatuur_toon[5].getObject()));

        // 29 is accepted as well as 30, so the check holds whether or not a tick ran since the
        // touch.
        app.touch();
        app.pass(Duration.ofSeconds(1));
        assertTrue(shown(a._adbanner.getObject()));
        assertTrue(main._advertentieteller >= 29);
        app.pass(Duration.ofSeconds(1));
        assertTrue(text(a._reclametellertoon.getObject()).matches("Advertising stops after: (30|29)"));

        app.pass(Duration.ofSeconds(4));
        // Stop zeroes the counter at once. Two seconds later the banner is still hidden, so the
        // ads stay off.
        a._stopreclame.getObject().performClick();
        assertEquals(0, main._advertentieteller);
        assertFalse(shown(a._adbanner.getObject()));
        assertFalse(shown(a._reclametellertoon.getObject()));
        assertTrue(shown(a._minimum_temperatuur_toon[1].getObject()));
        app.pass(Duration.ofSeconds(2));
        assertFalse(shown(a._adbanner.getObject()));
    }

    @Test
    public void activityClickShowsTheInterstitialAndReloadsItWhileTheBannerShows() {
        // Showing the interstitial clears its ready flag. Running the looper lets it load again.
        assertTrue(a._iad.getReady());
        a.layout.performClick();
        assertFalse("shown", a._iad.getReady());
        app.pass(Duration.ZERO);
        assertTrue("loaded again after closing", a._iad.getReady());

        // With the banner stopped, the flag stays false after the looper runs, so the reload
        // happens only while the banner shows.
        a._stopreclame.getObject().performClick();
        a.layout.performClick();
        app.pass(Duration.ZERO);
        assertFalse(a._iad.getReady());
    }

    @Test
    public void infoShowsTheTextAndAClickOnTheTextHidesIt() {
        // The text is placed at 30% of the layout height with integer division: a height of 800
        // gives a top of 240.
        a._info.getObject().performClick();
        View info = a._infotekst.getObject();
        assertTrue(shown(info));
        assertEquals(a.layout.getHeight() * 30 / 100, ((anywheresoftware.b4a.BALayout.LayoutParams) info.getLayoutParams()).top);
        assertTrue(text(info).length() > 0);
        info.performClick();
        assertFalse(shown(info));
    }

    @Test
    public void screensaverBlacksTheScreenForOneSecondEveryTenMinutes() {
        // At 599 s the black view is hidden, at 600 s it covers the layout, and one second later
        // it is gone.
        app.pass(Duration.ofSeconds(599));
        assertFalse(shown(a._schermzwart.getObject()));
        app.pass(Duration.ofSeconds(1));
        View black = a._schermzwart.getObject();
        assertTrue(shown(black));
        assertEquals(a.layout.getWidth(), black.getLayoutParams().width);
        assertEquals(a.layout.getHeight(), black.getLayoutParams().height);
        app.pass(Duration.ofSeconds(1));
        assertFalse(shown(black));
    }

    @Test
    public void pauseStopsTheTimersAndReleasesTheScreenAndResumeRestartsThem() {
        app.pass(Duration.ofSeconds(6));
        // pause releases the wake lock and stops the countdown: three paused seconds leave
        // _advertentieteller unchanged.
        app.controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        int countdown = main._advertentieteller;
        app.pass(Duration.ofSeconds(3));
        assertEquals(countdown, main._advertentieteller);

        // After resume the lock is held again, one second takes exactly one off the countdown, and
        // a touch still brings back the controls.
        app.controller.resume();
        app.pass(Duration.ofSeconds(1));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(countdown - 1, main._advertentieteller);
        app.touch();
        app.pass(Duration.ofSeconds(1));
        assertControls(true);
    }

    @Test
    public void backKeyFinishesAndAddedMenuItemsFormTheOptionsMenu() {
        // A menu item added at run time becomes the first entry of the options menu.
        B4AMenuItem item = new B4AMenuItem();
        item.title = "Settings";
        item.eventName = "mnuSettings";
        a.addMenuItem(item);
        RoboMenu menu = new RoboMenu(a);
        assertTrue(a.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.getItem(0).getTitle().toString());

        // Back arrives as a down and then an up event, and the activity is finishing afterwards.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
