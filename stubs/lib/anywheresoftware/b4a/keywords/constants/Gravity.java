// Replacement of the B4A core library's Gravity constants, written for this project.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int FILL = android.view.Gravity.FILL;
}
