// Replacement of the B4A runtime's BA class (event dispatch and helpers), written for this project.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Locale cul = Locale.US;
    public static Context applicationContext;

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final SharedProcessBA sharedProcessBA;

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    // State shared by the process BA and the activity BA.
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> subs = new HashMap<>();
        final List<PendingWait> waits = new ArrayList<>();
        boolean paused;
    }

    static class PendingWait {
        final String event;
        final Object sender;
        final ResumableSub sub;

        PendingWait(String event, Object sender, ResumableSub sub) {
            this.event = event;
            this.sender = sender;
            this.sub = sub;
        }
    }

    public abstract static class ResumableSub {
        public int state;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            int mod = m.getModifiers();
            if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && m.getName().startsWith("_")) {
                sharedProcessBA.subs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String name) {
        return sharedProcessBA.subs.containsKey(name.toLowerCase(cul));
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.paused = paused;
    }

    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    /**
     * Does nothing here, so activity results are dropped, unlike the B4A runtime, which passes the
     * result on to the object that started the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    // Registers a sub that the next raise of event from sender resumes (used by Common.WaitFor).
    public void addWaitFor(String event, Object sender, ResumableSub sub) {
        sharedProcessBA.waits.add(new PendingWait(event.toLowerCase(cul), sender, sub));
    }

    // Resumes a sub; its exceptions reach the caller unchecked.
    public void resumeSub(ResumableSub sub, Object[] result) {
        try {
            sub.resume(this, result);
        } catch (Exception e) {
            throw unchecked(e);
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        String name = event.toLowerCase(cul);
        List<PendingWait> waits = sharedProcessBA.waits;
        for (int i = 0; i < waits.size(); i++) {
            PendingWait w = waits.get(i);
            if (w.event.equals(name) && w.sender == sender) {
                waits.remove(i);
                resumeSub(w.sub, params);
                return null;
            }
        }
        if (sharedProcessBA.paused && !allowDuringPause) {
            LogInfo("Ignoring event: " + name + " (activity paused)");
            return null;
        }
        Method sub = sharedProcessBA.subs.get(name);
        if (sub == null) {
            // A missing sub is only logged here, even when throwErrorIfMissing is true, while the
            // B4A runtime throws a "Sub ... was not found" exception in that case.
            if (throwErrorIfMissing) {
                LogInfo("Sub not found: " + name);
            }
            return null;
        }
        try {
            return sub.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissing, Object[] params) {
        handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissing, params));
    }

    private static RuntimeException unchecked(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        return new RuntimeException(t);
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
        System.out.println(message);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.toString(value);
        }
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static CharSequence ObjectToCharSequence(Object value) {
        return value instanceof CharSequence ? (CharSequence) value : String.valueOf(value);
    }

    public static String ObjectToString(Object value) {
        return String.valueOf(value);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            // Only numbers are compared here: a String test or value throws ClassCastException,
            // whereas the B4A runtime also matches strings for Select Case.
            if (((Number) test).doubleValue() == ((Number) values[i]).doubleValue()) {
                return i;
            }
        }
        return -1;
    }
}
