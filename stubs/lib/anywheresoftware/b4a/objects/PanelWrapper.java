// Replacement of the B4A core library's PanelWrapper (a BALayout panel), written for this project.
package anywheresoftware.b4a.objects;

import android.content.Context;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
    @Override
    protected BALayout createView(Context context) {
        return new BALayout(context);
    }

    // Besides the click, raises <event>_touch(action, x, y); the touch is consumed when the sub returns true.
    @Override
    void wireEvents(BA ba, String eventName) {
        super.wireEvents(ba, eventName);
        String event = eventName.toLowerCase(BA.cul) + "_touch";
        if (ba.subExists(event)) {
            view.setOnTouchListener((v, e) -> {
                Object result = ba.raiseEvent2(v, false, event, false, e.getAction(), e.getX(), e.getY());
                return Boolean.TRUE.equals(result);
            });
        }
    }
}
