// Replacement of the B4A core library's WebViewWrapper (a WebView), written for this project.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.webkit.WebView;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected WebView createView(Context context) {
        // Plain WebView: no PageFinished event, unlike B4A.
        return new WebView(context);
    }
}
