// Replacement of the B4A core library's DateTime keywords, written for this project.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    public static long getNow() {
        return System.currentTimeMillis();
    }

    private static Calendar at(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }

    public static int GetYear(long ticks) {
        return at(ticks).get(Calendar.YEAR);
    }

    public static int GetMonth(long ticks) {
        return at(ticks).get(Calendar.MONTH) + 1;
    }

    public static int GetDayOfMonth(long ticks) {
        return at(ticks).get(Calendar.DAY_OF_MONTH);
    }

    public static int GetHour(long ticks) {
        return at(ticks).get(Calendar.HOUR_OF_DAY);
    }

    public static int GetMinute(long ticks) {
        return at(ticks).get(Calendar.MINUTE);
    }

    public static int GetSecond(long ticks) {
        return at(ticks).get(Calendar.SECOND);
    }

    // 1 = Sunday ... 7 = Saturday.
    public static int GetDayOfWeek(long ticks) {
        return at(ticks).get(Calendar.DAY_OF_WEEK);
    }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = at(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    // Parses "MM/dd/yyyy" to midnight of that day.
    public static long DateParse(String date) throws ParseException {
        // The pattern is fixed here, whereas B4A's DateParse uses the settable
        // DateTime.DateFormat, whose default is this pattern.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        format.setLenient(false);
        return format.parse(date).getTime();
    }
}
