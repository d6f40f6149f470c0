// Replacement of the StringFunctions library (adr.stringfunctions), written for this project from
// main.java's calls. The scrambled member names are the ones main.java uses.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    // Length.
    public long _vvv7(String s) {
        return s.length();
    }

    // The first n characters (all of s when shorter).
    public String _vvv6(String s, long n) {
        return s.substring(0, (int) Math.max(0, Math.min(n, s.length())));
    }

    // The last n characters (all of s when shorter).
    public String _vvvvv7(String s, long n) {
        return s.substring(s.length() - (int) Math.max(0, Math.min(n, s.length())));
    }

    // The text after the first start up to the next end ("" without start, the rest without end).
    public String _vvvv6(String s, String start, String end) {
        int i = s.indexOf(start);
        if (i < 0) {
            return "";
        }
        int from = i + start.length();
        int to = s.indexOf(end, from);
        return to < 0 ? s.substring(from) : s.substring(from, to);
    }

    // The number that the digits of s make; 0 when there are none.
    public double _vvvvvvv6(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }
}
