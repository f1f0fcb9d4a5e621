package calendar;

/**
 * A date of the Persian (solar hijri) calendar.
 */
public class PersianDate {
    /**
     * Days of each month, zero-based; Esfand has 30 days in a leap year.
     */
    public static int[] daysInMonth = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };

    private int year;
    private int month;
    private int day;

    /**
     * @throws IllegalArgumentException if the month is not 1-12 or the day is not in that month
     */
    public PersianDate(int year, int month, int day) {
        // The month is checked first so daysInMonth is indexed only with 0-11; Esfand gains a day
        // in a leap year, so 1403/12/30 passes and 1404/12/30 throws.
        if (month < 1 || month > 12 || day < 1
                || day > daysInMonth[month - 1] + (month == 12 && DateConverter.isPersianLeap(year) ? 1 : 0)) {
            throw new IllegalArgumentException("Invalid Persian date " + year + "/" + month + "/" + day);
        }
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

    /**
     * @return the date n days later
     */
    public PersianDate rollDay(int n) {
        // Going through the Julian day lets n cross month and year ends; a negative n moves back.
        return DateConverter.jdnToPersian(DateConverter.persianToJdn(this) + n);
    }
}
