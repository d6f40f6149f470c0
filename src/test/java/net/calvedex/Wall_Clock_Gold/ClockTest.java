/*
 * Checks main's clock and week number through AppDriver. Each test starts a new app process at a
 * chosen device time and reads the clock slots by matching their pictures against the assets. Time
 * moves in one of two ways: on the looper's clock through pass, or by setting the device clock and
 * calling main._kloktoon. _weeknumber is called directly, once under a swapped default time zone.
 */
package net.calvedex.Wall_Clock_Gold;

import static net.calvedex.Wall_Clock_Gold.AppDriver.at;
import static net.calvedex.Wall_Clock_Gold.AppDriver.shown;
import static net.calvedex.Wall_Clock_Gold.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    private AppDriver app;

    /**
     * app stays null when the driver could not be built, and then there is nothing to settle.
     */
    @After
    public void settle() {
        if (app != null) {
            app.settle();
        }
    }

    private main startAt(long deviceTime) throws Exception {
        app = new AppDriver(deviceTime);
        return app.start();
    }

    /**
     * Asset name in that clock slot, or null. As the tests read them, slots 1 and 2 hold the hour,
     * 3 and 4 the minutes, 5 and 6 the seconds, 7 the colon and 8 the dot.
     */
    private String digit(int slot) throws Exception {
        return app.assetOf(app.activity._klokcijfer[slot].getObject());
    }

    @Test
    public void clockShowsTimeDigitsAndDateLineEverySecond() throws Exception {
        main a = startAt(at(2026, 12, 31, 9, 5, 7));
        assertFalse("a one-digit hour hides the first digit", shown(a._klokcijfer[1].getObject()));
        assertEquals("9.png", digit(2));
        assertEquals("0.png", digit(3));
        assertEquals("5.png", digit(4));
        assertEquals("0.png", digit(5));
        assertEquals("7.png", digit(6));
        assertEquals("dubbelepunt.png", digit(7));
        assertEquals("puntje.png", digit(8));
        assertEquals("Thursday 31-12-2026", text(a._datumtoon.getObject()));
        assertFalse(shown(a._ampm.getObject()));

        // One second on the looper's clock turns 7 into 8, so a timer redraws the clock.
        app.pass(Duration.ofSeconds(1));
        assertEquals("8.png", digit(6));
    }

    @Test
    public void timeChoiceSwitchesSavesAndRedraws() throws Exception {
        // At 21:05 the switch shows in the hour: 9 PM in 12-hour form, and 2 and 1 in 24-hour
        // form.
        main a = startAt(at(2026, 12, 31, 21, 5, 7));
        a._tijdkeusafbeelding.getObject().performClick();
        assertEquals("12", main._uitvoerformaat);
        assertEquals("12", Files.readString(new File(a.getFilesDir(), "Tijd.txt").toPath()));
        assertEquals("tijd-12.png", app.assetOf(a._tijdkeusafbeelding.getObject()));
        assertEquals("PM", text(a._ampm.getObject()));
        assertEquals("9.png", digit(2));

        a._tijdkeusafbeelding.getObject().performClick();
        assertEquals("24", Files.readString(new File(a.getFilesDir(), "Tijd.txt").toPath()));
        assertEquals("tijd-24.png", app.assetOf(a._tijdkeusafbeelding.getObject()));
        assertFalse(shown(a._ampm.getObject()));
        assertEquals("2.png", digit(1));
        assertEquals("1.png", digit(2));
    }

    @Test
    public void twelveHourClockAtMidnightNoonAndAfternoon() throws Exception {
        main a = startAt(at(2026, 12, 31, 9, 0, 0));
        a._tijdkeusafbeelding.getObject().performClick();

        // _kloktoon is called by hand after each clock move: 00:30 gives 0 AM, 12:30 gives 12 PM
        // and 13:30 gives 1 PM.
        SystemClock.setCurrentTimeMillis(at(2027, 1, 1, 0, 30, 0));
        main._kloktoon();
        assertEquals("AM", text(a._ampm.getObject()));
        assertFalse(shown(a._klokcijfer[1].getObject()));
        assertEquals("0.png", digit(2));

        SystemClock.setCurrentTimeMillis(at(2027, 1, 1, 12, 30, 0));
        main._kloktoon();
        assertEquals("PM", text(a._ampm.getObject()));
        assertTrue(shown(a._klokcijfer[1].getObject()));
        assertEquals("1.png", digit(1));
        assertEquals("2.png", digit(2));

        SystemClock.setCurrentTimeMillis(at(2027, 1, 1, 13, 30, 0));
        main._kloktoon();
        assertEquals("PM", text(a._ampm.getObject()));
        assertFalse(shown(a._klokcijfer[1].getObject()));
        assertEquals("1.png", digit(2));
    }

    @Test
    public void weekNumberIsShown() throws Exception {
        main a = startAt(at(2026, 12, 31, 10, 0, 0));
        assertEquals("Week: 53", text(a._weeknummergetaltoon.getObject()));
    }

    @Test
    public void weekNumbersAroundTheYearEndAndSummerTime() throws Exception {
        // Friday 1 and Sunday 3 January 2027 still count as week 53, and Monday 4 January starts
        // week 1.
        assertEquals(53, main._weeknumber(at(2027, 1, 1, 12, 0, 0)));
        assertEquals("a Sunday belongs to the week before", 53, main._weeknumber(at(2027, 1, 3, 12, 0, 0)));
        assertEquals(1, main._weeknumber(at(2027, 1, 4, 12, 0, 0)));
        assertEquals(1, main._weeknumber(at(2026, 1, 1, 8, 0, 0)));
        // Restored in finally so the Amsterdam zone cannot reach later tests in this JVM.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
            // Monday 15 and Sunday 21 June 2026 are one week. Near midnight at both ends, under
            // summer time, it stays 25.
            assertEquals("just after midnight in summer time", 25, main._weeknumber(at(2026, 6, 15, 0, 30, 0)));
            assertEquals(25, main._weeknumber(at(2026, 6, 21, 23, 30, 0)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
