/*
 * Checks DateConverter by converting fixed Persian and civil date pairs both ways through Julian
 * day numbers, stepping across month and leap-year ends with rollDay, mapping civil and Persian
 * dates to tabular Islamic ones, numbering weekdays from Sunday, and making PersianDate reject
 * months and days out of range. Each date is compared as its fields joined into a string, so a
 * wrong field shows in the failure message.
 */
package calendar;

import org.junit.Test;

import static org.junit.Assert.*;

public class DateConverterTest {

    /**
     * Fields are joined without zero padding, so the first day of the year reads 1404/1/1, as in
     * the literals below.
     */
    private static String text(PersianDate d) {
        return d.getYear() + "/" + d.getMonth() + "/" + d.getDayOfMonth();
    }

    private static String text(CivilDate d) {
        return d.getYear() + "-" + d.getMonth() + "-" + d.getDayOfMonth();
    }

    private static String text(IslamicDate d) {
        return d.getYear() + "/" + d.getMonth() + "/" + d.getDayOfMonth();
    }

    @Test
    public void persianAndCivilConvertBothWaysAcrossALeapYearAndMonthEnds() {
        // Each pair is one day: 1403 is a leap year, so 1403/12/30 exists, and 1405/6/31 to
        // 1405/7/1 crosses from the 31-day months to the 30-day ones.
        String[][] pairs = {
            {"1403/12/29", "2025-3-19"}, {"1403/12/30", "2025-3-20"}, {"1404/1/1", "2025-3-21"},
            {"1404/12/29", "2026-3-20"}, {"1405/1/1", "2026-3-21"},
            {"1405/6/31", "2026-9-22"}, {"1405/7/1", "2026-9-23"}, {"1405/9/21", "2026-12-12"},
        };
        for (int i = 0; i < pairs.length; i++) {
            String[] p = pairs[i][0].split("/");
            String[] c = pairs[i][1].split("-");
            PersianDate persian = new PersianDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            CivilDate civil = new CivilDate(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
            assertEquals(pairs[i][1], text(DateConverter.persianToCivil(persian)));
            assertEquals(pairs[i][0], text(DateConverter.civilToPersian(civil)));
            // Both conversions must land on the same Julian day number, not only print the same
            // date.
            assertEquals(DateConverter.civilToJdn(civil), DateConverter.persianToJdn(persian));
        }
        assertEquals("1404/1/1", text(new PersianDate(1403, 12, 30).rollDay(1)));
        assertEquals("1403/12/30", text(new PersianDate(1404, 1, 1).rollDay(-1)));
        assertEquals("1405/7/1", text(new PersianDate(1405, 6, 31).rollDay(1)));
        // 2025 is not a civil leap year, so the day after 28 February is 1 March.
        assertEquals("2025-3-1", text(DateConverter.jdnToCivil(DateConverter.civilToJdn(new CivilDate(2025, 2, 28)) + 1)));
    }

    @Test
    public void islamicDatesFollowTheTabularCalendar() {
        // Jumada II (an even month) has 29 days
        assertEquals("1448/6/29", text(DateConverter.civilToIslamic(new CivilDate(2026, 12, 10))));
        assertEquals("1448/7/1", text(DateConverter.civilToIslamic(new CivilDate(2026, 12, 11))));
        assertEquals("1448/7/2", text(DateConverter.persianToIslamic(new PersianDate(1405, 9, 21))));
    }

    @Test
    public void weekdaysAreNumberedFromSundayOneToSaturdaySeven() {
        assertEquals(7, new CivilDate(2026, 12, 12).getDayOfWeek());
        assertEquals(1, new CivilDate(2026, 12, 13).getDayOfWeek());
        // 1404/1/1, which is 2025-3-21, falls on a Friday, day 6.
        assertEquals(6, new CivilDate(2025, 3, 21).getDayOfWeek());
    }

    @Test
    public void persianDateRejectsABadMonthOrDay() {
        // Month 7 has 30 days, so 1405/7/31 fails; 1404 is not a leap year, (25 * 1404 + 11) % 33
        // being 32, so 1404/12/30 fails too.
        int[][] bad = {{1405, 0, 1}, {1405, 13, 1}, {1405, 1, 0}, {1405, 1, 32}, {1405, 7, 31}, {1404, 12, 30}};
        for (int i = 0; i < bad.length; i++) {
            try {
                new PersianDate(bad[i][0], bad[i][1], bad[i][2]);
                fail(bad[i][0] + "/" + bad[i][1] + "/" + bad[i][2]);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertEquals("1403/12/30", text(new PersianDate(1403, 12, 30)));
    }
}
