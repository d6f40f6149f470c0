// Replacement of the B4A core library's layout values (Common.GetDeviceLayoutValues), written for this project.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;

    // Diagonal in inches, taking 160 pixels per inch at scale 1.
    public double getApproximateScreenSize() {
        return Math.sqrt((double) Width * Width + (double) Height * Height) / (160.0 * Scale);
    }
}
