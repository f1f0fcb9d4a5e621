/*
 * Tests the history screen, which opens from the calendar for the selected date. It checks the
 * event texts found for the Persian and Islamic dates, the words selected in two static
 * dictionaries keyed by month/day, painting and scrolling. It also checks where SOFT_LEFT returns
 * to, the menu items, and two static helpers: paintHistory's line breaking and split's cutting of
 * a record into fields.
 */
package gui;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static gui.Phone.*;
import static org.junit.Assert.*;

public class HistoryCanvasTest {
    private CalendarCanvas calendar;
    private HistoryCanvas history;

    @Before
    public void startMidlet() throws Exception {
        start();
        calendar = PersianCalendar.calCanvas;
        history = PersianCalendar.historyCanvas;
    }

    /**
     * SOFT_LEFT on the calendar opens the history for the selected date.
     */
    private void openHistory(String year, String month, String day) throws Exception {
        goTo(year, month, day);
        shows(calendar);
        calendar.keyPressed(SOFT_LEFT);
        shows(history);
    }

    @Test
    public void historyShowsTheDaysEventsAndPrayerTimesAndScrolls() throws Exception {
        // 1404/12/29 is 1447/10/1, in both event sets
        openHistory("1404", "12", "29");
        // Each text found here starts with the byte 6; a day with no event gives an empty array,
        // as 1405/9/21 shows below.
        assertEquals(6, history.persianTranslation[0]);
        assertEquals(6, history.islamicTranslation[0]);
        // Both dictionaries are positioned on the Persian month/day of the selected date.
        assertEquals("12/29", HistoryCanvas.shiraz.getSelectedWord());
        assertEquals("12/29", HistoryCanvas.tehran.getSelectedWord());
        Image screen = screen();
        history.paint(screen.getGraphics());
        // the text starts below the header, in the placeholder font's colour
        assertEquals(0x000080, pixel(screen, 176 - 4 * DayCanvas.charWidth - 1 - DayCanvas.charWidth * 2 / 3, 90 + 10 + DayCanvas.charHeight / 2));
        assertTrue(history.maxScroll > 0);
        // Two DOWN presses and one UP leave scrollOffset at 1, so each key moves the text by one
        // step.
        history.keyPressed(DOWN);
        history.keyPressed(DOWN);
        history.keyPressed(UP);
        assertEquals(1, history.scrollOffset);
        history.keyPressed(SOFT_LEFT);
        shows(calendar);

        openHistory("1405", "9", "21");
        assertEquals(0, history.persianTranslation.length);
        assertEquals(0, history.islamicTranslation.length);
        assertEquals("9/21", HistoryCanvas.tehran.getSelectedWord());
    }

    @Test
    public void historyGoesBackWhereItCameFromAndItsMenuOpensEntryOrCalendar() throws Exception {
        // SOFT_LEFT returns to whichever screen opened the history: the day view here, the
        // calendar below. Day menu item 4 and calendar menu item 3 open the history, and its items
        // 0 and 1 open the day view and the calendar.
        calendar.keyPressed(SELECT);
        DayCanvas day = PersianCalendar.dayCanvas;
        shows(day);
        day.menuIndex = 4;
        day.keyPressed(SOFT_RIGHT);
        day.keyPressed(SELECT);
        shows(history);
        history.keyPressed(SOFT_LEFT);
        shows(day);

        calendar.menuIndex = 3;
        calendar.keyPressed(SOFT_RIGHT);
        calendar.keyPressed(SELECT);
        shows(history);
        history.menuIndex = 0;
        history.keyPressed(SOFT_RIGHT);
        history.keyPressed(SELECT);
        shows(day);
        assertEquals(calendar.selectedPersian.getDayOfMonth(), DayCanvas.persianDate.getDayOfMonth());

        calendar.keyPressed(SOFT_LEFT);
        shows(history);
        history.menuIndex = 1;
        history.keyPressed(SOFT_RIGHT);
        history.keyPressed(SELECT);
        shows(calendar);
    }

    @Test(timeout = 10000)
    public void historyTextWithoutBreakCodesIsCutIntoLinesOfCharCountCodes() {
        byte[] text = new byte[26];
        text[0] = 6;
        for (int i = 1; i < text.length; i++) {
            text[i] = 'A';
        }
        // 25 codes after the leading 6 give lines of 10, 10 and 5; the result counts one more
        assertEquals(4, history.paintHistory(screen().getGraphics(), text, 1, 150, 10, 10));
    }

    @Test
    public void splitGivesTheFourFieldsOfAPrayerTimeRecord() {
        // Byte 5 separates fields: two 5s in a row give an empty field, and the fourth field takes
        // everything after the third 5.
        char[][] fields = HistoryCanvas.split(new byte[] {'X', 'Y', 5, 'Z', 5, 5, 'a', 'X', ':', 'Y'}, 5);
        assertEquals(4, fields.length);
        assertEquals("XY", new String(fields[0]));
        assertEquals("Z", new String(fields[1]));
        assertEquals("", new String(fields[2]));
        assertEquals("aX:Y", new String(fields[3]));
    }
}
