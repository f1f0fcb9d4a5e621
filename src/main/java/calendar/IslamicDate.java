/*
 * Holds a tabular Islamic year, month and day exactly as given, with no range check; DateConverter
 * builds these and the getters return the fields.
 */
package calendar;

/**
 * A date of the tabular (arithmetic) Islamic calendar.
 */
public class IslamicDate {
    private int year;
    private int month;
    private int day;

    public IslamicDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }
}
