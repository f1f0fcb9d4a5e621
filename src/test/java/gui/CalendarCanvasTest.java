/*
 * Drives the running MIDlet's month canvas through the Phone helpers. It selects dates with the Go
 * to Date form, paints the canvas on a 176x220 image and samples cell colours. It also presses
 * arrow keys and compares the selected Persian and civil dates, and follows the About and Exit
 * menu items. Each test starts a new MIDlet in @Before and reads its screens from
 * PersianCalendar's static fields.
 */
package gui;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static gui.Phone.*;
import static org.junit.Assert.*;

public class CalendarCanvasTest {
    private CalendarCanvas calendar;

    @Before
    public void startMidlet() throws Exception {
        start();
        calendar = PersianCalendar.calCanvas;
    }

    private static String text(PersianDate date) {
        return date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth();
    }

    @Test
    public void monthViewShowsTodayAndLaysOutTheMonthFromSaturdayRightToLeft() throws Exception {
        // At start the selection is today, so it must equal today's civil date converted to
        // Persian.
        assertEquals(text(DateConverter.civilToPersian(new CivilDate())), text(calendar.selectedPersian));
        goTo("1405", "9", "21");
        shows(calendar);
        Image screen = screen();
        calendar.paint(screen.getGraphics());
        // The test takes the month image to be drawn at x 5, y 90, with seven columns of width / 7
        // counted from the right and five rows; +3 samples just inside a cell's corner.
        int width = calendar.monthImage.getWidth();
        int block = width / 7;
        int rowHeight = calendar.monthImage.getHeight() / 5;
        // cell corner of column c (1 rightmost) in row r, on the screen
        int orange = 0xFF6600, red = 0xFF0000, pink = 0xFF6699;
        // 1405/9/21 is a Saturday, so 1405/9/1 is a Sunday; the first row's rightmost Saturday
        // cell comes before the month and is orange.
        assertEquals("before day 1", orange, pixel(screen, 5 + width - block + 3, 90 + 3));
        assertEquals("day 1, a Sunday", red, pixel(screen, 5 + width - 2 * block + 3, 90 + 3));
        assertEquals("Friday 6", pink, pixel(screen, 5 + width - 7 * block + 3, 90 + 3));
        assertEquals("Friday 27", pink, pixel(screen, 5 + width - 7 * block + 3, 90 + 3 * rowHeight + 3));
        assertEquals("selected 21, a Saturday", 0x000000, pixel(screen, 5 + width - block + 3, 90 + 3 * rowHeight + 3));

        goTo("1405", "1", "5");
        shows(calendar);
        calendar.paint(screen.getGraphics());
        // Nowruz, 1405/1/1, is a Saturday and a holiday; 1/6 is not
        assertEquals(pink, pixel(screen, 5 + width - block + 3, 90 + 3));
        // Column 6 of the first row is Thursday 1405/1/6, drawn red like a plain weekday.
        assertEquals(red, pixel(screen, 5 + width - 6 * block + 3, 90 + 3));

        // 1403 is a leap year: Esfand starts on a Wednesday and its 30th, a Thursday, is drawn
        goTo("1403", "12", "29");
        shows(calendar);
        calendar.paint(screen.getGraphics());
        assertEquals(red, pixel(screen, 5 + width - 6 * block + 2, 90 + 4 * rowHeight + 2));
        // In row 4 the Friday cell comes after the month's last day, 1403/12/30, so it is orange.
        assertEquals(orange, pixel(screen, 5 + width - 7 * block + 2, 90 + 4 * rowHeight + 2));
    }

    @Test
    public void arrowsMoveByDayAndWeekAndANewMonthRedraws() throws Exception {
        // LEFT moves one day forward and RIGHT one day back, as the grid runs right to left; UP
        // and DOWN move by seven days, so 9/23 goes to 9/30 and then to 10/7.
        goTo("1405", "9", "29");
        shows(calendar);
        calendar.keyPressed(LEFT);
        assertEquals("1405/9/30", text(calendar.selectedPersian));
        // redrawMonth stays false while the selection stays in month 9 and becomes true once it
        // crosses into month 10.
        assertFalse(calendar.redrawMonth);
        calendar.keyPressed(LEFT);
        assertEquals("1405/10/1", text(calendar.selectedPersian));
        assertTrue(calendar.redrawMonth);
        calendar.keyPressed(RIGHT);
        assertEquals("1405/9/30", text(calendar.selectedPersian));
        calendar.keyPressed(UP);
        assertEquals("1405/9/23", text(calendar.selectedPersian));
        calendar.keyPressed(DOWN);
        calendar.keyPressed(DOWN);
        assertEquals("1405/10/7", text(calendar.selectedPersian));
        assertEquals(DateConverter.persianToJdn(calendar.selectedPersian), DateConverter.civilToJdn(calendar.selectedCivil));
    }

    @Test
    public void goToDateSelectsTheTypedDayAndRefusesABadOne() throws Exception {
        goTo("1403", "12", "30");
        shows(calendar);
        assertEquals("1403/12/30", text(calendar.selectedPersian));
        // 1403/12/30 is 20 March 2025.
        assertEquals(20, calendar.selectedCivil.getDayOfMonth());

        // Month 13, day 32 of month 1, an empty month and a non-number all raise the same alert
        // and leave the selection at 1403/12/30.
        String[][] bad = {{"1405", "13", "1"}, {"1405", "1", "32"}, {"1405", "", "1"}, {"1405", "x", "1"}};
        for (int i = 0; i < bad.length; i++) {
            goTo(bad[i][0], bad[i][1], bad[i][2]);
            showsAlert("Invalid Day");
            assertEquals("1403/12/30", text(calendar.selectedPersian));
        }
        GoToDate form = PersianCalendar.goToDate;
        form.commandAction(form.cancelCommand, form);
        shows(calendar);
    }

    @Test
    public void aboutScrollsTheLogoUntilAKey() throws Exception {
        // Menu item 0 opens About; its scrollY must fall within 700 ms and stop changing once a
        // key returns to the calendar.
        calendar.menuIndex = 0;
        calendar.keyPressed(SOFT_RIGHT);
        calendar.keyPressed(SELECT);
        AboutScreen about = PersianCalendar.aboutScreen;
        shows(about);
        int start = about.scrollY;
        Thread.sleep(700);
        assertTrue(about.scrollY < start);
        about.keyPressed(SELECT);
        shows(calendar);
        int stopped = about.scrollY;
        Thread.sleep(600);
        assertEquals(stopped, about.scrollY);
    }

    @Test
    public void exitShowsTheImageAndEndsTheMidletAfterThreeSeconds() throws Exception {
        // Menu item 4 is Exit; the loop polls up to 80 times 100 ms for the emulator to report a
        // different current MIDlet.
        calendar.menuIndex = 4;
        calendar.keyPressed(SOFT_RIGHT);
        calendar.keyPressed(SELECT);
        shows(PersianCalendar.exitScreen);
        Image screen = screen();
        PersianCalendar.exitScreen.paint(screen.getGraphics());
        assertEquals(0x006600, pixel(screen, 88, 110));
        assertSame(PersianCalendar.midlet, MIDletBridge.getCurrentMIDlet());
        for (int i = 0; i < 80 && MIDletBridge.getCurrentMIDlet() == PersianCalendar.midlet; i++) {
            Thread.sleep(100);
        }
        assertNotSame(PersianCalendar.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
