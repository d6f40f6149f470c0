// Replacement of the B4A core library's LabelWrapper (a TextView), written for this project.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class LabelWrapper extends ViewWrapper<TextView> {
    @Override
    protected TextView createView(Context context) {
        return new TextView(context);
    }

    public void setText(CharSequence text) {
        view.setText(text);
    }

    // Size in sp.
    public void setTextSize(float size) {
        view.setTextSize(size);
    }

    public void setTextColor(int color) {
        view.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        view.setTypeface(typeface);
    }

    public void setGravity(int gravity) {
        view.setGravity(gravity);
    }
}
