// Replacement of the HttpUtils2 service module, written for this project from main.java's calls:
// downloads on a background thread, result handed back to the job on the main thread.
package net.calvedex.Wall_Clock_Gold;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
    private static final int TIMEOUT_MS = 30000;

    public static String _process_globals() {
        return "";
    }

    // GETs job._link; then, on the main thread, sets job._success (2xx only) and raises jobdone.
    public static void _submitjob(httpjob job) {
        // The link is read now, on the caller's thread, so a later change to job._link does not
        // reach this download.
        String url = job._link;
        Thread thread = new Thread(() -> {
            byte[] body = null;
            boolean success = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    int code = connection.getResponseCode();
                    // Only a 2xx body is read. Any other status leaves body null and success
                    // false, and jobdone is still raised.
                    if (code >= 200 && code < 300) {
                        try (InputStream in = connection.getInputStream()) {
                            body = in.readAllBytes();
                        }
                        success = true;
                    } else {
                        BA.LogInfo("Download failed: " + url + " (HTTP " + code + ")");
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                BA.LogInfo("Download failed: " + url + " (" + e + ")");
            }
            // Effectively final copies, which the posted lambda needs.
            byte[] result = body;
            boolean ok = success;
            // The job's fields are written and jobdone is raised on the main looper, never on the
            // download thread.
            BA.handler.post(() -> {
                job.body = result;
                job._success = ok;
                job.ba.raiseEvent(job, "jobdone", job);
            });
        }, "httpjob");
        // Daemon, so a download still running does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }
}
