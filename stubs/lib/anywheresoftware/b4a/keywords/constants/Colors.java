// Replacement of the B4A core library's Colors constants, written for this project.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int White = Color.WHITE;
    public static final int Black = Color.BLACK;
    public static final int Cyan = Color.CYAN;
    public static final int Red = Color.RED;
    public static final int Yellow = Color.YELLOW;
    public static final int LightGray = Color.LTGRAY;

    public static int RGB(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }
}
