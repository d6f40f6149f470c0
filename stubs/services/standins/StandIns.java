// Stand-ins for the web services that main.java calls: https://api.ipify.org (the
// caller's own address), http://www.ip-api.com/json/<ip> (the place of an address)
// and http://api.openweathermap.org/data/2.5/weather and /forecast (computed weather).
// A stand-in written for this project from main.java's calls; it is not the real
// services and copies none of them. Test code only: listens on 127.0.0.1 ports 80 and 443.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-ins once per JVM: {@code StandIns.start()}; {@code StandIns.stop()} takes them
 * down again, as when the services can't be reached. An unreadable place table answers 500.
 * Reads the system properties {@code standin.keystore} and {@code standin.password}
 * (PKCS12 key pair for HTTPS, read at start) and {@code standin.places} (the place
 * table of ip-api, read on each request; default stubs/services/places.csv).
 */
public final class StandIns {
    private static final String HOST = "127.0.0.1";
    private static final long HOUR_MS = 3_600_000L;
    private static final long SLOT_MS = 3 * HOUR_MS;
    private static final DateTimeFormatter DT_TXT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private static boolean started;
    private static HttpServer running;
    private static HttpsServer runningSecure;

    private StandIns() {
    }

    /** Starts both servers; a second call (also from another class loader) does nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            SSLContext ssl = sslContext();   // first, so that a missing key binds no port
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = null;
            try {
                http = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
                http.createContext("/", StandIns::handleHttp);
                http.setExecutor(pool);
            } catch (BindException e) {
                // already running (started from another class loader)
            }
            HttpsServer https = null;
            try {
                https = HttpsServer.create(new InetSocketAddress(HOST, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", StandIns::handleHttps);
                https.setExecutor(pool);
            } catch (BindException e) {
                // already running
            }
            // The servers' dispatcher threads take the daemon status of the thread that starts them.
            HttpServer h = http;
            HttpsServer s = https;
            Thread starter = new Thread(() -> {
                if (h != null) {
                    h.start();
                }
                if (s != null) {
                    s.start();
                }
            }, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = h;
            runningSecure = s;
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** Stops the servers that start() bound, as when the services can't be reached. */
    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
        }
        if (runningSecure != null) {
            runningSecure.stop(0);
        }
        running = null;
        runningSecure = null;
        started = false;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore");
        String password = System.getProperty("standin.password");
        if (path == null || password == null) {
            throw new IllegalStateException("system properties standin.keystore and standin.password are needed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- routing ----

    private static void handleHttps(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().equals("/")) {
                // api.ipify.org: the caller's own address
                send(ex, 200, "text/plain; charset=utf-8", ex.getRemoteAddress().getAddress().getHostAddress());
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "stand-in error: " + e);
        }
    }

    private static void handleHttp(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // The appid key is never checked; OpenWeatherMap answers 401 without a valid one.
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/json/")) {
                send(ex, 200, "application/json; charset=utf-8", ipApi(path.substring(6)));
            } else if (path.equals("/data/2.5/weather") || path.equals("/data/2.5/forecast")) {
                Double lat = number(q.get("lat"), 90);
                Double lon = number(q.get("lon"), 180);
                if (lat == null || lon == null) {
                    send(ex, 400, "application/json; charset=utf-8",
                            "{\"cod\":\"400\",\"message\":\"wrong " + (lat == null ? "latitude" : "longitude") + "\"}");
                    return;
                }
                // Any units but imperial give Celsius here; OpenWeatherMap gives Celsius only for
                // metric and Kelvin by default.
                boolean imperial = "imperial".equals(q.get("units"));
                long now = System.currentTimeMillis();
                String body = path.endsWith("weather")
                        ? current(lat, lon, imperial, now)
                        : forecast(lat, lon, imperial, now);
                send(ex, 200, "application/json; charset=utf-8", body);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "stand-in error: " + e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Double number(String s, double limit) {
        try {
            double d = Double.parseDouble(s.trim());
            return Math.abs(d) <= limit ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- ip-api.com ----

    private record Place(long first, long last, String city, String countryCode, String lat, String lon) {
    }

    /** The fields that main asks for: city, countryCode, lat and lon. */
    private static String ipApi(String ip) {
        long address = ipv4(ip);
        Place place = null;
        for (Place p : places()) {
            if (address >= p.first && address <= p.last) {
                place = p;
                break;
            }
        }
        if (place == null) {
            // For an address it can't place, ip-api answers status fail with a message, and for an
            // empty one it looks up the caller; here both give an empty object.
            return "{}";
        }
        // Only these four fields come back, whatever the fields parameter asks; ip-api also sends
        // status, country, region, timezone and more.
        return "{\"city\":" + str(place.city) + ",\"countryCode\":" + str(place.countryCode)
                + ",\"lat\":" + place.lat + ",\"lon\":" + place.lon + "}";
    }

    /** The address as an unsigned number, or -1 if it is no dotted IPv4 address. */
    private static long ipv4(String s) {
        String[] parts = s.trim().split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return -1;
            }
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    /** The place table, read from the file named by standin.places (default stubs/services/places.csv). */
    private static List<Place> places() {
        List<Place> list = new ArrayList<>();
        Path file = Path.of(System.getProperty("standin.places", "stubs/services/places.csv"));
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);   // answered with 500: the service can't look addresses up
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] c = line.split(",");
            if (c.length != 6) {
                continue;
            }
            try {
                long first = ipv4(c[0]);
                long last = ipv4(c[1]);
                if (first < 0 || last < 0) {
                    continue;
                }
                list.add(new Place(first, last, c[2].trim(), c[3].trim(),
                        new BigDecimal(c[4].trim()).toPlainString(), new BigDecimal(c[5].trim()).toPlainString()));
            } catch (NumberFormatException e) {
                // skip a malformed line
            }
        }
        return list;
    }

    // ---- openweathermap.org ----

    /** One condition: description (no comma or quote) and icon number. */
    private record Sky(String description, String icon) {
    }

    private static final Sky CLEAR = new Sky("clear sky", "01");
    private static final Sky FEW = new Sky("few clouds", "02");
    private static final Sky SCATTERED = new Sky("scattered clouds", "03");
    private static final Sky BROKEN = new Sky("broken clouds", "04");
    private static final Sky SHOWER = new Sky("shower rain", "09");
    private static final Sky RAIN = new Sky("moderate rain", "10");
    private static final Sky THUNDER = new Sky("thunderstorm", "11");
    private static final Sky SNOW = new Sky("snow", "13");
    private static final Sky MIST = new Sky("mist", "50");
    /** Weighted choice: clear 4, few 3, scattered 3, broken 3, shower 2, rain 2, thunder 1, snow 1, mist 1. */
    private static final Sky[] CHOICES = {CLEAR, CLEAR, CLEAR, CLEAR, FEW, FEW, FEW, SCATTERED, SCATTERED,
        SCATTERED, BROKEN, BROKEN, BROKEN, SHOWER, SHOWER, RAIN, RAIN, THUNDER, SNOW, MIST};

    /** The weather of one place at one moment, in °C. */
    private static final class Weather {
        double temp;
        double spread;
        Sky sky;
        boolean day;
        int pressure;
    }

    /**
     * This weather is made up, not observed. The same 0.1° cell and 3-hour UTC slot always give
     * the same pressure and sky draw. Temperature follows latitude, season, solar hour and a daily
     * noise.
     */
    private static Weather weather(double lat, double lon, long millis) {
        long latKey = Math.round(lat * 10);
        long lonKey = Math.round(lon * 10);
        long h = hash(latKey, lonKey, Math.floorDiv(millis, SLOT_MS));
        long dayHash = hash(latKey, lonKey, Math.floorDiv(millis, 24 * HOUR_MS) + 1_000_003L);
        ZonedDateTime utc = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC);
        double solarHour = Math.floorMod(millis, 24 * HOUR_MS) / (double) HOUR_MS + lon / 15;
        solarHour = ((solarHour % 24) + 24) % 24;

        double absLat = Math.abs(lat);
        double mean = 27 - 0.1 * absLat - 0.005 * lat * lat;            // colder towards the poles
        double season = -Math.cos(2 * Math.PI * (utc.getDayOfYear() - 20) / 365.25); // -1 in mid-January
        if (lat < 0) {
            season = -season;                                           // southern seasons flipped
        }
        double daily = 4 * Math.cos(2 * Math.PI * (solarHour - 15) / 24); // warmest at 15 h solar time
        double noise = (Math.floorMod(dayHash, 1000) / 1000.0 - 0.5) * 3;

        Weather w = new Weather();
        w.temp = mean + 0.12 * absLat * season + daily + noise;
        w.spread = 0.3 + Math.floorMod(h >>> 24, 15) / 10.0;
        Sky sky = CHOICES[(int) Math.floorMod(h, (long) CHOICES.length)];
        if (sky == SNOW && w.temp >= 1) {
            sky = RAIN;
        } else if ((sky == RAIN || sky == SHOWER || sky == THUNDER) && w.temp < 1) {
            sky = SNOW;
        }
        w.sky = sky;
        w.day = solarHour >= 6 && solarHour < 18;
        w.pressure = 1013 + (int) Math.floorMod(h >>> 8, 25L) - 12;
        return w;
    }

    private static String current(double lat, double lon, boolean imperial, long now) {
        Weather w = weather(lat, lon, now);
        // This has far fewer fields than OpenWeatherMap, which also sends coord, wind, name and
        // more.
        return "{\"weather\":[" + sky(w) + "]"
                + ",\"base\":\"stations\""
                + ",\"main\":{\"temp\":" + temp(w.temp, imperial)
                + ",\"pressure\":" + w.pressure + "}}";
    }

    // main cuts the answer at commas and knows a piece by its start, so each marker follows a
    // comma: dt before dt_txt, temp before temp_min, description before icon; pressure ends temp_max.
    private static String forecast(double lat, double lon, boolean imperial, long now) {
        // OpenWeatherMap's forecast also carries cod, cnt and city; only list is given here.
        StringBuilder sb = new StringBuilder("{\"list\":[");
        long first = (Math.floorDiv(now, SLOT_MS) + 1) * SLOT_MS;   // the next 3-hour UTC boundary
        for (int i = 0; i < 40; i++) {
            long t = first + i * SLOT_MS;
            Weather w = weather(lat, lon, t);
            sb.append(i > 0 ? "," : "")
                    .append("{\"dt\":").append(t / 1000)
                    .append(",\"dt_txt\":\"").append(DT_TXT.format(Instant.ofEpochMilli(t))).append('"')
                    .append(",\"main\":{\"temp\":").append(temp(w.temp, imperial))
                    .append(",\"temp_min\":").append(temp(w.temp - w.spread, imperial))
                    .append(",\"temp_max\":").append(temp(w.temp + w.spread, imperial))
                    .append(",\"pressure\":").append(w.pressure).append('}')
                    .append(",\"weather\":[").append(sky(w)).append("]}");
        }
        return sb.append("]}").toString();
    }

    private static String sky(Weather w) {
        return "{\"description\":" + str(w.sky.description) + ",\"icon\":\"" + w.sky.icon + (w.day ? "d" : "n") + "\"}";
    }

    private static String temp(double celsius, boolean imperial) {
        return num(imperial ? celsius * 9 / 5 + 32 : celsius);
    }

    /** Plain decimal, '.' separator, at most 2 decimals, no exponent. */
    private static String num(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String str(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static long hash(long a, long b, long c) {
        long x = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL + c * 0x165667B19E3779F9L;
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        return x ^ (x >>> 31);
    }
}
