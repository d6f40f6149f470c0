/*
 * Runs a full-screen wall clock that draws the time from digit images once a second and shows the
 * date, a week number, and the current weather plus a five-day forecast for the location found
 * from the device's public IP address. Android lifecycle callbacks build one process-wide
 * processBA and, once the first layout has a size, a per-activity activityBA, then raise globals,
 * activity_create and activity_resume in that order. The static underscore methods handle those
 * events and the timer ticks, reaching every view through mostCurrent and sharing state in static
 * fields. Startup and the weather refresh run as resumable state machines that return at each HTTP
 * wait or sleep and continue in resume when it ends. Five timers drive the clock, the touch
 * timeout, the ad countdown, a ten-minute screensaver and a twenty-minute weather refresh.
 */
package net.calvedex.Wall_Clock_Gold;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One instance at a time is current. onCreate and onResume set mostCurrent to it and onPause
 * clears it, and the static event methods act on that instance's views and timers.
 */
public class main extends Activity implements B4AActivity {
    /**
     * Set false in each onCreate and true by WaitForLayout once the layout has a non-zero width.
     * This stops WaitForLayout from calling afterFirstLayout a second time for the same instance.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Null between onPause and the next onResume. isAnyActivityVisible reports exactly this, and
     * the static handlers dereference it without a check, so they must not run while it is null.
     */
    public static main mostCurrent;
    /**
     * Set in onPause when the activity is paused but not finishing, and cleared in onDestroy. The
     * next onCreate finishes that instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Built once per process in the first onCreate and kept across activity instances. All five
     * timers, every HTTP job and every resumable sub are created against it.
     */
    public static BA processBA;
    /**
     * Passed to activity_create and then cleared, so only the first creation in this process sees
     * true.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-level globals run once per process.
     */
    private static boolean processGlobalsRun = false;
    /**
     * Screen width and height in pixels, the device scale and the dpi derived from it, all filled
     * by _initscreensize. Text sizes elsewhere take a percentage of the width in pixels and divide
     * it by _beeldscherm_schaal.
     */
    public static double _beeldscherm_x = 0.0;
    public static double _beeldscherm_y = 0.0;
    public static double _beeldscherm_schaal = 0.0;
    public static double _beeldscherm_dpi = 0.0;
    public static double _screen_size = 0.0;
    public static String _taal = "";
    public static String _stadfile = "";
    public static String _extratekst = "";
    /**
     * Next free index in _weekdag while the day names are copied in during startup.
     */
    public static int _dagnummer = 0;
    /**
     * The day name being copied by the startup loop. It gets its first letter upper-cased before
     * it is stored.
     */
    public static String _dagdeel = "";
    /**
     * Either 0 or 1. It is added to the day-name index of every forecast column when the first
     * forecast date is not today's day of month.
     */
    public static int _huidigedag = 0;
    /**
     * Seconds left before the on-screen controls hide again. Each touch sets it to 5 and each
     * touch-timer tick lowers it by one.
     */
    public static int _schermwaktijd = 0;
    public static String _lokalefoutmelding = "";
    /**
     * Seconds left in the ad countdown, where 0 means the banner is hidden. It is set to 200 in
     * activity_create, to 120 when startup finishes, and to 30 when a touch brings the banner
     * back.
     */
    public static int _advertentieteller = 0;
    /**
     * Date and time parts as text, rebuilt by _kloktoon every second. Minutes and seconds are
     * padded to two characters, while _uur depends on the chosen hour format.
     */
    public static String _jaar = "";
    public static String _maand = "";
    public static String _dag = "";
    public static String _uur = "";
    public static String _minuut = "";
    public static String _seconde = "";
    public static double _afstand = 0.0;
    /**
     * Day names indexed by day-of-week value minus 1. The list is written twice in a row, so
     * indexes past the last name wrap round to the first name again.
     */
    public static String[] _weekdag = null;
    /**
     * Comma-separated day names, doubled, kept before they are split into _weekdag.
     */
    public static String _weekdagen = "";
    /**
     * Temperature unit, c or f, saved in Temperatuur.txt. It selects metric or imperial units in
     * the weather requests and the image on the unit toggle.
     */
    public static String _eenheid = "";
    /**
     * Hour format, 12 or 24, saved in Tijd.txt. It selects the AM/PM branch in _kloktoon and the
     * image on the format toggle.
     */
    public static String _uitvoerformaat = "";
    /**
     * Whole body of the IP lookup response. It is used in the location request and shown in the IP
     * label.
     */
    public static String _myipaddress = "";
    /**
     * Location parts cut from the location reply: the city, the lower-cased country code (sent as
     * the lang parameter), and latitude and longitude kept as text for building the weather
     * requests.
     */
    public static String _stadsnaam = "";
    public static String _landcode = "";
    public static String _breedte_graadgetal = "";
    public static String _lengte_graadgetal = "";
    public static double _weeroverzicht_breedte = 0.0;
    public static double _weeroverzicht_hoogte = 0.0;
    /**
     * Shared buffer for each HTTP response body. Double quotes are replaced by single quotes
     * before parsing, so the markers used to cut values out are written with single quotes.
     */
    public static String _weerinformatie = "";
    public static int _taalfile = 0;
    public static String _weerbeschrijving = "";
    /**
     * Current temperature rounded to whole degrees. Startup sets it to 800.0, which means no
     * reading yet and decides whether a failed weather download ends the app.
     */
    public static double _temperatuur = 0.0;
    public static String _weericoon = "";
    public static double _weerafbeeldingicon_breedte = 0.0;
    public static double _weerafbeeldingicon_hoogte = 0.0;
    /**
     * Forecast per day, starting at index 1: date text, icon name, lowest and highest temperature.
     * An empty string or 0.0 marks a slot as not yet filled.
     */
    public static String[] _datumnummers = null;
    public static String[] _weericonfile = null;
    public static double[] _minimumtemparray = null;
    public static double[] _maximumtemparray = null;
    /**
     * The key list, its length and the key drawn from it in _globals. The chosen key is sent with
     * every weather request.
     */
    public static String[] _apikeys = null;
    public static String _apikey = "";
    public static int _apikeysaantal = 0;
    /**
     * Wrapper for this activity, created in afterFirstLayout. Until then it is null, which onPause
     * checks before running any pause logic.
     */
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Null until the first key event of each kind. After that it caches whether an
     * activity_keypress or activity_keyup sub exists, so the lookup runs only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public AdViewWrapper _adbanner = null;
    public AdViewWrapper.InterstitialAdWrapper _iad = null;
    public stringfunctions _f = null;
    public Phone.PhoneWakeState _wakestate = null;
    public PanelWrapper _panel = null;
    public LabelWrapper _resultaat = null;
    public LabelWrapper _foutmeldingsvenster = null;
    public LabelWrapper _ipadres = null;
    public LabelWrapper _reclametellertoon = null;
    public LabelWrapper _stopreclame = null;
    public ImageViewWrapper _reclameachtergrondvenster = null;
    /**
     * Clock images. Slots 1 to 9 are created in activity_create; startup places 1 and 2 for the
     * hours, 3 and 4 for the minutes, 5 and 6 for the small seconds, 7 for the colon and 8 for the
     * dot.
     */
    public ImageViewWrapper[] _klokcijfer = null;
    public LabelWrapper _klokuurmin = null;
    public LabelWrapper _kloksecondentoon = null;
    public LabelWrapper _weeknummergetaltoon = null;
    public LabelWrapper _datumtoon = null;
    public LabelWrapper _weerbeschrijvingtekst = null;
    public ImageViewWrapper _tempkeusafbeelding = null;
    public ImageViewWrapper _tijdkeusafbeelding = null;
    public LabelWrapper _ampm = null;
    /**
     * The touch, clock and ad timers tick every second, the screensaver every 10 minutes and the
     * weather refresh every 20 minutes. activity_pause and activity_resume switch all five off and
     * on together.
     */
    public Timer _touchtimer = null;
    public Timer _klok_timer = null;
    public Timer _reclametimer = null;
    public Timer _schermbeveiligingtimer = null;
    public Timer _weerverversentimer = null;
    public LabelWrapper _stadtoon = null;
    public WebViewWrapper _weeroverzicht = null;
    public ImageViewWrapper _weeroverzichtachtergrond = null;
    public LabelWrapper _temperatuurgetal = null;
    public ImageViewWrapper _weerbannertoon = null;
    public ImageViewWrapper _weerafbeeldingicon = null;
    /**
     * Five forecast columns, using slots 1 to 5: highest temperature, lowest temperature, icon and
     * day name.
     */
    public LabelWrapper[] _maximum_temperatuur_toon = null;
    public LabelWrapper[] _minimum_temperatuur_toon = null;
    public ImageViewWrapper[] _dagweerdetailiconfile = null;
    public LabelWrapper[] _dagweerdetailitem = null;
    public LabelWrapper _info = null;
    public LabelWrapper _infotekst = null;
    /**
     * Full-screen black button that the screensaver tick shows for one second.
     */
    public ButtonWrapper _schermzwart = null;
    public dateutils _dateutils = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // Only the first creation in the process builds processBA and loads the event subs. Later
        // creations reuse it and finish an older instance that is still held in previousOne.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "net.calvedex.Wall_Clock_Gold",
                    "net.calvedex.Wall_Clock_Gold.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            // A different instance that is still alive is finished, so two main activities do not
            // stay open side by side.
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (main).");
                activity.finish();
            }
        }
        // Counts as paused until afterFirstLayout or ResumeMessage clears the flag, because the
        // activity has no views yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Window features must be requested before setContentView below. No title and full
        // screen match fullScreen = true and includeTitle = false.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The shared activity reference is cleared here and set again in afterFirstLayout, once
        // the new activityBA exists.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset for each new instance, so WaitForLayout runs afterFirstLayout again for it.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // waitForLayout is also handed to startFromActivity. When that call returns true, polling
        // for the layout size begins 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // An instance that is no longer current when its layout finally gets a size skips all of
        // this and never builds its activityBA.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "net.calvedex.Wall_Clock_Gold",
                    "net.calvedex.Wall_Clock_Gold.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Extra CREATE and SHELL events are raised only in shell mode, before the normal
            // globals and create events.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "net.calvedex.Wall_Clock_Gold.main", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals run first, then activity globals. _globals allocates the view
            // wrappers and timers that activity_create initializes, so these two steps cannot be
            // swapped.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after activity_create, so later recreations in the same process pass false.
            isFirst = false;
            // activity_resume is raised here for the first time after creation. Later resumes come
            // through ResumeMessage, posted by onResume.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu exists from API 11 and is reached by reflection. It makes
                // Android build the menu again, now including any items added during
                // activity_create.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first added item. onCreateOptionsMenu later turns each stored
        // item into a real menu entry.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists.
            // ActionBar is reached by reflection, so on older platforms the exception is printed
            // and menu building carries on.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu replaces the stored items entirely. With no hook and no
        // items the method returns false, and Android then shows no menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // Only items marked addToBar are asked to appear in the action bar, and
                        // only when there is room.
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem,
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The click event name is the item's event name in lower case; the listener
                // appends _click to it.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the home button raises activity_actionbarhomeclick. Other items go to the
        // superclass, because menu entries carry their own click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        // Returns true whatever the hook does, so the menu can always be shown.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only when its sub exists; this lookup is not cached and runs
        // on every focus change.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        // The resumable subs pass this class as the owner when they initialize their HTTP jobs.
        return main.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        // Starts as handled. Only when no hook takes the key and the activity_keypress path
        // declines it does the superclass decide.
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            // Cached in a Boolean field, where null means not yet checked, so the sub lookup
            // happens on the first key press only.
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // On SDK 18 and later BACK is posted to the handler, not handled inside
                // onKeyDown. The key is reported as handled either way.
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // For other keys, and for BACK before API 18, the sub runs at once. runDirectly
                // returns false only when the sub explicitly returned false for a key other than
                // BACK, and then the superclass gets the key.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A missing (null) or true result consumes the key. Only an explicit false lets
                // the superclass see it.
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one the
        // activity was started with.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current, fully built instance runs the pause logic. An older instance paused
        // after being replaced skips it.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                // activity_pause receives whether the activity is finishing, which the handler
                // reads as the user having closed it.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            // From here until the next onResume mostCurrent is null. activity_pause has already
            // stopped every timer by this point, so no tick dereferences it in between.
            mostCurrent = null;
            // A merely paused instance is remembered, so the next onCreate can finish it if it is
            // still alive.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped whichever instance is destroyed, so an onCreate after this finds nothing to
        // finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes current before any resume event is posted, so ResumeMessage finds the instance
        // it was made for.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is still null on the first resume after onCreate, and that first
        // activity_resume comes from afterFirstLayout. The message is therefore posted only once
        // the activity has been built.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
        // The hook gets only the request and result codes; the intent goes to processBA alone.
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which reaches _globals and resets every activity-level field.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, so one activity_permissionresult event
        // is raised for each entry, in order.
        for (int index = 0; index < permissions.length; index++) {
            // Each permission is reported with true or false.
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static boolean isAnyActivityVisible() {
        // True while mostCurrent is set, which is from onCreate or onResume until onPause.
        return mostCurrent != null;
    }

    public static String _activity_click() throws Exception {
        // A click shows the interstitial only once it has finished loading; before that the click
        // does nothing.
        if (mostCurrent._iad.getReady()) {
            mostCurrent._iad.Show();
        }
        return "";
    }

    public static String _activity_create(boolean firstTime) throws Exception {
        // Layout1 is loaded before any view is added in code, so the views added below are placed
        // after the layout's own views.
        mostCurrent._activity.LoadLayout("Layout1", mostCurrent.activityBA);
        // The panel covers the whole screen. Its touch event, _p_touch, is what restarts the
        // control timeout.
        mostCurrent._panel.Initialize(mostCurrent.activityBA, "p");
        mostCurrent._activity.AddView(mostCurrent._panel.getObject(),
                Common.PerXToCurrent(0.0F, mostCurrent.activityBA), Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        // The counter and the timeout are set before the timers exist. Startup later lowers the ad
        // counter from 200 to 120 once the lookups finish.
        _advertentieteller = 200;
        _schermwaktijd = 5;
        mostCurrent._touchtimer.Initialize(processBA, "BijAanRaakSchermActiesUitvoeren", 1000L);
        // One tick is run by hand so the controls appear at once instead of after the first
        // second. Traced: _schermwaktijd goes from 5 to 4, and the counter at 200 leaves the ad
        // state unchanged.
        _bijaanraakschermactiesuitvoeren_tick();
        mostCurrent._klok_timer.Initialize(processBA, "KlokTimer", 1000L);
        mostCurrent._reclametimer.Initialize(processBA, "ReclameZichtbaar", 1000L);
        // 600000 ms is 10 minutes, and the weather refresh below uses 1200000 ms, which is 20
        // minutes. None of the timers is enabled here; activity_resume and startup switch them on.
        mostCurrent._schermbeveiligingtimer.Initialize(processBA, "SchermbeveiligingTimer", 600000L);
        mostCurrent._weerverversentimer.Initialize(processBA, "WeerverversenTimer", 1200000L);
        // Slots 1 to 5 of each column array get a view. Each starts at 1%,1% with a size of 50 by
        // 40 dip and is moved when the forecast is drawn.
        for (int i = 1; i <= 5; i++) {
            mostCurrent._dagweerdetailitem[i].Initialize(mostCurrent.activityBA, "WeerToonWeerDatum");
            mostCurrent._activity.AddView(mostCurrent._dagweerdetailitem[i].getObject(),
                    Common.PerXToCurrent(1.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(1.0F, mostCurrent.activityBA), Common.DipToCurrent(50),
                    Common.DipToCurrent(40));
            mostCurrent._dagweerdetailitem[i].setGravity(Gravity.FILL);
        }
        for (int i = 1; i <= 5; i++) {
            mostCurrent._maximum_temperatuur_toon[i].Initialize(mostCurrent.activityBA, "WeerToonTempMax");
            mostCurrent._activity.AddView(mostCurrent._maximum_temperatuur_toon[i].getObject(),
                    Common.PerXToCurrent(1.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(1.0F, mostCurrent.activityBA), Common.DipToCurrent(50),
                    Common.DipToCurrent(40));
            mostCurrent._maximum_temperatuur_toon[i].setGravity(Gravity.FILL);
        }
        for (int i = 1; i <= 5; i++) {
            mostCurrent._minimum_temperatuur_toon[i].Initialize(mostCurrent.activityBA, "WeerToonTempMin");
            mostCurrent._activity.AddView(mostCurrent._minimum_temperatuur_toon[i].getObject(),
                    Common.PerXToCurrent(1.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(1.0F, mostCurrent.activityBA), Common.DipToCurrent(50),
                    Common.DipToCurrent(40));
            mostCurrent._minimum_temperatuur_toon[i].setGravity(Gravity.FILL);
        }
        for (int i = 1; i <= 5; i++) {
            mostCurrent._dagweerdetailiconfile[i].Initialize(mostCurrent.activityBA, "WeerToonIcon");
            mostCurrent._activity.AddView(mostCurrent._dagweerdetailiconfile[i].getObject(),
                    Common.PerXToCurrent(1.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(1.0F, mostCurrent.activityBA), Common.DipToCurrent(50),
                    Common.DipToCurrent(40));
            mostCurrent._dagweerdetailiconfile[i].setGravity(Gravity.FILL);
        }
        // Clock slots 1 to 9 get their views here. Startup then gives slots 1 to 8 their final
        // place and first image.
        for (int i = 1; i <= 9; i++) {
            mostCurrent._klokcijfer[i].Initialize(mostCurrent.activityBA, "TijdGoudCijfer");
            mostCurrent._activity.AddView(mostCurrent._klokcijfer[i].getObject(),
                    Common.PerXToCurrent(1.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(1.0F, mostCurrent.activityBA), Common.DipToCurrent(50),
                    Common.DipToCurrent(40));
            mostCurrent._klokcijfer[i].setGravity(Gravity.FILL);
        }
        // Order matters: _initscreensize fills _beeldscherm_schaal before _startprogramma uses it
        // for text sizes. _startprogramma returns at its first HTTP wait, so activity_create ends
        // and activity_resume starts the timers while the lookups are still running.
        _initads();
        _initscreensize();
        _taalcode_en_spreektaal();
        _startprogramma();
        return "";
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        // The device is kept awake while the clock is shown. Resume takes the lock again, so the
        // wall clock screen does not switch off.
        Phone.PhoneWakeState.ReleaseKeepAlive();
        // All five timers stop. That keeps ticks from reaching views while no activity is current.
        mostCurrent._touchtimer.setEnabled(false);
        mostCurrent._klok_timer.setEnabled(false);
        mostCurrent._reclametimer.setEnabled(false);
        mostCurrent._schermbeveiligingtimer.setEnabled(false);
        mostCurrent._weerverversentimer.setEnabled(false);
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Takes the wake lock again and restarts all five timers. This also runs straight after
        // activity_create, so the clock and the ad countdown begin before the location is known.
        Phone.PhoneWakeState.KeepAlive(processBA, true);
        mostCurrent._touchtimer.setEnabled(true);
        mostCurrent._klok_timer.setEnabled(true);
        mostCurrent._reclametimer.setEnabled(true);
        mostCurrent._schermbeveiligingtimer.setEnabled(true);
        mostCurrent._weerverversentimer.setEnabled(true);
        return "";
    }

    public static String _initscreensize() throws Exception {
        _screen_size = Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize();
        _beeldscherm_x = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width;
        _beeldscherm_y = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height;
        _beeldscherm_schaal = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale;
        // dpi is 160 times the scale for the six listed scales; for example 2.5 gives 400. Any
        // other scale, such as 1.75, leaves _beeldscherm_dpi at the 0.0 set in _globals.
        if (_beeldscherm_schaal == 0.75) {
            _beeldscherm_dpi = 120;
        }
        if (_beeldscherm_schaal == 1.0) {
            _beeldscherm_dpi = 160;
        }
        if (_beeldscherm_schaal == 1.5) {
            _beeldscherm_dpi = 240;
        }
        if (_beeldscherm_schaal == 2.0) {
            _beeldscherm_dpi = 320;
        }
        if (_beeldscherm_schaal == 2.5) {
            _beeldscherm_dpi = 400;
        }
        if (_beeldscherm_schaal == 3.0) {
            _beeldscherm_dpi = 480;
        }
        return "";
    }

    public static String _bijaanraakschermactiesuitvoeren_tick() throws Exception {
        // While the timeout is running, the controls are kept visible on every tick.
        if (_schermwaktijd > 0) {
            mostCurrent._info.setVisible(true);
            mostCurrent._ipadres.setVisible(true);
            mostCurrent._tempkeusafbeelding.setVisible(true);
            mostCurrent._tijdkeusafbeelding.setVisible(true);
            // A touch after the ad countdown has ended restarts it at 30 and shows the banner
            // again. _reclamezichtbaar_tick then counts it down once a second.
            if (_advertentieteller == 0) {
                _advertentieteller = 30;
                mostCurrent._reclametellertoon.setVisible(true);
                mostCurrent._adbanner.setVisible(true);
                mostCurrent._reclametellertoon.setVisible(true);
            }
            // The decrement sits inside the branch, so the timeout never drops below 0.
            _schermwaktijd--;
        }
        // Checked after the decrement, so the tick that takes the timeout from 1 to 0 hides the
        // controls at once. After a touch the values run 5, 4, 3, 2, 1, 0, and the controls hide
        // on the fifth tick.
        if (_schermwaktijd == 0) {
            mostCurrent._info.setVisible(false);
            mostCurrent._ipadres.setVisible(false);
            mostCurrent._tempkeusafbeelding.setVisible(false);
            mostCurrent._tijdkeusafbeelding.setVisible(false);
        }
        return "";
    }

    // Moves the given date to the Thursday of its week (Sunday belongs to the preceding week).
    public static long _donderdagvandeweek(long ticks) throws Exception {
        int dagen = 0;
        // switchObjectToInt maps day values 1 to 7 onto cases 0 to 6. Value 1 moves back 3 days,
        // value 2 forward 3, and each later value one day less, down to value 7, which moves back
        // 2. Every date therefore lands on the Thursday of a week that starts on value 2; for
        // example value 7 minus 2 days is value 5.
        switch (BA.switchObjectToInt(DateTime.GetDayOfWeek(ticks), 1, 2, 3, 4, 5, 6, 7)) {
            case 0:
                dagen = -3;
                break;
            case 1:
                dagen = 3;
                break;
            case 2:
                dagen = 2;
                break;
            case 3:
                dagen = 1;
                break;
            case 4:
                dagen = 0;
                break;
            case 5:
                dagen = -1;
                break;
            case 6:
                dagen = -2;
                break;
            default:
                break;
        }
        // Only the day field is added, so the time of day is kept and the result is not midnight.
        return DateTime.Add(ticks, 0, 0, dagen);
    }

    // Week number counted from the Thursday of the week that contains January 4th.
    public static int _weeknumber(long ticks) throws Exception {
        // The year comes from the Thursday, not from the date itself. A Monday late in December
        // whose Thursday falls in January is counted in week 1 of the new year.
        long donderdag = _donderdagvandeweek(ticks);
        // DateParse follows DateTime's current date format. The text 01/04 is read month first
        // only while that format puts the month first.
        double verschil = donderdag
                - _donderdagvandeweek(DateTime.DateParse("01/04/" + BA.NumberToString(DateTime.GetYear(donderdag))));
        // 8.64E07 is the number of milliseconds in a day. A Thursday 14 days after the anchor
        // Thursday gives 14 / 7 + 1 = week 3. Rounding to whole days absorbs the time of day and
        // the hour a DST change adds to or takes from the difference.
        return (int) Common.Floor(Math.round(verschil / 8.64E07) / 7.0 + 1.0);
    }

    public static String _globals() throws Exception {
        // Runs on every creation through the globals event. It returns each field to its start
        // value and replaces every view wrapper and timer with a new, uninitialized one.
        _beeldscherm_x = 0.0;
        _beeldscherm_y = 0.0;
        _beeldscherm_schaal = 0.0;
        _beeldscherm_dpi = 0.0;
        _screen_size = 0.0;
        _taal = "";
        _stadfile = "";
        mostCurrent._adbanner = new AdViewWrapper();
        mostCurrent._iad = new AdViewWrapper.InterstitialAdWrapper();
        mostCurrent._f = new stringfunctions();
        // _f is initialized here, before _kloktoon and the weather parsing call its methods.
        mostCurrent._f._initialize(processBA);
        mostCurrent._wakestate = new Phone.PhoneWakeState();
        mostCurrent._panel = new PanelWrapper();
        _extratekst = "";
        mostCurrent._resultaat = new LabelWrapper();
        _dagnummer = 0;
        _dagdeel = "";
        mostCurrent._foutmeldingsvenster = new LabelWrapper();
        _huidigedag = 0;
        _schermwaktijd = 0;
        mostCurrent._ipadres = new LabelWrapper();
        _lokalefoutmelding = "";
        mostCurrent._reclametellertoon = new LabelWrapper();
        mostCurrent._stopreclame = new LabelWrapper();
        _advertentieteller = 0;
        mostCurrent._reclameachtergrondvenster = new ImageViewWrapper();
        // Ten slots, so indexes 1 to 9 can be used. Every slot gets an empty wrapper, so no
        // element is null when activity_create initializes them.
        mostCurrent._klokcijfer = new ImageViewWrapper[10];
        for (int i = 0; i < mostCurrent._klokcijfer.length; i++) {
            mostCurrent._klokcijfer[i] = new ImageViewWrapper();
        }
        mostCurrent._klokuurmin = new LabelWrapper();
        mostCurrent._kloksecondentoon = new LabelWrapper();
        _jaar = "";
        _maand = "";
        _dag = "";
        _uur = "";
        _minuut = "";
        _seconde = "";
        mostCurrent._weeknummergetaltoon = new LabelWrapper();
        _afstand = 0.0;
        // Room for the doubled list of day names, which is 14 entries for seven names. Every slot
        // starts as an empty string.
        _weekdag = new String[20];
        Arrays.fill(_weekdag, "");
        mostCurrent._datumtoon = new LabelWrapper();
        mostCurrent._weerbeschrijvingtekst = new LabelWrapper();
        _weekdagen = "";
        mostCurrent._tempkeusafbeelding = new ImageViewWrapper();
        mostCurrent._tijdkeusafbeelding = new ImageViewWrapper();
        _eenheid = "";
        _uitvoerformaat = "";
        mostCurrent._ampm = new LabelWrapper();
        mostCurrent._touchtimer = new Timer();
        mostCurrent._klok_timer = new Timer();
        mostCurrent._reclametimer = new Timer();
        mostCurrent._schermbeveiligingtimer = new Timer();
        mostCurrent._weerverversentimer = new Timer();
        _myipaddress = "";
        _stadsnaam = "";
        _landcode = "";
        _breedte_graadgetal = "";
        _lengte_graadgetal = "";
        mostCurrent._stadtoon = new LabelWrapper();
        mostCurrent._weeroverzicht = new WebViewWrapper();
        _weeroverzicht_breedte = 0.0;
        _weeroverzicht_hoogte = 0.0;
        mostCurrent._weeroverzichtachtergrond = new ImageViewWrapper();
        mostCurrent._temperatuurgetal = new LabelWrapper();
        _weerinformatie = "";
        _taalfile = 0;
        _weerbeschrijving = "";
        _temperatuur = 0.0;
        _weericoon = "";
        mostCurrent._weerbannertoon = new ImageViewWrapper();
        mostCurrent._weerafbeeldingicon = new ImageViewWrapper();
        _weerafbeeldingicon_breedte = 0.0;
        _weerafbeeldingicon_hoogte = 0.0;
        // 40 slots per forecast array. The parser clears slots 1 to 20 before each run and moves
        // on one slot for each new date.
        _datumnummers = new String[40];
        Arrays.fill(_datumnummers, "");
        _weericonfile = new String[40];
        Arrays.fill(_weericonfile, "");
        _minimumtemparray = new double[40];
        _maximumtemparray = new double[40];
        mostCurrent._maximum_temperatuur_toon = new LabelWrapper[10];
        for (int i = 0; i < mostCurrent._maximum_temperatuur_toon.length; i++) {
            mostCurrent._maximum_temperatuur_toon[i] = new LabelWrapper();
        }
        mostCurrent._minimum_temperatuur_toon = new LabelWrapper[10];
        for (int i = 0; i < mostCurrent._minimum_temperatuur_toon.length; i++) {
            mostCurrent._minimum_temperatuur_toon[i] = new LabelWrapper();
        }
        mostCurrent._dagweerdetailiconfile = new ImageViewWrapper[10];
        for (int i = 0; i < mostCurrent._dagweerdetailiconfile.length; i++) {
            mostCurrent._dagweerdetailiconfile[i] = new ImageViewWrapper();
        }
        mostCurrent._dagweerdetailitem = new LabelWrapper[10];
        for (int i = 0; i < mostCurrent._dagweerdetailitem.length; i++) {
            mostCurrent._dagweerdetailitem[i] = new LabelWrapper();
        }
        // OpenWeatherMap API keys; one is picked at random
        _apikeys = new String[]{"YOUR_OPENWEATHERMAP_API_KEY_1", "YOUR_OPENWEATHERMAP_API_KEY_2",
                "YOUR_OPENWEATHERMAP_API_KEY_3", "YOUR_OPENWEATHERMAP_API_KEY_4",
                "YOUR_OPENWEATHERMAP_API_KEY_5", "YOUR_OPENWEATHERMAP_API_KEY_6",
                "YOUR_OPENWEATHERMAP_API_KEY_7", "YOUR_OPENWEATHERMAP_API_KEY_8"};
        _apikeysaantal = _apikeys.length;
        // Rnd excludes its upper bound, so the index runs from 0 to _apikeysaantal - 1. A new key
        // is drawn each time globals run, that is, on each creation.
        _apikey = _apikeys[Common.Rnd(0, _apikeysaantal)];
        mostCurrent._info = new LabelWrapper();
        mostCurrent._infotekst = new LabelWrapper();
        mostCurrent._schermzwart = new ButtonWrapper();
        return "";
    }

    public static String _iad_adclosed() throws Exception {
        // A new interstitial is loaded after one closes only while the banner is visible, which
        // means during an ad countdown.
        if (mostCurrent._adbanner.getVisible()) {
            mostCurrent._iad.LoadAd();
        }
        return "";
    }

    public static String _info_click() throws Exception {
        // The info text is placed over the middle of the screen, with its left and top edges at
        // 30% and a size of 50% by 50%. It is brought to the front, and _infotekst_click hides it
        // again.
        mostCurrent._infotekst.setTop(Common.PerYToCurrent(30.0F, mostCurrent.activityBA));
        mostCurrent._infotekst.setLeft(Common.PerXToCurrent(30.0F, mostCurrent.activityBA));
        mostCurrent._infotekst.setWidth(Common.PerXToCurrent(50.0F, mostCurrent.activityBA));
        mostCurrent._infotekst.setHeight(Common.PerYToCurrent(50.0F, mostCurrent.activityBA));
        // Text size is 2% of the width in pixels divided by the scale. For example, 1080 px at
        // scale 3.0 gives about 21 / 3 = 7.
        mostCurrent._infotekst.setTextSize((float) (Common.PerXToCurrent(2.0F, mostCurrent.activityBA)
                / _beeldscherm_schaal));
        mostCurrent._infotekst.setTextColor(Colors.White);
        mostCurrent._infotekst.setVisible(true);
        mostCurrent._infotekst.BringToFront();
        return "";
    }

    public static String _layoutinfolabel() throws Exception {
        // The info label sits in the top-left corner at 1%,1%, 4% wide and 6% high, with black
        // text. The touch tick shows and hides it.
        mostCurrent._info.setTop(Common.PerYToCurrent(1.0F, mostCurrent.activityBA));
        mostCurrent._info.setLeft(Common.PerXToCurrent(1.0F, mostCurrent.activityBA));
        mostCurrent._info.setWidth(Common.PerXToCurrent(4.0F, mostCurrent.activityBA));
        mostCurrent._info.setHeight(Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
        mostCurrent._info.setTextSize((float) (Common.PerXToCurrent(2.0F, mostCurrent.activityBA) / _beeldscherm_schaal));
        mostCurrent._info.setTextColor(Colors.Black);
        return "";
    }

    public static String _infotekst_click() throws Exception {
        mostCurrent._infotekst.setVisible(false);
        return "";
    }

    public static String _jobdone(httpjob job) throws Exception {
        // Releases the finished job it is given.
        job._release();
        return "";
    }

    public static String _kloktimer_tick() throws Exception {
        // Redraws the whole clock face once a second.
        _kloktoon();
        return "";
    }

    public static String _kloktoon() throws Exception {
        _jaar = BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
        _maand = BA.NumberToString(DateTime.GetMonth(DateTime.getNow()));
        // _dag and _maand get a leading 0 when _vvv7 returns 1 for their text.
        if (mostCurrent._f._vvv7(_maand) == 1L) {
            _maand = "0" + _maand;
        }
        _dag = BA.NumberToString(DateTime.GetDayOfMonth(DateTime.getNow()));
        if (mostCurrent._f._vvv7(_dag) == 1L) {
            _dag = "0" + _dag;
        }
        // The hour is not padded. In 24-hour format 9 stays 9 and the tens digit is hidden below.
        _uur = BA.NumberToString(DateTime.GetHour(DateTime.getNow()));
        _minuut = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()));
        if (_minuut.length() == 1) {
            _minuut = "0" + _minuut;
        }
        _seconde = BA.NumberToString(DateTime.GetSecond(DateTime.getNow()));
        if (_seconde.length() == 1) {
            _seconde = "0" + _seconde;
        }
        // A value other than 12 or 24 in _uitvoerformaat leaves _ampm as it was and the hour in
        // 24-hour form.
        if (_uitvoerformaat.equals("24")) {
            mostCurrent._ampm.setVisible(false);
        }
        if (_uitvoerformaat.equals("12")) {
            // Traced with uik at 15: PM is shown, 15 is over 12 so uik becomes 3, and _uur becomes
            // 3, showing one digit. uik 0 gives AM and _uur 0. uik 12 gives PM and stays 12.
            String uik = BA.NumberToString(mostCurrent._f._vvvvvvv6(_uur));
            mostCurrent._ampm.setTop(Common.PerYToCurrent(15.0F, mostCurrent.activityBA));
            mostCurrent._ampm.setLeft(Common.PerXToCurrent(88.0F, mostCurrent.activityBA));
            mostCurrent._ampm.setWidth(Common.PerXToCurrent(10.0F, mostCurrent.activityBA));
            mostCurrent._ampm.setHeight(Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
            mostCurrent._ampm.setTextSize((float) (Common.PerXToCurrent(4.0F, mostCurrent.activityBA)
                    / _beeldscherm_schaal));
            mostCurrent._ampm.setTextColor(Colors.RGB(255, 215, 0));
            mostCurrent._ampm.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
            // The AM/PM choice is made before the subtraction, so 12 shows PM, and 13 to 23 show
            // PM and become 1 to 11.
            if (Double.parseDouble(uik) >= 12.0) {
                mostCurrent._ampm.setText(BA.ObjectToCharSequence("PM"));
            }
            if (Double.parseDouble(uik) < 12.0) {
                mostCurrent._ampm.setText(BA.ObjectToCharSequence("AM"));
            }
            mostCurrent._ampm.setVisible(true);
            if (Double.parseDouble(uik) > 12.0) {
                uik = BA.NumberToString(Double.parseDouble(uik) - 12.0);
            }
            // Any positive uik replaces _uur. Values from 1 to 12 therefore appear as they are,
            // without a leading zero.
            if (uik.equals("0")) {
                _uur = "0";
            }
            if (Double.parseDouble(uik) > 0.0) {
                _uur = uik;
            }
        }
        // A one-character hour shows only the units digit: the tens image is reset to the zero
        // image and hidden. A two-character hour shows both digits.
        if (_uur.length() == 1) {
            mostCurrent._klokcijfer[1].setBitmap(Common.LoadBitmap(File.getDirAssets(), "0.png").getObject());
            mostCurrent._klokcijfer[1].setVisible(false);
        }
        if (_uur.length() == 2) {
            mostCurrent._klokcijfer[1].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                    mostCurrent._f._vvv6(_uur, 1L) + ".png").getObject());
            mostCurrent._klokcijfer[1].setVisible(true);
        }
        // Each image is the asset named by what _vvv6 or _vvvvv7 returns for the text with a count
        // of 1, plus .png. Every such result must therefore match an asset name.
        mostCurrent._klokcijfer[2].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                mostCurrent._f._vvvvv7(_uur, 1L) + ".png").getObject());
        mostCurrent._klokcijfer[3].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                mostCurrent._f._vvv6(_minuut, 1L) + ".png").getObject());
        mostCurrent._klokcijfer[4].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                mostCurrent._f._vvvvv7(_minuut, 1L) + ".png").getObject());
        mostCurrent._klokcijfer[5].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                mostCurrent._f._vvv6(_seconde, 1L) + ".png").getObject());
        mostCurrent._klokcijfer[6].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                mostCurrent._f._vvvvv7(_seconde, 1L) + ".png").getObject());
        // Each tick hides the hour-minute label and shows the seconds label; the digit images
        // carry the time itself.
        mostCurrent._klokuurmin.setVisible(false);
        mostCurrent._kloksecondentoon.setVisible(true);
        mostCurrent._datumtoon.setTop(Common.PerYToCurrent(31.0F, mostCurrent.activityBA));
        mostCurrent._datumtoon.setLeft(Common.PerXToCurrent(45.0F, mostCurrent.activityBA));
        mostCurrent._datumtoon.setWidth(Common.PerXToCurrent(55.0F, mostCurrent.activityBA));
        mostCurrent._datumtoon.setHeight(Common.PerYToCurrent(20.0F, mostCurrent.activityBA));
        mostCurrent._datumtoon.setTextSize((float) (Common.PerXToCurrent(5.0F, mostCurrent.activityBA)
                / _beeldscherm_schaal));
        mostCurrent._datumtoon.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._datumtoon.setTextColor(Colors.RGB(50, 205, 50));
        // Day value d selects _weekdag[d - 1]. The text is that name followed by day, month and
        // year joined by dashes.
        String dagnaam = _weekdag[DateTime.GetDayOfWeek(DateTime.getNow()) - 1];
        mostCurrent._datumtoon.setText(BA.ObjectToCharSequence(dagnaam + " " + _dag + "-" + _maand + "-" + _jaar));
        // The result label is moved and shown on every tick, at 1%,10% across 90% of the width, in
        // cyan.
        mostCurrent._resultaat.setTop(Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
        mostCurrent._resultaat.setLeft(Common.PerXToCurrent(1.0F, mostCurrent.activityBA));
        mostCurrent._resultaat.setWidth(Common.PerXToCurrent(90.0F, mostCurrent.activityBA));
        mostCurrent._resultaat.setHeight(Common.PerYToCurrent(20.0F, mostCurrent.activityBA));
        mostCurrent._resultaat.setTextColor(Colors.Cyan);
        mostCurrent._resultaat.setVisible(true);
        return "";
    }

    public static boolean _p_touch(int action, float x, float y) throws Exception {
        // Down, move and up map to cases 0, 1 and 2, and only decide which word is logged. Every
        // action, listed or not, restarts the 5-second control timeout below.
        switch (BA.switchObjectToInt(action, ActivityWrapper.ACTION_DOWN, ActivityWrapper.ACTION_MOVE,
                ActivityWrapper.ACTION_UP)) {
            case 0:
                Common.LogImpl("81835012", "down", 0);
                break;
            case 1:
                Common.LogImpl("81835014", "move", 0);
                break;
            case 2:
                Common.LogImpl("81835016", "up", 0);
                break;
            default:
                break;
        }
        _schermwaktijd = 5;
        // Returning true consumes the touch, so the panel keeps receiving the rest of the gesture.
        return true;
    }

    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so if one of them throws the others are not retried.
        // The checked exception comes back out as a RuntimeException.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                // dateutils, then main, then httputils2service, each run once per process.
                dateutils._process_globals();
                _process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _initads() throws Exception {
        mostCurrent._adbanner.Initialize2(mostCurrent.activityBA, "BannerAd", "YOUR_ADMOB_AD_UNIT_ID",
                AdViewWrapper.SIZE_SMART_BANNER);
        int adHeight;
        // Banner height is 32 dip for a small screen in landscape, 50 dip in portrait, and 90 dip
        // from about 6 inches up. For example, a 5-inch portrait screen at density 3 gets 50 dip,
        // which is 150 px.
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
            if (Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                    > Common.PerYToCurrent(100.0F, mostCurrent.activityBA)) {
                adHeight = Common.DipToCurrent(32);
            } else {
                adHeight = Common.DipToCurrent(50);
            }
        } else {
            adHeight = Common.DipToCurrent(90);
        }
        // The banner spans the full width at the bottom edge: its top is the screen height minus
        // the banner height, so with a 1920 px screen and a 150 px banner it starts at 1770.
        mostCurrent._activity.AddView(mostCurrent._adbanner.getObject(), Common.DipToCurrent(0),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - adHeight,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), adHeight);
        // The banner and the interstitial both start loading at once. _activity_click shows the
        // interstitial once it is ready, and _iad_adclosed loads the next one.
        mostCurrent._adbanner.LoadAd();
        mostCurrent._iad.Initialize(mostCurrent.activityBA, "iad", "YOUR_ADMOB_AD_UNIT_ID");
        mostCurrent._iad.LoadAd();
        return "";
    }

    public static String _reclamezichtbaar_tick() throws Exception {
        // Each second of the countdown redraws the counter label at the bottom left, shows the
        // background image and the stop label, and hides the row of lowest temperatures.
        if (_advertentieteller > 0) {
            mostCurrent._reclametellertoon.setTop(Common.PerYToCurrent(83.0F, mostCurrent.activityBA));
            mostCurrent._reclametellertoon.setLeft(Common.PerXToCurrent(0.0F, mostCurrent.activityBA));
            mostCurrent._reclametellertoon.setWidth(Common.PerXToCurrent(20.0F, mostCurrent.activityBA));
            mostCurrent._reclametellertoon.setHeight(Common.PerYToCurrent(4.0F, mostCurrent.activityBA));
            mostCurrent._reclametellertoon.setTextSize((float) (Common.PerXToCurrent(1.5F, mostCurrent.activityBA)
                    / _beeldscherm_schaal));
            // For example, with the counter at 120 the label reads Advertising stops after: 120,
            // and one tick later 119.
            mostCurrent._reclametellertoon.setText(BA.ObjectToCharSequence("Advertising stops after: "
                    + BA.NumberToString(_advertentieteller)));
            mostCurrent._reclametellertoon.setTextColor(Colors.Black);
            mostCurrent._reclametellertoon.BringToFront();
            mostCurrent._reclametellertoon.setVisible(true);
            mostCurrent._reclameachtergrondvenster.setVisible(true);
            for (int i = 1; i <= 5; i++) {
                mostCurrent._minimum_temperatuur_toon[i].setVisible(false);
            }
            mostCurrent._stopreclame.BringToFront();
            mostCurrent._stopreclame.setVisible(true);
            _advertentieteller--;
        }
        // Checked after the decrement, so the tick that goes from 1 to 0 already hides the banner
        // and shows both temperature rows. While the counter stays at 0, every tick repeats the
        // same hidden state.
        if (_advertentieteller == 0) {
            mostCurrent._adbanner.setVisible(false);
            mostCurrent._stopreclame.setVisible(false);
            mostCurrent._reclametellertoon.setVisible(false);
            mostCurrent._reclameachtergrondvenster.setVisible(false);
            for (int i = 1; i <= 5; i++) {
                mostCurrent._maximum_temperatuur_toon[i].setVisible(true);
                mostCurrent._minimum_temperatuur_toon[i].setVisible(true);
            }
        }
        return "";
    }

    public static void _schermbeveiligingtimer_tick() throws Exception {
        // Each tick starts a new instance. That instance runs until its Sleep and then returns, so
        // the timer is not blocked.
        new ResumableSub_SchermbeveiligingTimer_Tick(null).resume(processBA, null);
    }

    public static void _startprogramma() throws Exception {
        // Starts the startup sequence, which returns at its first wait. The rest runs as each HTTP
        // job finishes.
        new ResumableSub_StartProgramma(null).resume(processBA, null);
    }

    public static String _stopreclame_click() throws Exception {
        // Ends the countdown at once and leaves the same screen state as the tick reaching 0. A
        // later touch can still start a new 30-second countdown through the touch tick.
        mostCurrent._reclametellertoon.setVisible(false);
        mostCurrent._reclameachtergrondvenster.setVisible(false);
        mostCurrent._adbanner.setVisible(false);
        mostCurrent._stopreclame.setVisible(false);
        mostCurrent._reclameachtergrondvenster.setVisible(false);
        _advertentieteller = 0;
        for (int i = 1; i <= 5; i++) {
            mostCurrent._maximum_temperatuur_toon[i].setVisible(true);
            mostCurrent._minimum_temperatuur_toon[i].setVisible(true);
        }
        return "";
    }

    public static String _taalcode_en_spreektaal() throws Exception {
        // Calls Locale.getDefault().getLanguage() through Reflection and stores the language code
        // in _taal.
        Reflection r = new Reflection();
        r.Target = r.RunStaticMethod("java.util.Locale", "getDefault",
                (Object[]) Common.Null, (String[]) Common.Null);
        _taal = BA.ObjectToString(r.RunMethod("getLanguage"));
        return "";
    }

    public static String _tempkeusafbeelding_click() throws Exception {
        // kort makes the two checks exclusive. Without it, c would turn into f and the second
        // check would turn it straight back into c.
        int kort = 1;
        if (kort == 1) {
            if (_eenheid.equals("c")) {
                _eenheid = "f";
                mostCurrent._tempkeusafbeelding.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                        "temparatuur-" + _eenheid + ".png").getObject());
                kort = 0;
            }
        }
        if (kort == 1) {
            if (_eenheid.equals("f")) {
                _eenheid = "c";
                mostCurrent._tempkeusafbeelding.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                        "temparatuur-" + _eenheid + ".png").getObject());
                kort = 0;
            }
        }
        // The unit is saved even when it was neither c nor f. The weather is then reloaded at once
        // in the new unit, starting with a fresh IP check.
        File.WriteString(File.getDirInternal(), "Temperatuur.txt", _eenheid);
        _weeroverzichttoon();
        return "";
    }

    public static String _tijdkeusafbeelding_click() throws Exception {
        // kort plays the same role here: it stops 12 from becoming 24 and then being switched back
        // to 12.
        int kort = 1;
        if (kort == 1) {
            if (_uitvoerformaat.equals("12")) {
                _uitvoerformaat = "24";
                mostCurrent._tijdkeusafbeelding.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                        "tijd-" + _uitvoerformaat + ".png").getObject());
                kort = 0;
            }
        }
        if (kort == 1) {
            if (_uitvoerformaat.equals("24")) {
                _uitvoerformaat = "12";
                mostCurrent._tijdkeusafbeelding.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                        "tijd-" + _uitvoerformaat + ".png").getObject());
                kort = 0;
            }
        }
        // Saved to Tijd.txt so startup restores it. The clock is redrawn right away instead of at
        // the next tick.
        File.WriteString(File.getDirInternal(), "Tijd.txt", _uitvoerformaat);
        _kloktoon();
        return "";
    }

    public static String _weeknummergegeven() throws Exception {
        // The label sits at the top right, from 80% of the width. It is refreshed at startup and
        // by the weather timer every 20 minutes.
        mostCurrent._weeknummergetaltoon.setTop(Common.PerYToCurrent(1.0F, mostCurrent.activityBA));
        mostCurrent._weeknummergetaltoon.setLeft(Common.PerXToCurrent(80.0F, mostCurrent.activityBA));
        mostCurrent._weeknummergetaltoon.setWidth(Common.PerXToCurrent(19.0F, mostCurrent.activityBA));
        mostCurrent._weeknummergetaltoon.setHeight(Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
        mostCurrent._weeknummergetaltoon.setTextSize((float) (Common.PerXToCurrent(4.0F, mostCurrent.activityBA)
                / _beeldscherm_schaal));
        mostCurrent._weeknummergetaltoon.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._weeknummergetaltoon.setTextColor(Colors.Black);
        mostCurrent._weeknummergetaltoon.setText(BA.ObjectToCharSequence("Week: "
                + BA.NumberToString(_weeknumber(DateTime.getNow()))));
        return "";
    }

    public static void _weeroverzichttoon() throws Exception {
        // Each call starts a new instance. Instances started close together share main's static
        // fields and result arrays.
        new ResumableSub_WeerOverzichtToon(null).resume(processBA, null);
    }

    public static String _weerverversentimer_tick() throws Exception {
        // Every 20 minutes the weather is reloaded and the week number redrawn, which covers a
        // change of week while the clock is left running.
        _weeroverzichttoon();
        _weeknummergegeven();
        return "";
    }

    // Loads the current weather and the five-day forecast for the detected location.
    public static class ResumableSub_WeerOverzichtToon extends BA.ResumableSub {
        /**
         * Bounds and steps of the three loops, namely clearing the slots, walking the comma parts
         * and drawing the five columns. They are fields because the loops must survive from one
         * resume call to the next.
         */
        int limitDagen;
        int limitReset;
        int limitDelen;
        int stepDagen;
        int stepReset;
        int stepDelen;
        /**
         * Replaced for each request. After a wait, the finished job arrives again in result[0] and
         * is stored back here.
         */
        httpjob _job = null;
        String[] _parts = null;
        int _partstotaal = 0;
        /**
         * Values from the most recent forecast parts. They carry over from one part to the next,
         * so the slot chosen by a date also takes the temperatures and icon that were read before
         * it.
         */
        String _kladdatum = "";
        String _kladicon = "";
        double _kladtempmin = 0.0;
        double _kladtempmax = 0.0;
        /**
         * Forecast slot being filled. It starts at 1 and moves on when a new date appears.
         */
        int _weerinfoteller = 0;
        int _i = 0;
        int _positiex = 0;
        int _weerdagen = 0;
        main parent;

        public ResumableSub_WeerOverzichtToon(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each case sets the next state before acting. continue runs the next case at once,
            // while break returns from resume and leaves state on the case that handles the
            // resumed value. -1 ends the routine.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            main.mostCurrent._weeroverzicht.setVisible(false);
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            // The IP lookup is repeated only as a reachability check, and its body
                            // is not read. On failure the run goes to state 123 and ends without
                            // touching the display.
                            _job._download("https://api.ipify.org");
                            Common.WaitFor("jobdone", main.processBA, this, _job);
                            // The first wait continues in case 124, which takes the finished job
                            // from result[0] and moves to case 1 for the success check.
                            state = 124;
                            break;
                        }
                    case 1:
                        state = 123;
                        if (_job._success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            continue;
                        }
                    case 4:
                        {
                            state = 9;
                            // The units follow _eenheid: c requests metric (case 6) and f requests
                            // imperial (case 12). Both branches use the same job object.
                            if (main._eenheid.equals("c")) {
                                state = 6;
                            }
                            continue;
                        }
                    case 6:
                        {
                            state = 9;
                            // lang is the lower-cased country code from the location lookup, and
                            // APPID is the key drawn in _globals.
                            _job._download("http://api.openweathermap.org/data/2.5/weather?lat=" + main._breedte_graadgetal
                                    + "&lon=" + main._lengte_graadgetal + "&mode=json&units=metric&lang="
                                    + main._landcode + "&APPID=" + main._apikey);
                            continue;
                        }
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        {
                            state = 15;
                            if (main._eenheid.equals("f")) {
                                state = 12;
                            }
                            continue;
                        }
                    case 12:
                        {
                            state = 15;
                            _job._download("http://api.openweathermap.org/data/2.5/weather?lat=" + main._breedte_graadgetal
                                    + "&lon=" + main._lengte_graadgetal + "&mode=json&units=imperial&lang="
                                    + main._landcode + "&APPID=" + main._apikey);
                            continue;
                        }
                    case 15:
                        state = 16;
                        // The second wait continues in case 125, and case 16 then checks whether
                        // the download succeeded.
                        Common.WaitFor("jobdone", main.processBA, this, _job);
                        state = 125;
                        break;
                    case 16:
                        state = 23;
                        if (!_job._success) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        {
                            state = 22;
                            // 800.0 is the startup value, so this holds only when no reading has
                            // ever succeeded. In that case the error shows, the run sleeps 20
                            // seconds and continues in case 126, which exits the app. With an
                            // earlier reading, case 22 returns from resume with nothing pending,
                            // and the old values stay on screen.
                            if (main._temperatuur == 800.0) {
                                state = 21;
                            }
                            continue;
                        }
                    case 21:
                        {
                            state = 22;
                            main._lokalefoutmelding = "Can not find today's weather information.";
                            main.mostCurrent._foutmeldingsvenster.setVisible(true);
                            main.mostCurrent._foutmeldingsvenster.setText(BA.ObjectToCharSequence("Error:"
                                    + BA.ObjectToString(Common.Chr(13)) + main._lokalefoutmelding));
                            Common.Sleep(main.mostCurrent.activityBA, this, 20000);
                            state = 126;
                            break;
                        }
                    case 22:
                        state = 23;
                        break;
                    case 23:
                        {
                            state = 24;
                            main._weerinformatie = _job._getstring();
                            // Double quotes (character 34) become single quotes, so the markers
                            // below can be plain Java strings containing '.
                            main._weerinformatie = main._weerinformatie.replace(
                                    BA.ObjectToString(Common.Chr(34)), "'");
                            _job._release();
                            // Values are cut out between fixed markers in the JSON text, so they
                            // depend on the order the service writes its fields: description
                            // before icon, temp before pressure, and icon before base.
                            main._weerbeschrijving = main.mostCurrent._f._vvvv6(main._weerinformatie,
                                    "'description':'", "','icon'");
                            // parseDouble throws if the text between the markers is not a number,
                            // and the run then ends with that exception.
                            main._temperatuur = Double.parseDouble(main.mostCurrent._f._vvvv6(main._weerinformatie,
                                    "'temp':", ",'pressure'"));
                            // Rounded to 0 decimals, so for example 12.6 becomes 13 and is shown
                            // as 13°.
                            main._temperatuur = Common.Round2(main._temperatuur, 0);
                            main._weericoon = main.mostCurrent._f._vvvv6(main._weerinformatie, "'icon':'",
                                    "'}],'base'");
                            // The icon text is passed through _vvv6 with 3. That result plus .png
                            // names the asset loaded into the weather icon below.
                            main._weericoon = main.mostCurrent._f._vvv6(main._weericoon, 3L);
                            main.mostCurrent._temperatuurgetal.setTop(Common.PerYToCurrent(30.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._temperatuurgetal.setLeft(Common.PerXToCurrent(1.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._temperatuurgetal.setWidth(Common.PerXToCurrent(30.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._temperatuurgetal.setHeight(Common.PerYToCurrent(21.0F,
                                    main.mostCurrent.activityBA));
                            // Large red text: 10% of the width divided by the scale, so a 1080 px
                            // screen at scale 3.0 gives 108 / 3 = 36.
                            main.mostCurrent._temperatuurgetal.setTextSize((float) (Common.PerXToCurrent(10.0F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._temperatuurgetal.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            main.mostCurrent._temperatuurgetal.setTextColor(Colors.Red);
                            main.mostCurrent._temperatuurgetal.setText(BA.ObjectToCharSequence(
                                    BA.NumberToString(main._temperatuur) + "\u00b0"));
                            main.mostCurrent._weerbeschrijvingtekst.setTop(Common.PerYToCurrent(40.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerbeschrijvingtekst.setLeft(Common.PerXToCurrent(22.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerbeschrijvingtekst.setWidth(Common.PerXToCurrent(60.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerbeschrijvingtekst.setHeight(Common.PerYToCurrent(10.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerbeschrijvingtekst.setTextSize((float) (Common.PerXToCurrent(4.0F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._weerbeschrijvingtekst.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            main.mostCurrent._weerbeschrijvingtekst.setTextColor(Colors.Yellow);
                            main.mostCurrent._weerbeschrijvingtekst.setText(BA.ObjectToCharSequence(main._weerbeschrijving));
                            main.mostCurrent._weerafbeeldingicon.setTop(Common.PerYToCurrent(30.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerafbeeldingicon.setLeft(Common.PerXToCurrent(23.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerafbeeldingicon.setWidth(Common.PerXToCurrent(13.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerafbeeldingicon.setHeight(Common.PerYToCurrent(13.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerafbeeldingicon.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    main._weericoon + ".png").getObject());
                            main.mostCurrent._weerbannertoon.setTop(Common.PerYToCurrent(0.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerbannertoon.setLeft(Common.PerXToCurrent(0.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerbannertoon.setWidth(Common.PerXToCurrent(100.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weerbannertoon.setHeight(Common.PerYToCurrent(100.0F,
                                    main.mostCurrent.activityBA));
                            // The banner image covers the whole screen area, from 0,0 to 100% by
                            // 100%.
                            main.mostCurrent._weerbannertoon.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    "achtergrondgoud1.jpg").getObject());
                            // A new job is prepared for the forecast request, because the previous
                            // one was released above.
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            continue;
                        }
                    case 24:
                        {
                            state = 29;
                            if (main._eenheid.equals("c")) {
                                state = 26;
                            }
                            continue;
                        }
                    case 26:
                        {
                            state = 29;
                            // Same request shape as the current weather, but for the forecast,
                            // again in the units chosen by _eenheid.
                            _job._download("http://api.openweathermap.org/data/2.5/forecast?lat=" + main._breedte_graadgetal
                                    + "&lon=" + main._lengte_graadgetal + "&mode=json&units=metric&lang="
                                    + main._landcode + "&APPID=" + main._apikey);
                            continue;
                        }
                    case 29:
                        state = 30;
                        continue;
                    case 30:
                        {
                            state = 35;
                            if (main._eenheid.equals("f")) {
                                state = 32;
                            }
                            continue;
                        }
                    case 32:
                        {
                            state = 35;
                            _job._download("http://api.openweathermap.org/data/2.5/forecast?lat=" + main._breedte_graadgetal
                                    + "&lon=" + main._lengte_graadgetal + "&mode=json&units=imperial&lang="
                                    + main._landcode + "&APPID=" + main._apikey);
                            continue;
                        }
                    case 35:
                        state = 36;
                        // The third wait continues in case 127, and case 36 then checks success.
                        Common.WaitFor("jobdone", main.processBA, this, _job);
                        state = 127;
                        break;
                    case 36:
                        state = 43;
                        if (!_job._success) {
                            state = 38;
                        }
                        continue;
                    case 38:
                        state = 39;
                        continue;
                    case 39:
                        {
                            state = 42;
                            // Mirrors the current-weather failure. An empty first date means no
                            // forecast was ever parsed, so the error shows for 20 seconds and the
                            // app exits through case 128. Otherwise the run returns from case 42
                            // and keeps the old forecast.
                            if (main._datumnummers[1].equals("")) {
                                state = 41;
                            }
                            continue;
                        }
                    case 41:
                        {
                            state = 42;
                            main._lokalefoutmelding = "Weather information of 5 days not found.";
                            main.mostCurrent._foutmeldingsvenster.setVisible(true);
                            main.mostCurrent._foutmeldingsvenster.setText(BA.ObjectToCharSequence("Error:"
                                    + BA.ObjectToString(Common.Chr(13)) + main._lokalefoutmelding));
                            Common.Sleep(main.mostCurrent.activityBA, this, 20000);
                            state = 128;
                            break;
                        }
                    case 42:
                        state = 43;
                        break;
                    case 43:
                        {
                            state = 44;
                            main._weerinformatie = _job._getstring();
                            main._weerinformatie = main._weerinformatie.replace(
                                    BA.ObjectToString(Common.Chr(34)), "'");
                            _job._release();
                            // The carried values start empty or at 0.0 for each run. A date met
                            // before any temperature therefore stores 0.0, and that 0.0 still
                            // counts as unset.
                            _kladdatum = "";
                            _kladicon = "";
                            _kladtempmin = 0.0;
                            _kladtempmax = 0.0;
                            continue;
                        }
                    case 44:
                        state = 47;
                        // First loop: slots 1 to 20 of the four forecast arrays are cleared,
                        // through cases 129, 46 and 130. Slots above 20 keep whatever they held.
                        stepReset = 1;
                        limitReset = 20;
                        _i = 1;
                        state = 129;
                        continue;
                    case 46:
                        {
                            state = 130;
                            main._datumnummers[_i] = "";
                            main._weericonfile[_i] = "";
                            main._minimumtemparray[_i] = 0.0;
                            main._maximumtemparray[_i] = 0.0;
                            continue;
                        }
                    case 47:
                        {
                            state = 48;
                            // The response is split at every comma, so a key that starts a part
                            // can be recognised by that part's opening characters. _partstotaal is
                            // the last index.
                            _parts = Regex.Split(",", main._weerinformatie);
                            _partstotaal = _parts.length - 1;
                            _weerinfoteller = 1;
                            continue;
                        }
                    case 48:
                        state = 112;
                        stepDelen = 1;
                        // Second loop: _i runs from 0 to _partstotaal through cases 131, 50 and
                        // 132. Each part passes through every check from case 51 to case 110 in
                        // turn.
                        limitDelen = _partstotaal;
                        _i = 0;
                        state = 131;
                        continue;
                    case 50:
                        state = 51;
                        continue;
                    case 51:
                        {
                            state = 56;
                            // The count 10 equals the length of 'dt_txt':'. Likewise 8 below
                            // matches 'icon':', and 11 matches both 'temp_min': and 'temp_max':.
                            if (main.mostCurrent._f._vvv6(_parts[_i], 10L).equals("'dt_txt':'")) {
                                state = 53;
                            }
                            continue;
                        }
                    case 53:
                        {
                            state = 56;
                            // The date is the text after the marker up to the first space.
                            _kladdatum = main.mostCurrent._f._vvvv6(_parts[_i], "'dt_txt':'", " ");
                            continue;
                        }
                    case 56:
                        state = 57;
                        continue;
                    case 57:
                        {
                            state = 62;
                            // The first date fills slot 1. After that, a different date moves on
                            // to the next slot, so slot n holds the n-th distinct date in the
                            // order of the response.
                            if (main._datumnummers[_weerinfoteller].equals("")) {
                                state = 59;
                            }
                            continue;
                        }
                    case 59:
                        {
                            state = 62;
                            main._datumnummers[_weerinfoteller] = _kladdatum;
                            continue;
                        }
                    case 62:
                        state = 63;
                        continue;
                    case 63:
                        {
                            state = 66;
                            // Example: parts carrying dates A, A and then B. The first A fills
                            // slot 1, the second A matches it, and B raises _weerinfoteller to 2
                            // and is stored there.
                            if (!main._datumnummers[_weerinfoteller].equals(_kladdatum)) {
                                state = 65;
                            }
                            continue;
                        }
                    case 65:
                        {
                            state = 66;
                            _weerinfoteller++;
                            main._datumnummers[_weerinfoteller] = _kladdatum;
                            continue;
                        }
                    case 66:
                        {
                            state = 71;
                            // A stored 0.0 counts as empty, so a new slot takes the latest carried
                            // minimum. A day whose rounded value is exactly 0 is also treated as
                            // empty and is filled again on the next part.
                            if (main._minimumtemparray[_weerinfoteller] == 0.0) {
                                state = 68;
                            }
                            continue;
                        }
                    case 68:
                        {
                            state = 71;
                            main._minimumtemparray[_weerinfoteller] = Common.Round2(_kladtempmin, 0);
                            continue;
                        }
                    case 71:
                        state = 72;
                        continue;
                    case 72:
                        {
                            state = 77;
                            if (main._maximumtemparray[_weerinfoteller] == 0.0) {
                                state = 74;
                            }
                            continue;
                        }
                    case 74:
                        {
                            state = 77;
                            main._maximumtemparray[_weerinfoteller] = Common.Round2(_kladtempmax, 0);
                            continue;
                        }
                    case 77:
                        state = 78;
                        continue;
                    case 78:
                        {
                            state = 83;
                            if (main._weericonfile[_weerinfoteller].equals("")) {
                                state = 80;
                            }
                            continue;
                        }
                    case 80:
                        {
                            state = 83;
                            main._weericonfile[_weerinfoteller] = _kladicon;
                            continue;
                        }
                    case 83:
                        state = 84;
                        continue;
                    case 84:
                        {
                            state = 89;
                            if (main.mostCurrent._f._vvv6(_parts[_i], 8L).equals("'icon':'")) {
                                state = 86;
                            }
                            continue;
                        }
                    case 86:
                        {
                            state = 89;
                            // The icon text runs from the marker up to the next '}].
                            _kladicon = main.mostCurrent._f._vvvv6(_parts[_i], "'icon':'", "'}]");
                            continue;
                        }
                    case 89:
                        state = 90;
                        continue;
                    case 90:
                        {
                            state = 95;
                            if (main.mostCurrent._f._vvv6(_parts[_i], 11L).equals("'temp_min':")) {
                                state = 92;
                            }
                            continue;
                        }
                    case 92:
                        {
                            state = 95;
                            // The value is taken with _vvvvv7 and the part's length minus 11,
                            // where 11 is the marker's length.
                            _kladtempmin = Double.parseDouble(main.mostCurrent._f._vvvvv7(_parts[_i],
                                    _parts[_i].length() - 11));
                            continue;
                        }
                    case 95:
                        state = 96;
                        continue;
                    case 96:
                        {
                            state = 101;
                            if (main.mostCurrent._f._vvv6(_parts[_i], 11L).equals("'temp_max':")) {
                                state = 98;
                            }
                            continue;
                        }
                    case 98:
                        {
                            state = 101;
                            _kladtempmax = Double.parseDouble(main.mostCurrent._f._vvvvv7(_parts[_i],
                                    _parts[_i].length() - 11));
                            continue;
                        }
                    case 101:
                        state = 102;
                        continue;
                    case 102:
                        {
                            state = 107;
                            // Keeps the lowest minimum and the highest maximum per day; equal
                            // values also replace the stored one.
                            if (main._minimumtemparray[_weerinfoteller] >= _kladtempmin) {
                                state = 104;
                            }
                            continue;
                        }
                    case 104:
                        {
                            state = 107;
                            main._minimumtemparray[_weerinfoteller] = Common.Round2(_kladtempmin, 0);
                            continue;
                        }
                    case 107:
                        state = 108;
                        continue;
                    case 108:
                        {
                            state = 111;
                            // A maximum at or above the stored one replaces it along with the
                            // icon, so each day shows the icon of the part that set its highest
                            // value. Stored values are rounded but new ones are not: a stored 12
                            // from 12.4 is replaced by a later 12.2, which rounds to 12 but brings
                            // its own icon.
                            if (main._maximumtemparray[_weerinfoteller] <= _kladtempmax) {
                                state = 110;
                            }
                            continue;
                        }
                    case 110:
                        {
                            state = 111;
                            main._maximumtemparray[_weerinfoteller] = Common.Round2(_kladtempmax, 0);
                            main._weericonfile[_weerinfoteller] = _kladicon;
                            continue;
                        }
                    case 111:
                        state = 132;
                        continue;
                    case 112:
                        {
                            state = 113;
                            // Reset for each run, so the day-name offset is decided again from the
                            // newest data.
                            main._huidigedag = 0;
                            continue;
                        }
                    case 113:
                        {
                            state = 118;
                            // The forecast starts tomorrow when its first date is not today's day of month
                            String eersteDag = main.mostCurrent._f._vvvvv7(main._datumnummers[1], 2L);
                            if (!eersteDag.equals(main._dag)) {
                                state = 115;
                            }
                            continue;
                        }
                    case 115:
                        {
                            state = 118;
                            main._huidigedag = 1;
                            continue;
                        }
                    case 118:
                        {
                            state = 119;
                            // Five columns are drawn, and _positiex shifts every column left by
                            // 27% of the width. On a 1000 px wide screen the city label lands at
                            // 450 - 270 + 50 = 230 px, and the background spans 2% to 98%.
                            _weerdagen = 5;
                            _positiex = -Common.PerXToCurrent(27.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._stadtoon.setLeft(Common.PerXToCurrent(45.0F, main.mostCurrent.activityBA)
                                    + _positiex + Common.PerXToCurrent(5.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._weeroverzichtachtergrond.setLeft(Common.PerXToCurrent(2.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weeroverzichtachtergrond.setWidth(Common.PerXToCurrent(96.0F,
                                    main.mostCurrent.activityBA));
                            continue;
                        }
                    case 119:
                        state = 122;
                        // Third loop: _i runs from 1 to 5 through cases 133, 121 and 134.
                        stepDagen = 1;
                        limitDagen = _weerdagen;
                        _i = 1;
                        state = 133;
                        continue;
                    case 121:
                        {
                            state = 134;
                            main.mostCurrent._dagweerdetailitem[_i]
                                    .setTop(Common.PerYToCurrent(59.0F, main.mostCurrent.activityBA));
                            // Column left edges on a 1000 px screen: day names at 140 + 150 × (i -
                            // 1), so 140 to 740; temperatures at 180 + 140 × (i - 1); icons at 130
                            // + 150 × (i - 1).
                            main.mostCurrent._dagweerdetailitem[_i]
                                    .setLeft(Common.PerXToCurrent(41.0F, main.mostCurrent.activityBA)
                                    + (_i - 1) * Common.PerXToCurrent(15.0F, main.mostCurrent.activityBA) + _positiex);
                            main.mostCurrent._dagweerdetailitem[_i]
                                    .setWidth(Common.PerXToCurrent(20.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._dagweerdetailitem[_i]
                                    .setHeight(Common.PerYToCurrent(6.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._dagweerdetailitem[_i].setTextSize((float) (Common.PerXToCurrent(2.5F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._dagweerdetailitem[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            main.mostCurrent._dagweerdetailitem[_i].setTextColor(Colors.White);
                            // dagIndex plus _huidigedag picks the name. On day value 4 with
                            // _huidigedag 0, column 1 uses _weekdag[3] (today) and column 5 uses
                            // _weekdag[7], the first name of the second copy. The largest index is
                            // 7 - 2 + 5 + 1 = 11, still inside the doubled list.
                            int dagIndex = DateTime.GetDayOfWeek(DateTime.getNow()) - 2 + _i;
                            main.mostCurrent._dagweerdetailitem[_i].setText(BA.ObjectToCharSequence(
                                    main._weekdag[dagIndex + main._huidigedag]));
                            main.mostCurrent._maximum_temperatuur_toon[_i]
                                    .setTop(Common.PerYToCurrent(81.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._maximum_temperatuur_toon[_i]
                                    .setLeft(Common.PerXToCurrent(45.0F, main.mostCurrent.activityBA)
                                    + (_i - 1) * Common.PerXToCurrent(14.0F, main.mostCurrent.activityBA) + _positiex);
                            main.mostCurrent._maximum_temperatuur_toon[_i]
                                    .setWidth(Common.PerXToCurrent(12.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._maximum_temperatuur_toon[_i]
                                    .setHeight(Common.PerYToCurrent(9.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._maximum_temperatuur_toon[_i].setTextSize((float) (Common.PerXToCurrent(4.0F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._maximum_temperatuur_toon[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            main.mostCurrent._maximum_temperatuur_toon[_i].setTextColor(Colors.Red);
                            // Column i shows slot i of the parsed arrays, so column 1 is the first
                            // date in the response, whichever day that is.
                            main.mostCurrent._maximum_temperatuur_toon[_i].setText(BA.ObjectToCharSequence(
                                    BA.NumberToString(main._maximumtemparray[_i]) + "\u00b0"));
                            main.mostCurrent._minimum_temperatuur_toon[_i]
                                    .setTop(Common.PerYToCurrent(89.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._minimum_temperatuur_toon[_i]
                                    .setLeft(Common.PerXToCurrent(45.0F, main.mostCurrent.activityBA)
                                    + (_i - 1) * Common.PerXToCurrent(14.0F, main.mostCurrent.activityBA) + _positiex);
                            main.mostCurrent._minimum_temperatuur_toon[_i]
                                    .setWidth(Common.PerXToCurrent(12.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._minimum_temperatuur_toon[_i]
                                    .setHeight(Common.PerYToCurrent(9.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._minimum_temperatuur_toon[_i].setTextSize((float) (Common.PerXToCurrent(4.0F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._minimum_temperatuur_toon[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            main.mostCurrent._minimum_temperatuur_toon[_i].setTextColor(Colors.Cyan);
                            main.mostCurrent._minimum_temperatuur_toon[_i].setText(BA.ObjectToCharSequence(
                                    BA.NumberToString(main._minimumtemparray[_i]) + "\u00b0"));
                            main.mostCurrent._dagweerdetailiconfile[_i]
                                    .setTop(Common.PerYToCurrent(68.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._dagweerdetailiconfile[_i]
                                    .setLeft(Common.PerXToCurrent(40.0F, main.mostCurrent.activityBA)
                                    + (_i - 1) * Common.PerXToCurrent(15.0F, main.mostCurrent.activityBA) + _positiex);
                            main.mostCurrent._dagweerdetailiconfile[_i]
                                    .setWidth(Common.PerXToCurrent(13.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._dagweerdetailiconfile[_i]
                                    .setHeight(Common.PerYToCurrent(13.0F, main.mostCurrent.activityBA));
                            // Each column icon is loaded from the asset named by the stored icon
                            // text plus .png.
                            main.mostCurrent._dagweerdetailiconfile[_i].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    main._weericonfile[_i] + ".png").getObject());
                            continue;
                        }
                    case 122:
                        state = 123;
                        continue;
                    case 123:
                        // -1 ends the routine, and any later resume call returns at once.
                        state = -1;
                        continue;
                    case 124:
                        state = 1;
                        // Resume points after each wait: 124, 125 and 127 take the finished job
                        // from result[0] and go on to the matching success check. 126 and 128
                        // follow the 20-second sleep and exit the app.
                        _job = (httpjob) result[0];
                        continue;
                    case 125:
                        state = 16;
                        _job = (httpjob) result[0];
                        continue;
                    case 126:
                        state = 22;
                        Common.ExitApplication();
                        continue;
                    case 127:
                        state = 36;
                        _job = (httpjob) result[0];
                        continue;
                    case 128:
                        state = 42;
                        Common.ExitApplication();
                        continue;
                    case 129:
                        state = 47;
                        // Generic for-loop test. With step 1, as set in case 44, the loop runs
                        // while _i is at most the limit, then falls through to case 47.
                        if (stepReset > 0 && _i <= limitReset || stepReset < 0 && _i >= limitReset) {
                            state = 46;
                        }
                        continue;
                    case 130:
                        state = 129;
                        _i = _i + stepReset;
                        continue;
                    case 131:
                        state = 112;
                        // Same test for the walk over the parts. When _i passes _partstotaal the
                        // run moves on to case 112 to place the columns.
                        if (stepDelen > 0 && _i <= limitDelen || stepDelen < 0 && _i >= limitDelen) {
                            state = 50;
                        }
                        continue;
                    case 132:
                        state = 131;
                        _i = _i + stepDelen;
                        continue;
                    case 133:
                        state = 122;
                        // Same test for the five columns. Case 122 follows the last one and leads
                        // to the end state.
                        if (stepDagen > 0 && _i <= limitDagen || stepDagen < 0 && _i >= limitDagen) {
                            state = 121;
                        }
                        continue;
                    case 134:
                        state = 133;
                        _i = _i + stepDagen;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Reads settings, builds the day names, looks up the public IP and its location, then starts the timers.
    public static class ResumableSub_StartProgramma extends BA.ResumableSub {
        /**
         * Loop state for walking the split day names. It is kept in fields because resume is
         * entered again after each wait.
         */
        String[] dagnamen;
        int dagnamenAantal;
        int dagnamenIndex;
        httpjob _job = null;
        /**
         * Running x position, fixed y and the big digit size, used to lay out the clock from left
         * to right.
         */
        int _positiex = 0;
        int _positiey = 0;
        int _grootwidth = 0;
        int _grootheight = 0;
        main parent;

        public ResumableSub_StartProgramma(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The day-name loop runs before the first wait, so _weekdag is ready when
            // activity_resume starts the clock timer. The location and the clock layout are only
            // done after both lookups succeed.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            main.mostCurrent._schermzwart.setVisible(false);
                            // Defaults used when the settings files do not exist yet: Celsius and
                            // 24-hour. The value 800 marks no temperature reading yet for the
                            // weather routine.
                            main._eenheid = "c";
                            main._uitvoerformaat = "24";
                            main.mostCurrent._tempkeusafbeelding.BringToFront();
                            main.mostCurrent._tijdkeusafbeelding.BringToFront();
                            main.mostCurrent._info.BringToFront();
                            main.mostCurrent._ipadres.BringToFront();
                            main._temperatuur = 800.0;
                            continue;
                        }
                    case 1:
                        {
                            state = 4;
                            // Each setting file is written with its default if it is missing and
                            // then read back. From the second start on, the saved value wins.
                            if (!File.Exists(File.getDirInternal(), "Temperatuur.txt")) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            File.WriteString(File.getDirInternal(), "Temperatuur.txt", main._eenheid);
                            continue;
                        }
                    case 4:
                        {
                            state = 7;
                            if (File.Exists(File.getDirInternal(), "Temperatuur.txt")) {
                                state = 6;
                            }
                            continue;
                        }
                    case 6:
                        {
                            state = 7;
                            // ReadString returns the whole file. A file holding anything other
                            // than c or f selects neither unit branch in the weather requests.
                            main._eenheid = File.ReadString(File.getDirInternal(), "Temperatuur.txt");
                            continue;
                        }
                    case 7:
                        {
                            state = 10;
                            if (!File.Exists(File.getDirInternal(), "Tijd.txt")) {
                                state = 9;
                            }
                            continue;
                        }
                    case 9:
                        {
                            state = 10;
                            File.WriteString(File.getDirInternal(), "Tijd.txt", main._uitvoerformaat);
                            continue;
                        }
                    case 10:
                        {
                            state = 13;
                            if (File.Exists(File.getDirInternal(), "Tijd.txt")) {
                                state = 12;
                            }
                            continue;
                        }
                    case 12:
                        {
                            state = 13;
                            main._uitvoerformaat = File.ReadString(File.getDirInternal(), "Tijd.txt");
                            continue;
                        }
                    case 13:
                        {
                            state = 14;
                            main.mostCurrent._weeroverzichtachtergrond.setTop(Common.PerYToCurrent(51.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weeroverzichtachtergrond.setLeft(Common.PerXToCurrent(38.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weeroverzichtachtergrond.setWidth(Common.PerXToCurrent(61.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weeroverzichtachtergrond.setHeight(Common.PerYToCurrent(47.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._weeroverzichtachtergrond.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    "achtergrondgoud.jpg").getObject());
                            main.mostCurrent._stopreclame.setTop(Common.PerYToCurrent(83.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._stopreclame.setLeft(Common.PerXToCurrent(38.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._stopreclame.setWidth(Common.PerXToCurrent(20.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._stopreclame.setHeight(Common.PerYToCurrent(4.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._stopreclame.setTextSize((float) (Common.PerXToCurrent(1.5F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._stopreclame.setText(BA.ObjectToCharSequence("Stop advertisement now."));
                            main.mostCurrent._stopreclame.setTextColor(Colors.Black);
                            main.mostCurrent._reclameachtergrondvenster.setTop(Common.PerYToCurrent(88.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._reclameachtergrondvenster.setLeft(Common.PerXToCurrent(0.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._reclameachtergrondvenster.setWidth(Common.PerXToCurrent(100.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._reclameachtergrondvenster.setHeight(Common.PerYToCurrent(12.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._reclameachtergrondvenster.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    "achtergrondzilver.jpg").getObject());
                            main.mostCurrent._foutmeldingsvenster.setTop(Common.PerYToCurrent(20.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._foutmeldingsvenster.setLeft(Common.PerXToCurrent(10.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._foutmeldingsvenster.setWidth(Common.PerXToCurrent(80.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._foutmeldingsvenster.setHeight(Common.PerYToCurrent(40.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._foutmeldingsvenster.setTextSize((float) (Common.PerXToCurrent(4.0F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._foutmeldingsvenster.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            main.mostCurrent._foutmeldingsvenster.setTextColor(Colors.White);
                            // The error label starts hidden. The weather routine shows it when a
                            // first download fails.
                            main.mostCurrent._foutmeldingsvenster.setVisible(false);
                            // Day names as a comma separated list, repeated so indexes past Saturday wrap around
                            main._weekdagen = BA.ObjectToString(dateutils._getdaysnames(main.mostCurrent.activityBA));
                            // The list's string form starts with (ArrayList) [ and ends with ],
                            // and both are cut away. Every space is removed too, including any
                            // inside a name. For example, Sunday, Monday becomes Sunday,Monday,
                            // and after doubling Sunday,Monday,Sunday,Monday.
                            main._weekdagen = main._weekdagen.replace("(ArrayList) [", "");
                            main._weekdagen = main._weekdagen.replace("]", "");
                            main._weekdagen = main._weekdagen.replace(" ", "");
                            main._weekdagen = main._weekdagen + "," + main._weekdagen;
                            main._dagnummer = 0;
                            continue;
                        }
                    case 14:
                        {
                            state = 17;
                            // Split at commas. Case 32 walks the names, case 16 stores each one,
                            // and case 33 moves on to the next.
                            dagnamen = Regex.Split(",", main._weekdagen);
                            dagnamenIndex = 0;
                            dagnamenAantal = dagnamen.length;
                            state = 32;
                            continue;
                        }
                    case 16:
                        {
                            state = 33;
                            // The first letter is upper-cased and the rest is left unchanged, so
                            // monday becomes Monday. Each name needs at least one character,
                            // because substring(0, 1) throws on an empty one.
                            String eersteLetter = main._dagdeel.substring(0, 1).toUpperCase();
                            main._dagdeel = eersteLetter + main._dagdeel.substring(1, main._dagdeel.length());
                            // _dagnummer grows from 0, so the doubled list fills _weekdag from
                            // index 0 upward.
                            main._weekdag[main._dagnummer] = main._dagdeel;
                            main._dagnummer++;
                            continue;
                        }
                    case 17:
                        {
                            state = 18;
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            _job._download("https://api.ipify.org");
                            Common.WaitFor("jobdone", main.processBA, this, _job);
                            // The first wait continues in case 34 with the job, and case 18 then
                            // checks it.
                            state = 34;
                            break;
                        }
                    case 18:
                        state = 21;
                        if (!_job._success) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        {
                            state = 21;
                            main._lokalefoutmelding = "IP address not found. Check your Internet.";
                            // Without an IP address a message box shows the error and the app
                            // exits.
                            Common.Msgbox(BA.ObjectToCharSequence(main._lokalefoutmelding), BA.ObjectToCharSequence("Error:"),
                                    main.mostCurrent.activityBA);
                            Common.ExitApplication();
                            continue;
                        }
                    case 21:
                        {
                            state = 22;
                            main._weerinformatie = _job._getstring();
                            main._weerinformatie = main._weerinformatie.replace(
                                    BA.ObjectToString(Common.Chr(34)), "'");
                            _job._release();
                            // The whole response body is taken as the IP address.
                            main._myipaddress = main._weerinformatie;
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            // Only four fields are requested, and case 31 expects them in this
                            // order: city, countryCode, lat, lon. The wait continues in case 35.
                            _job._download("http://www.ip-api.com/json/" + main._myipaddress
                                    + "?fields=city,countryCode,lat,lon");
                            Common.WaitFor("jobdone", main.processBA, this, _job);
                            state = 35;
                            break;
                        }
                    case 22:
                        state = 25;
                        if (!_job._success) {
                            state = 24;
                        }
                        continue;
                    case 24:
                        {
                            state = 25;
                            main._lokalefoutmelding = "Can not find your place name. Your IP number: " + main._myipaddress;
                            Common.Msgbox(BA.ObjectToCharSequence(main._lokalefoutmelding), BA.ObjectToCharSequence("Error:"),
                                    main.mostCurrent.activityBA);
                            Common.ExitApplication();
                            continue;
                        }
                    case 25:
                        {
                            state = 26;
                            main._weerinformatie = _job._getstring();
                            main._weerinformatie = main._weerinformatie.replace(
                                    BA.ObjectToString(Common.Chr(34)), "'");
                            _job._release();
                            continue;
                        }
                    case 26:
                        {
                            state = 31;
                            // An empty object {} falls back to a fixed city and its coordinates,
                            // written in the same single-quoted form as a real reply so case 31
                            // can parse it.
                            if (main._weerinformatie.equals("{}")) {
                                state = 28;
                            }
                            continue;
                        }
                    case 28:
                        {
                            state = 31;
                            // Fallback location when the lookup returns nothing
                            main._weerinformatie = "{'city':'Kampen','countryCode':'NL','lat':52.5621,'lon':5.9035}";
                            continue;
                        }
                    case 31:
                        {
                            state = -1;
                            // Each value is cut between its key and the start of the next key, so
                            // the order of the four fields matters. lon ends at the closing brace.
                            main._stadsnaam = main.mostCurrent._f._vvvv6(main._weerinformatie, "'city':'",
                                    "','countryCode'");
                            main._landcode = main.mostCurrent._f._vvvv6(main._weerinformatie, "'countryCode':'",
                                    "','lat'");
                            // Lower case because it is sent as the lang parameter of both weather
                            // requests.
                            main._landcode = main._landcode.toLowerCase();
                            main._breedte_graadgetal = main.mostCurrent._f._vvvv6(main._weerinformatie, "'lat':",
                                    ",'lon':");
                            main._lengte_graadgetal = main.mostCurrent._f._vvvv6(main._weerinformatie, "'lon':", "}");
                            main.mostCurrent._stadtoon.setTop(Common.PerYToCurrent(50.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._stadtoon.setLeft(Common.PerXToCurrent(45.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._stadtoon.setWidth(Common.PerXToCurrent(50.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._stadtoon.setHeight(Common.PerYToCurrent(10.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._stadtoon.setTextSize((float) (Common.PerXToCurrent(4.0F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._stadtoon.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            main.mostCurrent._stadtoon.setTextColor(Colors.LightGray);
                            main.mostCurrent._stadtoon.setText(BA.ObjectToCharSequence(main._stadsnaam));
                            main.mostCurrent._ipadres.setTop(Common.PerYToCurrent(6.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._ipadres.setLeft(Common.PerXToCurrent(1.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._ipadres.setWidth(Common.PerXToCurrent(20.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._ipadres.setHeight(Common.PerYToCurrent(6.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._ipadres.setTextSize((float) (Common.PerXToCurrent(2.0F,
                                    main.mostCurrent.activityBA) / main._beeldscherm_schaal));
                            main.mostCurrent._ipadres.setTextColor(Colors.LightGray);
                            main.mostCurrent._ipadres.setText(BA.ObjectToCharSequence("IP nr.: " + main._myipaddress));
                            main.mostCurrent._tempkeusafbeelding.setTop(Common.PerYToCurrent(12.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._tempkeusafbeelding.setLeft(Common.PerXToCurrent(1.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._tempkeusafbeelding.setWidth(Common.PerXToCurrent(20.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._tempkeusafbeelding.setHeight(Common.PerYToCurrent(6.0F,
                                    main.mostCurrent.activityBA));
                            // The toggle images are named after the current setting, so each saved
                            // value needs a matching asset.
                            main.mostCurrent._tempkeusafbeelding.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    "temparatuur-" + main._eenheid + ".png").getObject());
                            main.mostCurrent._tijdkeusafbeelding.setTop(Common.PerYToCurrent(19.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._tijdkeusafbeelding.setLeft(Common.PerXToCurrent(1.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._tijdkeusafbeelding.setWidth(Common.PerXToCurrent(20.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._tijdkeusafbeelding.setHeight(Common.PerYToCurrent(6.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._tijdkeusafbeelding.setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    "tijd-" + main._uitvoerformaat + ".png").getObject());
                            // Clock layout as percentages of the width: hour digits at 15 and 27,
                            // colon at 41, minute digits at 44 and 56, dot at 70, small seconds at
                            // 73 and 79. Big digits are 18% wide but only 12% apart, so neighbours
                            // overlap by 6%. On a 1000 px screen the left edges are 150, 270, 410,
                            // 440, 560, 700, 730 and 790.
                            _positiex = Common.PerXToCurrent(15.0F, main.mostCurrent.activityBA);
                            _positiey = Common.PerYToCurrent(1.0F, main.mostCurrent.activityBA);
                            _grootwidth = Common.PerXToCurrent(18.0F, main.mostCurrent.activityBA);
                            _grootheight = Common.PerYToCurrent(28.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._klokcijfer[1].setTop(_positiey);
                            main.mostCurrent._klokcijfer[1].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[1].setWidth(_grootwidth);
                            main.mostCurrent._klokcijfer[1].setHeight(_grootheight);
                            main.mostCurrent._klokcijfer[1].setBitmap(Common.LoadBitmap(File.getDirAssets(), "0.png").getObject());
                            _positiex += Common.PerXToCurrent(12.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._klokcijfer[2].setTop(_positiey);
                            main.mostCurrent._klokcijfer[2].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[2].setWidth(_grootwidth);
                            main.mostCurrent._klokcijfer[2].setHeight(_grootheight);
                            main.mostCurrent._klokcijfer[2].setBitmap(Common.LoadBitmap(File.getDirAssets(), "0.png").getObject());
                            _positiex += Common.PerXToCurrent(12.0F, main.mostCurrent.activityBA)
                                    + Common.PerXToCurrent(2.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._klokcijfer[7].setTop(_positiey);
                            main.mostCurrent._klokcijfer[7].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[7]
                                    .setWidth(Common.PerXToCurrent(6.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._klokcijfer[7].setHeight(_grootheight);
                            main.mostCurrent._klokcijfer[7].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    "dubbelepunt.png").getObject());
                            _positiex += Common.PerXToCurrent(3.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._klokcijfer[3].setTop(_positiey);
                            main.mostCurrent._klokcijfer[3].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[3].setWidth(_grootwidth);
                            main.mostCurrent._klokcijfer[3].setHeight(_grootheight);
                            main.mostCurrent._klokcijfer[3].setBitmap(Common.LoadBitmap(File.getDirAssets(), "0.png").getObject());
                            _positiex += Common.PerXToCurrent(12.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._klokcijfer[4].setTop(_positiey);
                            main.mostCurrent._klokcijfer[4].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[4].setWidth(_grootwidth);
                            main.mostCurrent._klokcijfer[4].setHeight(_grootheight);
                            main.mostCurrent._klokcijfer[4].setBitmap(Common.LoadBitmap(File.getDirAssets(), "0.png").getObject());
                            _positiex += Common.PerXToCurrent(12.0F, main.mostCurrent.activityBA)
                                    + Common.PerXToCurrent(2.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._klokcijfer[8].setTop(_positiey);
                            main.mostCurrent._klokcijfer[8].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[8]
                                    .setWidth(Common.PerXToCurrent(4.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._klokcijfer[8].setHeight(_grootheight);
                            main.mostCurrent._klokcijfer[8].setBitmap(Common.LoadBitmap(File.getDirAssets(),
                                    "puntje.png").getObject());
                            _positiex += Common.PerXToCurrent(3.0F, main.mostCurrent.activityBA);
                            // The seconds digits sit lower, at 12% of the height, and use half the
                            // big digit size in integer division, which is 9% wide and 14% high.
                            main.mostCurrent._klokcijfer[5]
                                    .setTop(Common.PerYToCurrent(12.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._klokcijfer[5].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[5].setWidth(_grootwidth / 2);
                            main.mostCurrent._klokcijfer[5].setHeight(_grootheight / 2);
                            main.mostCurrent._klokcijfer[5].setBitmap(Common.LoadBitmap(File.getDirAssets(), "0.png").getObject());
                            _positiex += Common.PerXToCurrent(6.0F, main.mostCurrent.activityBA);
                            main.mostCurrent._klokcijfer[6]
                                    .setTop(Common.PerYToCurrent(12.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._klokcijfer[6].setLeft(_positiex);
                            main.mostCurrent._klokcijfer[6].setWidth(_grootwidth / 2);
                            main.mostCurrent._klokcijfer[6].setHeight(_grootheight / 2);
                            main.mostCurrent._klokcijfer[6].setBitmap(Common.LoadBitmap(File.getDirAssets(), "0.png").getObject());
                            // Everything is drawn once before the timers take over: the clock
                            // (which also sets _dag for the forecast check), then the weather,
                            // which starts its own chain of waits, then the week number.
                            main._kloktoon();
                            main._weeroverzichttoon();
                            main._weeknummergegeven();
                            main.mostCurrent._infotekst.setVisible(false);
                            main._layoutinfolabel();
                            // The ad countdown restarts at 120 here, replacing the 200 set in
                            // activity_create.
                            main._advertentieteller = 120;
                            main.mostCurrent._touchtimer.setEnabled(true);
                            main.mostCurrent._klok_timer.setEnabled(true);
                            main.mostCurrent._reclametimer.setEnabled(true);
                            main.mostCurrent._schermbeveiligingtimer.setEnabled(true);
                            main.mostCurrent._weerverversentimer.setEnabled(true);
                            // The ad tick is run once by hand so the counter label appears at once
                            // with 120, and the counter drops to 119.
                            main._reclamezichtbaar_tick();
                            continue;
                        }
                    case 32:
                        state = 17;
                        // The loop ends once every name is stored, and case 17 then starts the IP
                        // lookup.
                        if (dagnamenIndex < dagnamenAantal) {
                            state = 16;
                            main._dagdeel = dagnamen[dagnamenIndex];
                        }
                        continue;
                    case 33:
                        state = 32;
                        dagnamenIndex++;
                        continue;
                    case 34:
                        state = 18;
                        _job = (httpjob) result[0];
                        continue;
                    case 35:
                        state = 22;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Screensaver: covers the screen with a black button for one second.
    public static class ResumableSub_SchermbeveiligingTimer_Tick extends BA.ResumableSub {
        main parent;

        public ResumableSub_SchermbeveiligingTimer_Tick(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = -1;
                            main.mostCurrent._schermzwart.setVisible(true);
                            main.mostCurrent._schermzwart.setTop(Common.PerYToCurrent(0.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._schermzwart.setLeft(Common.PerXToCurrent(0.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._schermzwart.setWidth(Common.PerXToCurrent(100.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._schermzwart.setHeight(Common.PerYToCurrent(100.0F,
                                    main.mostCurrent.activityBA));
                            main.mostCurrent._schermzwart.BringToFront();
                            Common.Sleep(main.mostCurrent.activityBA, this, 1000);
                            state = 1;
                            break;
                        }
                    case 1:
                        {
                            state = -1;
                            main.mostCurrent._schermzwart.setVisible(false);
                            continue;
                        }
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Posted from onResume. By the time it runs the activity may have been paused or replaced, so
     * it clears the paused flag and raises activity_resume only if the activity it was made for is
     * still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
        /**
         * Weak, so a message still waiting in the handler does not keep a replaced activity in
         * memory.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main mostCurrent = main.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                if (mostCurrent == main.mostCurrent) {
                    main.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Runs activity_keypress for one key code, either at once from onKeyDown or later through the
     * handler for BACK.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false,
                    keyCode);
            // Only an explicit false from the sub means not handled. BACK then finishes the
            // activity here and still counts as handled, while any other key returns false so
            // onKeyDown passes it to the superclass. Null or true counts as handled.
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises the stored event name plus _click, with the item's title as the sender. It always
     * reports the click as consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls the handler every 5 ms until the layout has a width. It then copies the measured size
     * into the layout params and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops once the layout step has run or when no activity is current, so an activity
            // paused before its first layout ends the poll.
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // The measured height and width are written into the layout params before any
                    // view is added.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
