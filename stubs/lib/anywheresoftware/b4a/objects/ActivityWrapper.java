// Replacement of the B4A core library's ActivityWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActivityWrapper {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;

    private final BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        String event = name.toLowerCase(BA.cul) + "_click";
        if (ba.vg != null && ba.subExists(event)) {
            ba.vg.setOnClickListener(v -> ba.raiseEvent(this, event));
        }
    }

    public void reinitializeForShell(BA ba, String name) {
    }

    // Moves the views of a layout resource into the activity and hands each to main's field "_" + its id name.
    public void LoadLayout(String name, BA ba) throws Exception {
        Context context = ba.context;
        Resources res = context.getResources();
        // Reads an Android layout resource named in lower case, whereas B4A's LoadLayout reads a
        // designer .bal file from the assets; every view is placed at 0,0 with only the resource's
        // width and height.
        int layoutId = res.getIdentifier(name.toLowerCase(BA.cul), "layout", context.getPackageName());
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            children.add(root.getChildAt(i));
        }
        root.removeAllViews();
        for (View child : children) {
            ViewGroup.LayoutParams p = child.getLayoutParams();
            ba.vg.addView(child, new BALayout.LayoutParams(0, 0, p.width, p.height));
            String viewName = res.getResourceEntryName(child.getId());
            Field field = ba.activity.getClass().getField("_" + viewName.toLowerCase(BA.cul));
            ((ViewWrapper<?>) field.get(ba.activity)).adopt(child, ba, viewName);
        }
    }

    public void AddView(View view, int left, int top, int width, int height) {
        ba.vg.addView(view, new BALayout.LayoutParams(left, top, width, height));
    }
}
