// Replacement of the AdMob wrapper library, written for this project. This is a plain stand-in:
// there is no ad network; the banner is a fixed "Advertisement" label and the interstitial
// "closes" as soon as it is shown.
package anywheresoftware.b4a.admobwrapper;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class AdViewWrapper {
    public static final Object SIZE_SMART_BANNER = "SMART_BANNER";
    private TextView view;

    /**
     * adUnitId and size are ignored here, unlike the AdMob wrapper, which requests ads for them.
     */
    public void Initialize2(BA ba, String eventName, String adUnitId, Object size) {
        view = new TextView(ba.context);
        view.setText("Advertisement");
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setGravity(Gravity.CENTER);
    }

    // Nothing to fetch.
    public void LoadAd() {
    }

    public TextView getObject() {
        return view;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean getVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public static class InterstitialAdWrapper {
        private BA ba;
        private String eventName;
        private boolean ready;

        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void LoadAd() {
            ready = true;
        }

        public boolean getReady() {
            return ready;
        }

        // Shows nothing: raises <event>_adclosed as if the user closed the ad at once.
        public void Show() {
            if (ready) {
                ready = false;
                BA.handler.post(() -> ba.raiseEvent2(this, false, eventName + "_adclosed", false));
            }
        }
    }
}
