// Replacement of the DateUtils module (b4a.example.dateutils), written for this project from main.java's calls.
package b4a.example;

import anywheresoftware.b4a.BA;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

public class dateutils {
    public static String _process_globals() {
        return "";
    }

    // The week's day names in the default locale, Sunday first.
    public static Object _getdaysnames(BA ba) {
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
        DayNames names = new DayNames();
        for (int day = 1; day <= 7; day++) {
            names.add(weekdays[day]);
        }
        return names;
    }

    static class DayNames extends ArrayList<String> {
        @Override
        public String toString() {
            return "(ArrayList) [" + String.join(", ", this) + "]";
        }
    }
}
