package calendar;

/**
 * Converts dates between the civil, Persian and Islamic calendars through Julian day numbers.
 */
public class DateConverter {
    /**
     * Julian day number of the day before 1 Farvardin of year 1.
     */
    private static final long PERSIAN_EPOCH = 1948319;
    /**
     * Julian day number of the day before 1 Muharram of year 1 (tabular calendar).
     */
    private static final long ISLAMIC_EPOCH = 1948439;

    /**
     * The 33-year rule: eight leap years in every 33.
     */
    static boolean isPersianLeap(int year) {
        // Example: 1403 gives 35086 % 33 = 7, so it is a leap year; 1404 gives 32, so it is not.
        return (25 * year + 11) % 33 < 8;
    }

    public static long civilToJdn(CivilDate date) {
        // a is 1 only for January and February, so they count as months 10 and 11 of the year
        // before, and the leap day falls at that year's end.
        long a = (14 - date.getMonth()) / 12;
        long y = date.getYear() + 4800 - a;
        long m = date.getMonth() + 12 * a - 3;
        // (153 * m + 2) / 5 is the days before month m of the March-based year: m 0 gives 0, m 1
        // gives 31.
        return date.getDayOfMonth() + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public static CivilDate jdnToCivil(long jdn) {
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        // m / 10 is 1 only for m 10 and 11, which turns them back into January and February of the
        // next year.
        return new CivilDate((int) (100 * b + d - 4800 + m / 10), (int) (m + 3 - 12 * (m / 10)), (int) (e - (153 * m + 2) / 5 + 1));
    }

    public static long persianToJdn(PersianDate date) {
        int year = date.getYear();
        int month = date.getMonth();
        // (8 * year + 21) / 33 counts the leap years before this one
        return PERSIAN_EPOCH + 365L * (year - 1) + (8L * year + 21) / 33
                + (month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6) + date.getDayOfMonth();
    }

    public static PersianDate jdnToPersian(long jdn) {
        // 33 years have 12053 days; the estimate is corrected by the year's first day
        int year = (int) ((jdn - PERSIAN_EPOCH) * 33 / 12053) + 1;
        // Only one of these loops moves, stepping until the year's 1 Farvardin is on or before jdn
        // and the next year's is after it.
        while (persianToJdn(new PersianDate(year, 1, 1)) > jdn) {
            year--;
        }
        while (persianToJdn(new PersianDate(year + 1, 1, 1)) <= jdn) {
            year++;
        }
        int dayOfYear = (int) (jdn - persianToJdn(new PersianDate(year, 1, 1)));
        // Months 1-6 have 31 days, 186 in all; the zero-based day 185 is 6/31 and 186 is 7/1.
        if (dayOfYear < 186) {
            return new PersianDate(year, dayOfYear / 31 + 1, dayOfYear % 31 + 1);
        }
        dayOfYear -= 186;
        return new PersianDate(year, dayOfYear / 30 + 7, dayOfYear % 30 + 1);
    }

    public static CivilDate persianToCivil(PersianDate date) {
        return jdnToCivil(persianToJdn(date));
    }

    public static PersianDate civilToPersian(CivilDate date) {
        return jdnToPersian(civilToJdn(date));
    }

    public static IslamicDate persianToIslamic(PersianDate date) {
        return jdnToIslamic(persianToJdn(date));
    }

    public static IslamicDate civilToIslamic(CivilDate date) {
        return jdnToIslamic(civilToJdn(date));
    }

    private static long islamicToJdn(int year, int month, int day) {
        // months alternate 30 and 29 days; 11 leap years in every 30
        return ISLAMIC_EPOCH + 354L * (year - 1) + (3 + 11L * year) / 30 + (59 * (month - 1) + 1) / 2 + day;
    }

    private static IslamicDate jdnToIslamic(long jdn) {
        // 30 tabular years have 10631 days.
        int year = (int) ((30 * (jdn - ISLAMIC_EPOCH - 1) + 10646) / 10631);
        int month = 12;
        // Month 1 is the floor, so a jdn before this year's start still gives month 1 rather than
        // month 0.
        while (month > 1 && islamicToJdn(year, month, 1) > jdn) {
            month--;
        }
        return new IslamicDate(year, month, (int) (jdn - islamicToJdn(year, month, 1)) + 1);
    }
}
