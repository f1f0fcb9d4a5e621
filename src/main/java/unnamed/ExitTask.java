/*
 * Timer task whose run ends the MIDlet through PersianCalendar.midlet.notifyDestroyed.
 */
package unnamed;

import gui.PersianCalendar;

import java.util.TimerTask;

/**
 * exits the application
 */
public final class ExitTask extends TimerTask{
    public final void run() {
        PersianCalendar.midlet.notifyDestroyed();
    }
}
