/*
 * Builds a scrollable history screen for one date. set() looks up the Persian date in three
 * dictionaries and the Islamic date in a fourth. It then paints the matched text and a prayer-time
 * block once into a tall offscreen buffer, and works out how far the view can scroll. paint() only
 * copies a window of that buffer, chosen by scrollOffset in text lines, under a drawn header, and
 * lays a soft-key bar or open menu on top. Text is byte codes drawn right to left as cells of the
 * shared font image in DayCanvas, so set() must run before the first paint.
 */
package gui;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import zendavex.En2FaDictionary;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HistoryCanvas extends Canvas {
    
    /**
     * Labels drawn by drawMenu; keyPressed acts on menuIndex 0 and 1 by position, not by label.
     */
    public String menuItems[] = {"Back", "Entry"};
    public int menuIndex = 0;
    public boolean menuOpen = false;
    
    /**
     * These statics are shared by every instance and reassigned by each constructor call.
     */
    public static Image upArrow, downArrow;
    public static En2FaDictionary tehran, shiraz, shamsi, ghamari;
    public Canvas parentCanvas;
    public PersianDate persianDate;
    public IslamicDate islamicDate;
    public CivilDate civilDate;
    /**
     * Text codes of the matched entries; an empty array means no entry, which paintHistory counts
     * as zero lines.
     */
    public byte[] persianTranslation = new byte[]{};
    public byte[] islamicTranslation = new byte[]{};
    
    public Image bufferImage;
    public Graphics bufferGraphics;
    /**
     * Both are counted in text lines (font cell heights), not pixels; set and keyPressed keep 0 <=
     * scrollOffset <= maxScroll.
     */
    public int maxScroll;
    public int scrollOffset;
    
    public HistoryCanvas() {
        // A failure in any step is only printed, and the steps after it in the block are skipped.
        try {
            shamsi = new En2FaDictionary(10, 5, "shamsi/");
            ghamari = new En2FaDictionary(10, 5, "ghamari/");
            shiraz = new En2FaDictionary(10, 5, "shiraz/");
            tehran = new En2FaDictionary(10, 5, "tehran/");
            upArrow = Image.createImage(getClass().getResourceAsStream("/image/up.png"));
            downArrow = Image.createImage(getClass().getResourceAsStream("/image/down.png"));
            // The buffer is 1000 pixels tall; paints lays the whole page into it and paint shows
            // one slice.
            bufferImage = Image.createImage(CalendarCanvas.screenWidth, 1000);
            bufferGraphics = bufferImage.getGraphics();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        setFullScreenMode(true);
    }
    
    public void set(PersianDate p, CivilDate c, IslamicDate i) {
        islamicDate = i;
        civilDate = c;
        persianDate = p;
        
        // Keys are "month/day", so Persian month 1 day 5 gives "1/5".
        String key = persianDate.getMonth() + "/" + persianDate.getDayOfMonth();
        shamsi.gotoWord(key);
        shiraz.gotoWord(key);
        tehran.gotoWord(key);
        // Only an exact key match is kept; otherwise the array is emptied so an earlier day's text
        // does not remain.
        if (shamsi.getSelectedWord().equals(key)) {
            persianTranslation = shamsi.getSelectedTranslation();
        }
        else {
            persianTranslation = new byte[]{};
        }
        
        key = islamicDate.getMonth() + "/" + islamicDate.getDayOfMonth();
        ghamari.gotoWord(key);
        if (ghamari.getSelectedWord().equals(key)) {
            islamicTranslation = ghamari.getSelectedTranslation();
        }
        else {
            islamicTranslation = new byte[]{};
        }
        
        // paints also sets DayCanvas.fontImage, which the next line needs for the line height.
        int height = paints(bufferGraphics);
        // Visible lines are the screen height minus the 90 header and bar pixels, divided by the
        // cell height; with height 320 and 12-pixel cells that gives 19, so a 40-line page allows
        // 21 lines of scrolling.
        maxScroll = height - ((CalendarCanvas.screenHeight - 50 - 40) / (DayCanvas.fontImage.getHeight()/16));
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // Each new date starts at the top.
        scrollOffset = 0;
    }
    
    /**
     * Draws text from index i right to left, wrapping into lines of at most charCount codes. It
     * returns the lines used plus one spacer line, or 0 for an empty array.
     */
    public int paintHistory(Graphics g, byte[] text, int i, int x, int y, int charCount) {
        int charWidth = DayCanvas.fontImage.getWidth()/16;
        int charHeight = DayCanvas.fontImage.getHeight()/16;
        int line = 0;
        while (i < text.length) {
            line++;
            // step back to the last code within reach that may end a line; with none, n stays at i
            // and the line is cut after charCount codes
            int n = i + charCount;
            while (n > i && (n >= text.length || (text[n] & 0xFF) > 36)) {
                n--;
            }
            // A final stretch that fits goes on one line whole, such as 12 remaining codes with
            // charCount 20.
            if (text.length - i <= charCount) {
                n = text.length;
            }
            if (n > text.length) {
                break;
            }
            else if (n == i) {
                n += charCount;
            }
            // Because j < n, the code at n that allowed the break is not drawn here but starts the
            // next line; with charCount 20 and a code of 36 or lower at index 17, this line draws
            // indexes 0 to 16.
            for (int j = i; j < n && j < text.length; j++) {
                if ((text[j] & 0xFF) == 0x0B) {
                    // explicit line break
                    n = j + 1;
                    break;
                }
                else {
                    int k = text[j] & 0xFF;
                    
                    if (j == i && k == 1 || k == 0xF) { // skip code 1 at the start of a line and code 15 anywhere
                        continue;
                    }
                    
                    // glyphs sit in a 16x16 grid inside the font image
                    int dx = (k % 16) * charWidth;
                    int dy = (k / 16) * charHeight;
                    // Row 0 is read from source y 1 and later rows from row times cell height;
                    // code 40 with 12-pixel cells is column 8 at source y 24.
                    if (dy > 0) {
                        dy--;
                    }
                    g.drawRegion(DayCanvas.fontImage, dx, 1+dy, charWidth, charHeight, 0, x, y, 0);
                    if (k == 0x1D) { // this glyph ends the line
                        dx = DayCanvas.fontImage.getWidth();
                        n = j + 1;
                        break;
                    }
                    // Each glyph moves x one cell to the left, so text runs right to left.
                    x -= charWidth;
                }
            }
            y += charHeight;
            if (n == text.length) {
                break;
            }
            i = n;
            // Every later line restarts four cells in from the right screen edge.
            x = CalendarCanvas.screenWidth - 4*(DayCanvas.fontImage.getWidth()/16);
        }
        // An empty array gets no spacer line, so it returns 0.
        if (text.length == 0) {
            line--;
        }
        return line+1;
    }
    
    /**
     * Cuts str at each sc byte into exactly four char arrays, first measuring each segment and
     * then copying it. Missing segments come back empty and anything after the fourth is dropped;
     * bytes a,5,b with sc 5 give [a], [b], [], []. The cast to char keeps sign extension, which
     * drawString removes with & 0xFF.
     */
    public static char[][] split(byte[] str, int sc) {
        char[][] res = new char[4][];
        int j = 0; // j -> str, i -> res
        int a = 0;
        for (int i = 0; i < 4; i++) {
            a = 0;
            while (j + a < str.length && str[j + a] != sc) {
                a++;
            }
            res[i] = new char[a];
            a = 0;
            while ((j < str.length && str[j] != sc)) {
                res[i][a] = (char) str[j];
                a++;
                j++;
            }
            // Steps over the separator, or further past the end, which leaves the remaining
            // segments empty.
            j++;
        }
        return res;
    }

    /**
     * Draws a heading row and then two sections, the first from shirazTimes and the second from
     * tehranTimes. Each section is a title row and four label rows, each with its value on the row
     * below, making 19 rows in all.
     */
    public void paintTime(Graphics g, int x, int y, byte[] shirazTimes, byte[] tehranTimes) {
        char[][] prayerTimes = split(shirazTimes, 5);
        int charWidth = DayCanvas.fontImage.getWidth()/16;
        int charHeight = DayCanvas.fontImage.getHeight()/16;
        // These arrays hold font-grid cell codes that go straight to drawString, not readable
        // text.
        char[] tehranTimezone = { 'n', 'o', 'p', ' ', 'q', 'r', 's', 't', ' ', 'u' };
        char[][] prayerTimeNames = { { 'A', 'B', 'C', ' ', 'D', 'E' }, { 'F', 'G', 'H', ' ', 'I', 'J' }, { 'A', 'B', 'C', ' ', 'K', 'L' }, { 'M', 'N', 'O', ' ', 'I', 'J' } };
        char[][] sectionTitles = { { 'P', 'Q', 'R', 'S' }, { 'T', 'U', 'V', 'W' } };
        // Start x for the ten heading codes; width 240 with 12-pixel cells gives 180, and the
        // codes then run left to 72.
        drawString(g, tehranTimezone, CalendarCanvas.screenWidth - (CalendarCanvas.screenWidth - 10*charWidth)/2, y);
        y += charHeight;
        for (int z = 0; z < 2; z++) {
            drawString(g, sectionTitles[z], x, y);
            y += charHeight;
            for (int i = 0; i < 4; i++) {
                drawString(g, prayerTimeNames[i], x - 2*charWidth, y);
                y += charHeight;
                drawString(g, prayerTimes[i], 6*charWidth, y);
                y += charHeight;
            }
            // After the first pass, the second section takes its values from the Tehran
            // translation.
            prayerTimes = split(tehranTimes, 5);
        }
    }
    
    /**
     * Draws each code as one font cell, moving left a cell width per code, and uses the low 8 bits
     * so chars cast from negative bytes still index 0 to 255.
     */
    public static void drawString(Graphics g, char[] ch, int x, int y) {
        int charWidth = DayCanvas.fontImage.getWidth()/16;
        int charHeight = DayCanvas.fontImage.getHeight()/16;
        for (int i = 0; i < ch.length; i++) {
            int k = ch[i] & 0xFF;
            int dx = (k % 16) * charWidth;
            int dy = (k / 16) * charHeight;
            g.drawRegion(DayCanvas.fontImage, dx, 1+dy, charWidth, charHeight, 0, x, y, 0);
            x -= charWidth;
        }
    }
    
    /**
     * Rebuilds the screen on each repaint: header bands, the visible slice of the prebuilt buffer,
     * side borders, and the menu bar drawn last so it stays on top.
     */
    public void paint(Graphics g) {
        // The dates are published to DayCanvas statics before drawHeader runs.
        DayCanvas.persianDate = persianDate;
        DayCanvas.islamicDate = islamicDate;
        DayCanvas.civilDate = civilDate;
        g.setColor(0, 153, 0);
        g.fillRect(5, 0, CalendarCanvas.screenWidth - 10, 40);
        g.setColor(0xFF, 0xFF, 0xFF);
        
        g.fillRect(5, 40, CalendarCanvas.screenWidth - 10, 90);
        int charHeight = PersianCalendar.getFarsiFont().getHeight()/16;
        DayCanvas.drawHeader(g, 20, (charHeight / 2), CalendarCanvas.screenWidth-20, charHeight * 4);
        // Copies from buffer row scrollOffset times cell height to screen y 90; offset 3 with
        // 12-pixel cells starts at source y 36.
        g.drawRegion(bufferImage, 0, scrollOffset*(DayCanvas.fontImage.getHeight()/16), g.getClipWidth(), g.getClipHeight() - 50 - 40, 0, 0, 90, 0);
        
        g.setColor(0, 0, 0);
        // The black side borders are painted after the buffer, so they cover any buffer pixels
        // under the edges.
        g.fillRect(CalendarCanvas.screenWidth - 10, 0, CalendarCanvas.screenWidth, CalendarCanvas.screenHeight);
        g.fillRect(0, 0, 5, CalendarCanvas.screenHeight);
        
        drawMenu(g);
    }
    
    /**
     * Lays out the whole page into g from the top: the Persian entry, the Islamic entry below it,
     * then the prayer-time block. It returns the total in text lines for the scroll limit.
     */
    public int paints(Graphics g) {
        g.setColor(0xFF, 0, 0);
        int w = g.getClipWidth();
        // The red fill covers the whole buffer, erasing text left from a previous date.
        g.fillRect(0, 0, w, g.getClipHeight());
        DayCanvas.fontImage = PersianCalendar.getFarsiFont();
        int charWidth = DayCanvas.fontImage.getWidth()/16;
        int charHeight = DayCanvas.fontImage.getHeight()/16;
        
        int x = w - 4*(DayCanvas.fontImage.getWidth()/16);
        int i = 0;
        // Cells per line after a four-cell margin; width 240 with 12-pixel cells gives 16.
        int charCount = (w - 4*(DayCanvas.fontImage.getWidth()/16))/charWidth;
        // A leading code 6 is passed over and not drawn.
        if (persianTranslation.length > 0 && (persianTranslation[0] & 0xFF) == 6) {
            i++;
        }
        int persianLines = paintHistory(g, persianTranslation, i, x, 10, charCount);
        i = 0;
        if (islamicTranslation.length > 0 && (islamicTranslation[0] & 0xFF) == 6) {
            i++;
        }
        int islamicLines = paintHistory(g, islamicTranslation, i, x, 10 + persianLines*charHeight, charCount);
        // shiraz is moved to the Persian key again before both translations are read; tehran keeps
        // the position set in set().
        HistoryCanvas.shiraz.gotoWord(persianDate.getMonth() + "/" + persianDate.getDayOfMonth());
        paintTime(g, x, 10 + (persianLines + islamicLines)*charHeight, HistoryCanvas.shiraz.getSelectedTranslation(), HistoryCanvas.tehran.getSelectedTranslation());
        // The fixed 21 lines cover the 19 rows of paintTime plus two more.
        return persianLines + islamicLines + 15 + 4 + 2;
    }

    /**
     * Held keys repeat the press action, so holding a direction keeps scrolling.
     */
    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }
    
    /**
     * A key matches either by its name from getKeyName or by one of several raw codes; the same
     * keys do different things depending on whether the menu is open.
     */
    public void keyPressed(int keyCode) {
        String key = getKeyName(keyCode);
        if (!menuOpen) {
            if (key.toLowerCase().compareTo("down") == 0 || key.toLowerCase().compareTo("8") == 0 ||
                    keyCode == -39 || keyCode == -2 || keyCode == KEY_NUM8) {
                // Each press scrolls one text line, clamped to the range 0 to maxScroll.
                scrollOffset++;
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
            }
            else if (key.toLowerCase().compareTo("up") == 0 || key.toLowerCase().compareTo("2") == 0 ||
                keyCode == -38 || keyCode == -1 || keyCode == KEY_NUM2) {
                 scrollOffset--;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
            }
            else if (keyCode == -6) { // back button pressed
                // paintCount on the calendar canvas is reset before the parent screen is shown
                // again.
                PersianCalendar.calCanvas.paintCount = 0;
                PersianCalendar.display.setCurrent(parentCanvas);
            }
            else if (keyCode == -7) { // menu pressed
                menuOpen = true;
            }
        }
        else { // menu navigation is possible now:
            if (key.toLowerCase().compareTo("up") == 0 || key.toLowerCase().compareTo("2") == 0 ||
                keyCode == -38 || keyCode == -1) {
                menuIndex--;
                if (menuIndex < 0) {
                    // Up wraps, so from item 0 it goes to the last item.
                    menuIndex = menuItems.length - 1;
                }
            }
            else if (key.toLowerCase().compareTo("down") == 0 || key.toLowerCase().compareTo("8") == 0 ||
                keyCode == -39 || keyCode == -2) {
                menuIndex++;
                // Down wraps by modulo, so index 1 of 2 becomes 0.
                menuIndex %= menuItems.length;
            }
            else if (keyCode == -6 || key.toLowerCase().compareTo("select") == 0 || key.toLowerCase().compareTo("fire") == 0
                    || key.toLowerCase().compareTo("5") == 0 || keyCode == -5) {
                // make a decision
                if (menuIndex == 0) {
                    // Item 0 opens the day view on this screen's Persian date, converted by
                    // persianToJdn.
                    PersianCalendar.dayCanvas.setDay(DateConverter.persianToJdn(persianDate));
                    PersianCalendar.display.setCurrent(PersianCalendar.dayCanvas);
                }
                else if (menuIndex == 1) {
                    PersianCalendar.calCanvas.paintCount = 0;
                    PersianCalendar.display.setCurrent(PersianCalendar.calCanvas);
                }
                // Any selection closes the menu; code -6, which means back while the menu is
                // closed, counts as select here.
                menuOpen = false;
            }
            else if (keyCode == -7) { // menu pressed when it was open
                menuOpen = false;
            }
            this.repaint();
        }
        this.repaint();
    }
    
    /**
     * Uses the monospace font chosen by PersianCalendar.setFont. When open, it stacks the items
     * upward above a bottom strip, with item 0 lowest; when closed, it shows the Back and Menu
     * labels and the scroll arrows.
     */
    public void drawMenu(Graphics g) {
        PersianCalendar.setFont(g);
        int h = g.getFont().getHeight();
        if (menuOpen) {
            // draw the white background
            g.setColor(255, 255, 255);
            // The panel is one line taller than the item count to hold the bottom strip.
            g.fillRect(0, CalendarCanvas.screenHeight - h*(menuItems.length+1), CalendarCanvas.screenWidth, h*(menuItems.length+1));
            
            // draw the gray background
            g.setColor(100, 100, 100);
            g.fillRect(0, CalendarCanvas.screenHeight - h, CalendarCanvas.screenWidth, h);
            
            // highlight the selected item
            g.setColor(0, 0, 0);
            g.setColor(200, 200, 200);
            g.fillRect(5, CalendarCanvas.screenHeight - h*(menuItems.length+1 - menuIndex) + 2, CalendarCanvas.screenWidth - 10, h - 4);
            
            //draw the items:
            g.setColor(0, 0, 0);
            for (int i = 0; i < menuItems.length; i++) {
                g.drawString(menuItems[i], (CalendarCanvas.screenWidth - g.getFont().stringWidth(menuItems[i]))/2, CalendarCanvas.screenHeight - h*(i+2), 0);
            }
            
            //draw the lower commandbox
            g.setColor(200, 200, 200);
            g.drawString("", 10, CalendarCanvas.screenHeight - h, 0);
            g.drawString("Cancel", CalendarCanvas.screenWidth - g.getFont().stringWidth("Cancel") - 10, CalendarCanvas.screenHeight - h, 0);
        }
        else {
            //draw the gray background
            g.setColor(100, 100, 100);
            g.fillRect(0, CalendarCanvas.screenHeight - h, CalendarCanvas.screenWidth, h);
            
            //draw the upArrow and downArrow
            
            g.setColor(200, 200, 200);
            // The up arrow shows only when scrolled down and the down arrow only while lines
            // remain below, so with maxScroll 0 neither shows.
            if (0 != scrollOffset) {
                g.drawRegion(upArrow, 0, 0, upArrow.getWidth(), upArrow.getHeight(), 0, (CalendarCanvas.screenWidth - upArrow.getWidth()) / 2, CalendarCanvas.screenHeight - 4 - 2 * upArrow.getHeight(), 0);
            }
            if (maxScroll != scrollOffset) {
                g.drawRegion(downArrow, 0, 0, downArrow.getWidth(), downArrow.getHeight(), 0, (CalendarCanvas.screenWidth - upArrow.getWidth()) / 2, CalendarCanvas.screenHeight - 2 - downArrow.getHeight(), 0);
            }
            
            //draw the lower commandbox
            g.drawString("Menu", CalendarCanvas.screenWidth - g.getFont().stringWidth("Menu") - 10, CalendarCanvas.screenHeight - h, 0);
            g.drawString("Back", 10, CalendarCanvas.screenHeight - h, 0);
        }
    }
}
