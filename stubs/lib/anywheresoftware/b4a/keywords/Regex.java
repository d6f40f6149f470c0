// Replacement of the B4A core library's Regex keywords, written for this project.
package anywheresoftware.b4a.keywords;

public class Regex {
    // Trailing empty parts are kept.
    public static String[] Split(String pattern, String text) {
        return text.split(pattern, -1);
    }
}
