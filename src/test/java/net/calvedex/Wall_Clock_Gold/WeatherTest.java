/*
 * Checks how main finds its place and shows the weather, using the place and weather services that
 * StandIns starts. A test may point the place service at a one-row CSV through the standin.places
 * property before starting the app. Expected values come from asking the weather service the same
 * URL main builds and pulling values out of the JSON by regex. Failures show through
 * AppDriver.exited, the latest alert dialog or the error panel.
 */
package net.calvedex.Wall_Clock_Gold;

import static net.calvedex.Wall_Clock_Gold.AppDriver.shown;
import static net.calvedex.Wall_Clock_Gold.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private AppDriver app;

    /**
     * Some tests stop the services or set standin.places. Clearing the property and starting the
     * services again keeps that from reaching the next test.
     */
    @After
    public void servicesBack() {
        app.settle();
        System.clearProperty("standin.places");
        StandIns.start();
    }

    private main startAt(long deviceTime) throws Exception {
        app = new AppDriver(deviceTime);
        return app.start();
    }

    /** Makes the place service find 127.0.0.1 at that place. */
    private static void placeOfThisMachine(String city, String country, String lat, String lon) throws Exception {
        // One row: the address twice, then city, country, latitude and longitude as text. The file
        // is deleted when the JVM exits.
        File table = File.createTempFile("places", ".csv");
        table.deleteOnExit();
        Files.writeString(table.toPath(), "127.0.0.1,127.0.0.1," + city + "," + country + "," + lat + "," + lon + "\n");
        System.setProperty("standin.places", table.getPath());
    }

    /** What the weather service answers main for the place main found. */
    private static String weatherService(String kind) throws Exception {
        // Uses the same fields main filled after finding the place, so the answer matches main's
        // request if the service answers alike twice.
        String url = "http://api.openweathermap.org/data/2.5/" + kind + "?lat=" + main._breedte_graadgetal + "&lon="
                + main._lengte_graadgetal + "&mode=json&units=metric&lang=" + main._landcode + "&APPID=" + main._apikey;
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Group 1 of each match, in order. The forecast test relies on lists from different patterns
     * lining up by position.
     */
    private static List<String> all(String regex, String text) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    /**
     * Full weekday name in the default locale with its first letter upper-cased, so monday becomes
     * Monday.
     */
    private static String dayName(LocalDate date) {
        String name = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    @Test
    public void placeFallsBackToKampenWhenTheAddressIsUnknown() throws Exception {
        // No table is set, so the address has no place and main uses its fallback.
        main a = startAt(System.currentTimeMillis());
        assertEquals("Kampen", text(a._stadtoon.getObject()));
        assertEquals("IP nr.: 127.0.0.1", text(a._ipadres.getObject()));
        assertEquals("nl", main._landcode);
        assertEquals("52.5621", main._breedte_graadgetal);
    }

    @Test
    public void placeOfTheAddressIsShown() throws Exception {
        placeOfThisMachine("Zwolle", "NL", "52.5168", "6.083");
        main a = startAt(System.currentTimeMillis());
        assertEquals("Zwolle", text(a._stadtoon.getObject()));
        assertEquals("52.5168", main._breedte_graadgetal);
        assertEquals("6.083", main._lengte_graadgetal);
    }

    @Test
    public void currentWeatherShowsRoundedTemperatureDescriptionAndIcon() throws Exception {
        main a = startAt(System.currentTimeMillis());
        app.waitForWeather();
        String answer = weatherService("weather");
        // The shown value is a whole number, so it may differ from the service's temperature by
        // rounding, and the check allows 1.0.
        double temp = Double.parseDouble(all("\"temp\":([-0-9.]+)", answer).get(0));
        String shownTemp = text(a._temperatuurgetal.getObject());
        assertTrue(shownTemp, shownTemp.matches("-?\\d+\u00b0"));
        assertEquals(temp, Double.parseDouble(shownTemp.replace("\u00b0", "")), 1.0);
        assertEquals(all("\"description\":\"([^\"]*)\"", answer).get(0), text(a._weerbeschrijvingtekst.getObject()));
        String icon = all("\"icon\":\"([^\"]*)\"", answer).get(0);
        // The icon view is matched by bitmap against the assets, so the service's icon code plus
        // .png must be an asset.
        assertEquals(icon + ".png", app.assetOf(a._weerafbeeldingicon.getObject()));
    }

    @Test
    public void forecastShowsEachDaysHighestAndLowestFromToday() throws Exception {
        placeOfThisMachine("Singapore", "SG", "1.29", "103.85");
        main a = startAt(System.currentTimeMillis());
        app.waitForWeather();
        String answer = weatherService("forecast");
        // Index e in dates, mins, maxs and icons is read as the same forecast entry. dates keeps
        // only the part before the space.
        List<String> dates = all("\"dt_txt\":\"([0-9-]+) ", answer);
        List<String> mins = all("\"temp_min\":([-0-9.]+)", answer);
        List<String> maxs = all("\"temp_max\":([-0-9.]+)", answer);
        List<String> icons = all("\"icon\":\"([^\"]*)\"", answer);
        List<String> days = new ArrayList<>();
        for (String date : dates) {
            if (!days.contains(date)) {
                days.add(date);
            }
        }
        // main reads the forecast as text, entry after entry: a day takes in its own readings and,
        // from the second day on, the reading just before its first one.
        for (int i = 1; i <= 5; i++) {
            String day = days.get(i - 1);
            int from = dates.indexOf(day) - (i == 1 ? 0 : 1);
            // Both start outside any reading, so the first reading sets them.
            double low = 1000;
            double high = -1000;
            List<String> dayIcons = new ArrayList<>();
            for (int e = from; e <= dates.lastIndexOf(day); e++) {
                low = Math.min(low, Double.parseDouble(mins.get(e)));
                high = Math.max(high, Double.parseDouble(maxs.get(e)));
                dayIcons.add(icons.get(e) + ".png");
            }
            assertEquals(day, main._datumnummers[i]);
            // The expected text uses the same Round2 to 0 places and NumberToString, followed by a
            // degree sign.
            assertEquals(BA.NumberToString(Common.Round2(high, 0)) + "\u00b0", text(a._maximum_temperatuur_toon[i].getObject()));
            assertEquals(BA.NumberToString(Common.Round2(low, 0)) + "\u00b0", text(a._minimum_temperatuur_toon[i].getObject()));
            // The shown icon must be one of that day's reading icons.
            assertTrue(dayIcons.contains(app.assetOf(a._dagweerdetailiconfile[i].getObject())));
        }
        LocalDate today = LocalDate.now();
        // Column 1 is today when the forecast's first date is today, otherwise tomorrow, and
        // column 5 is four days later.
        LocalDate first = days.get(0).equals(today.toString()) ? today : today.plusDays(1);
        assertEquals(dayName(first), text(a._dagweerdetailitem[1].getObject()));
        assertEquals(dayName(first.plusDays(4)), text(a._dagweerdetailitem[5].getObject()));
    }

    @Test
    public void forecastStartsTomorrowWhenItsFirstDateIsNotToday() throws Exception {
        // The device clock is two days ahead of the host. Column 1 is expected to be the day after
        // the device date.
        long deviceTime = System.currentTimeMillis() + 2 * DAY;
        main a = startAt(deviceTime);
        app.waitForWeather();
        LocalDate deviceDay = LocalDate.now().plusDays(2);
        assertEquals(dayName(deviceDay.plusDays(1)), text(a._dagweerdetailitem[1].getObject()));
        assertEquals(dayName(deviceDay.plusDays(5)), text(a._dagweerdetailitem[5].getObject()));
    }

    @Test
    public void temperatureChoiceSwitchesSavesAndReloadsInFahrenheit() throws Exception {
        main a = startAt(System.currentTimeMillis());
        app.waitForWeather();
        // Worked example: 20° becomes 68 °F. A shown Celsius value is off by up to 0.5, which is
        // 0.9 °F, and the Fahrenheit value is rounded too, so 1.5 covers both.
        double celsius = Double.parseDouble(text(a._temperatuurgetal.getObject()).replace("\u00b0", ""));
        a._tempkeusafbeelding.getObject().performClick();
        assertEquals("f", Files.readString(new File(a.getFilesDir(), "Temperatuur.txt").toPath()));
        assertEquals("temparatuur-f.png", app.assetOf(a._tempkeusafbeelding.getObject()));
        double fahrenheit = celsius * 9 / 5 + 32;
        // waitUntil runs the looper and gives the reload real time until _temperatuur holds the
        // new value.
        app.waitUntil(() -> Math.abs(main._temperatuur - fahrenheit) <= 1.5);
        assertEquals(BA.NumberToString(main._temperatuur) + "\u00b0", text(a._temperatuurgetal.getObject()));
    }

    @Test
    public void weatherIsRefreshedEveryTwentyMinutes() throws Exception {
        main a = startAt(System.currentTimeMillis());
        app.waitForWeather();
        // Blanking both texts makes a redraw visible: still blank after 19 minutes, filled again
        // after 20.
        a._temperatuurgetal.setText("");
        a._weeknummergetaltoon.setText("");
        app.pass(Duration.ofMinutes(19));
        assertEquals("", text(a._temperatuurgetal.getObject()));
        app.pass(Duration.ofMinutes(1));
        app.waitUntil(() -> text(a._temperatuurgetal.getObject()).endsWith("\u00b0"));
        assertTrue(text(a._weeknummergetaltoon.getObject()).startsWith("Week: "));
    }

    @Test
    public void noAddressEndsTheAppWithAMessage() throws Exception {
        app = new AppDriver(System.currentTimeMillis());
        // The services stop after the driver started them and before main starts, so no address is
        // found. start returns once exited is set.
        StandIns.stop();
        app.start();
        assertTrue(app.exited);
        assertEquals("IP address not found. Check your Internet.", shadowMessage());
    }

    @Test
    public void noPlaceEndsTheAppWithAMessage() throws Exception {
        // A table path that does not exist: the address is known but no place is.
        System.setProperty("standin.places", "/nonexistent/places.csv");
        startAt(System.currentTimeMillis());
        assertTrue(app.exited);
        assertEquals("Can not find your place name. Your IP number: 127.0.0.1", shadowMessage());
    }

    /**
     * Message of the most recent alert dialog shown under Robolectric.
     */
    private static String shadowMessage() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void noWeatherBeforeAnyShowsTheErrorAndEndsAfterTwentySeconds() throws Exception {
        // Latitude and longitude 999 lie outside any valid range, so no weather arrives before
        // anything is shown.
        placeOfThisMachine("Nowhere", "XX", "999", "999");
        main a = startAt(System.currentTimeMillis());
        app.waitUntil(() -> shown(a._foutmeldingsvenster.getObject()));
        assertEquals("Error:\rCan not find today's weather information.", text(a._foutmeldingsvenster.getObject()));
        // The app ends 20 s after the error panel shows: still running at 19 s, ended at 20 s.
        app.pass(Duration.ofSeconds(19));
        assertFalse(app.exited);
        app.pass(Duration.ofSeconds(1));
        assertTrue(app.exited);
    }

    @Test
    public void laterWeatherFailureKeepsTheShownValues() throws Exception {
        main a = startAt(System.currentTimeMillis());
        app.waitForWeather();
        String temperature = text(a._temperatuurgetal.getObject());
        String highest = text(a._maximum_temperatuur_toon[1].getObject());
        main._breedte_graadgetal = "999";   // a latitude the weather service refuses
        // The refresh at 20 minutes fails. 21 more seconds pass the 20-second limit seen above,
        // yet the app stays and the old values remain.
        app.pass(Duration.ofMinutes(20));
        app.pass(Duration.ofSeconds(21));
        assertFalse(app.exited);
        assertFalse(shown(a._foutmeldingsvenster.getObject()));
        assertEquals(temperature, text(a._temperatuurgetal.getObject()));
        assertEquals(highest, text(a._maximum_temperatuur_toon[1].getObject()));
    }
}
