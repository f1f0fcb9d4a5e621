/*
 * Farewell screen that paints an image centred on white, sets up an ExitTask timer on its first
 * paint, and ends the MIDlet at once on any key or pointer press.
 */
package gui;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ExitTask;

public class ExitScreen extends Canvas {
    	
    public ExitScreen() {
        setFullScreenMode(true);
    }

    /**
     * Loads the image once, picking the largest of three resources the clip fits: at least 235 by
     * 315 takes /gui/l, at least 170 by 200 takes /gui/m, and anything smaller takes /gui/s. On
     * failure, the stack trace is printed and image stays null.
     */
    private void initImage(Graphics g)
    {
        if (image==null)
        try
        {
            if (g.getClipWidth()>=235&&g.getClipHeight()>=315){   
                image=Image.createImage(this.getClass().getResourceAsStream("/gui/l"));
            }
            else if (g.getClipWidth()>=170&&g.getClipHeight()>=200){   
                image=Image.createImage(this.getClass().getResourceAsStream("/gui/m"));
            }
            else{   
                image=Image.createImage(this.getClass().getResourceAsStream("/gui/s"));
            }
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
    }    
    
    /**
     * draws the exit image centered on a white background and, on the first paint, schedules the exit
    */
    public void paint(Graphics g) {
        initImage(g);
	// The null check means only one timer and one ExitTask, run once 3000 ms after the first
	// paint, however often paint is called.
	if (exitTimer == null) {
	    exitTimer = new Timer();
	    exitTimer.schedule(new ExitTask(), 3000);
	}
        g.setColor(255,255,255); 
        g.fillRect(0, 0, g.getClipWidth(),(g.getClipHeight()));
        System.out.println((g.getClipHeight() - image.getHeight()) / 2);
        // Offsets are half the leftover clip space, which centres the image; a 240 wide clip and a
        // 200 wide image give x 20.
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, (g.getClipWidth() - image.getWidth()) / 2, (g.getClipHeight() - image.getHeight()) / 2, 0);
    }
    
    public void keyPressed(int keyCode) {
    	PersianCalendar.midlet.notifyDestroyed();
    }
    
    public void pointerPressed(int x, int y) {
    	PersianCalendar.midlet.notifyDestroyed();
    }
    
    public Image image;
    public Timer exitTimer;
}
