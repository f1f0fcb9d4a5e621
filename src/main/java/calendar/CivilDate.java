package calendar;

import java.util.Calendar;

/**
 * A date of the civil (Gregorian) calendar.
 */
public class CivilDate {
    private int year;
    private int month;
    private int day;

    /**
     * Today on the device clock.
     */
    public CivilDate() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the 1 keeps this field at 1-12 as getMonth promises.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public CivilDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /**
     * @return the month, 1-12
     */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    /**
     * @return the weekday as java.util.Calendar numbers it: 1 Sunday ... 7 Saturday
     */
    public int getDayOfWeek() {
        // Julian day 0 is a Monday, so adding 1 makes Sunday 0 before the final +1; 2026-12-12
        // gives 7.
        return (int) ((DateConverter.civilToJdn(this) + 1) % 7) + 1;
    }
}
