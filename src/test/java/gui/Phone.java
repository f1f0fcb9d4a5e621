package gui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import static org.junit.Assert.*;

/**
 * Starts the MIDlet as MicroEmulator's Headless does, with an in-memory record store, and
 * looks at what it shows.
 */
public class Phone {
    /**
     * Key codes as keyPressed receives them in these tests.
     */
    public static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;

    /**
     * Starts a new instance of the MIDlet and waits for its first paint of the calendar.
     */
    public static void start() throws InterruptedException {
        // Clearing these lets the wait below see this start's screens and not those left by an
        // earlier test.
        PersianCalendar.calCanvas = null;
        PersianCalendar.historyCanvas = null;
        // The system class loader makes the MIDlet use the same PersianCalendar class, and so the
        // same statics, that the tests read.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "gui.PersianCalendar"});
        // Waits up to 5 s, 100 times 50 ms, for historyCanvas to be set.
        for (int i = 0; i < 100 && PersianCalendar.historyCanvas == null; i++) {
            Thread.sleep(50);
        }
        shows(PersianCalendar.calCanvas);
    }

    /**
     * Asserts that the display turns to the given screen.
     */
    public static void shows(Displayable screen) throws InterruptedException {
        // Waits up to 2 s, 40 times 50 ms, before asserting.
        for (int i = 0; i < 40 && PersianCalendar.display.getCurrent() != screen; i++) {
            Thread.sleep(50);
        }
        assertSame(screen, PersianCalendar.display.getCurrent());
    }

    /**
     * Asserts that the display turns to an alert with the given title.
     */
    public static void showsAlert(String title) throws InterruptedException {
        for (int i = 0; i < 40 && !(PersianCalendar.display.getCurrent() instanceof Alert); i++) {
            Thread.sleep(50);
        }
        assertTrue(PersianCalendar.display.getCurrent() instanceof Alert);
        assertEquals(title, PersianCalendar.display.getCurrent().getTitle());
    }

    /**
     * Types a date in the calendar's Menu > Go to Date form and presses OK.
     */
    public static void goTo(String year, String month, String day) throws InterruptedException {
        CalendarCanvas calendar = PersianCalendar.calCanvas;
        // Menu item 1 is Go to Date.
        calendar.menuIndex = 1;
        calendar.keyPressed(SOFT_RIGHT);
        calendar.keyPressed(SELECT);
        GoToDate form = PersianCalendar.goToDate;
        shows(form);
        form.yearField.setString(year);
        form.monthField.setString(month);
        form.dayField.setString(day);
        form.commandAction(form.okCommand, form);
    }

    /**
     * A 176x220 image to paint a canvas on, as the phone's screen would show it.
     */
    public static Image screen() {
        return Image.createImage(176, 220);
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB; dropping alpha lets tests compare plain 0xRRGGBB colours.
        return rgb[0] & 0xFFFFFF;
    }
}
