// Replacement of the B4A core library's ViewWrapper (base of the view wrappers), written for this project.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * Holds one view, set by Initialize or adopt, and moves it through its BALayout.LayoutParams; this
 * stub wires only click, unlike B4A, which also raises LongClick.
 */
public abstract class ViewWrapper<T extends View> {
    public static int lastId;
    protected T view;

    protected abstract T createView(Context context);

    public void Initialize(BA ba, String eventName) {
        view = createView(ba.context);
        wireEvents(ba, eventName);
    }

    // Takes over a view made elsewhere (LoadLayout) and wires its events.
    @SuppressWarnings("unchecked")
    void adopt(View existing, BA ba, String eventName) {
        view = (T) existing;
        wireEvents(ba, eventName);
    }

    void wireEvents(BA ba, String eventName) {
        String event = eventName.toLowerCase(BA.cul);
        if (ba.subExists(event + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, event + "_click"));
        }
    }

    public T getObject() {
        return view;
    }

    private BALayout.LayoutParams layoutParams() {
        return (BALayout.LayoutParams) view.getLayoutParams();
    }

    public void setTop(int top) {
        layoutParams().top = top;
        view.requestLayout();
    }

    public void setLeft(int left) {
        layoutParams().left = left;
        view.requestLayout();
    }

    public void setWidth(int width) {
        layoutParams().width = width;
        view.requestLayout();
    }

    public void setHeight(int height) {
        layoutParams().height = height;
        view.requestLayout();
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void BringToFront() {
        view.bringToFront();
    }
}
