// Replacement of the B4A runtime's Msgbox helper, written for this project.
package anywheresoftware.b4a;

import android.app.AlertDialog;

public class Msgbox {
    public static boolean isDismissing;
    private static AlertDialog dialog;

    // Shows a message dialog with an OK button (used by Common.Msgbox).
    public static void show(CharSequence message, CharSequence title, BA ba) {
        // This returns at once, unlike B4A's modal Msgbox, which waits until the user closes it.
        dialog = new AlertDialog.Builder(ba.activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
        dialog.show();
        BA.LogInfo(title + " " + message);
    }

    public static void dismiss(boolean closeAll) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
