/*
 * Starts the app: the constructor builds the day canvas, and startApp gets the display, builds the
 * other screens and shows the calendar canvas. The static fields act as a shared registry that
 * other screens use to switch views. The two helpers choose font sizes by screen height and load
 * the glyph image once into DayCanvas.fontImage.
 */
package gui;

import calendar.CivilDate;
import calendar.DateConverter;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PersianCalendar extends MIDlet {
    
    public static Display display;
    public static CalendarCanvas calCanvas;
    public static DayCanvas dayCanvas;
    public static MIDlet midlet;
    public static HistoryCanvas historyCanvas;
    public static GoToDate goToDate;
    public static ExitScreen exitScreen;
    public static AboutScreen aboutScreen;
    
    public PersianCalendar() {
        dayCanvas = new DayCanvas();
        midlet = this;
    }
    
    public void startApp() throws MIDletStateChangeException {
        
        // Today's civil date is converted to the Persian and Islamic calendars at start-up.
        CivilDate today = new CivilDate();
        DateConverter.civilToPersian(today);
        DateConverter.civilToIslamic(today);
        
        display = Display.getDisplay(this);
        // getFarsiFont loads its images through calCanvas, so it needs this field assigned first.
        calCanvas = new CalendarCanvas();
        goToDate = new GoToDate();
        display.setCurrent(calCanvas);
        exitScreen = new ExitScreen();
        aboutScreen = new AboutScreen();
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    public static void setFont(Graphics g) {
        // Screens under 200 pixels tall get the small monospace font; all others get the large
        // one.
        if (CalendarCanvas.screenHeight < 200) {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        }
        else {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        }
    }
    
    public static Image getFarsiFont() {
        Image res = null;
        // The image is loaded once and cached; a failed load leaves it null, so the next call
        // tries again.
        if (DayCanvas.fontImage == null) {
            try {
                
                if (CalendarCanvas.screenHeight < 200) {
                    res = Image.createImage(calCanvas.getClass().getResourceAsStream("/image/fontsmall.png"));
                }
                else {
                    res = Image.createImage(calCanvas.getClass().getResourceAsStream("/image/font.png"));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            DayCanvas.fontImage = res;
        }
        return DayCanvas.fontImage;
    }
}
