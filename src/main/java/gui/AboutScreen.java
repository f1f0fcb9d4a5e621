package gui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutScreen extends Canvas {
    public Image logo;
    public int scrollY;
    public Timer scrollTimer;

    public AboutScreen() {
        super();

        setFullScreenMode(true);

        scrollTimer = new Timer();

        // Starts near the bottom of the screen. setStart resets this value before each scroll.
        scrollY = CalendarCanvas.screenHeight-5;

        try {
            logo = Image.createImage(
                getClass().getResourceAsStream("/gui/a")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStart() {
        scrollY = CalendarCanvas.screenHeight-25;
        // The previous Timer, at first the constructor's, is cancelled so that its thread ends. A
        // fresh Timer is needed because a cancelled Timer cannot be reused.
        scrollTimer.cancel();
        scrollTimer = new Timer();
        // every 250 ms moves the image up by 5 pixels
        scrollTimer.schedule(new TimerTask(){
        public void run(){
            scrollY -= 5;
            repaint();
        }
        }, 250, 250);
    }

    public void paint(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(
            0,
            0,
            g.getClipWidth(),
            g.getClipHeight()
        );

        g.drawImage(
            logo, (g.getClipWidth()-logo.getWidth())/2, scrollY, 0
        );
    }

    public void keyPressed(int keyCode) {
        // Any key stops the scroll and returns to the calendar screen. paintCount is reset before
        // the calendar is shown again.
        scrollTimer.cancel();
        PersianCalendar.calCanvas.paintCount = 0;
        PersianCalendar.display.setCurrent(PersianCalendar.calCanvas);
    }
}
