// Replacement of the HttpUtils2 HttpJob class module, written for this project from main.java's calls.
package net.calvedex.Wall_Clock_Gold;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;

public class httpjob {
    public String _link = "";
    public boolean _success = false;
    BA ba;
    /**
     * Set on the main thread when the download ends. It is null before that, after a failure and
     * after _release, and _getstring then gives "".
     */
    byte[] body;

    /**
     * The name and target are not kept; jobdone is raised through ba on this job.
     */
    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        return "";
    }

    // Starts a GET of url; jobdone is raised with this job when it ends.
    public String _download(String url) {
        _link = url;
        httputils2service._submitjob(this);
        return "";
    }

    public String _getstring() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    public String _release() {
        body = null;
        return "";
    }
}
