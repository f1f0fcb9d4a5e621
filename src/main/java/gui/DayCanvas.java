/*
 * Shows one day's entry list under a header that gives the day in three calendars, with a pop-up
 * menu for add, edit, delete and history. setDay must run before the first paint, because it fills
 * the static dates and the records Vector that paint, drawHeader, drawContent and keyPressed all
 * read. keyPressed moves selectedEntry or menuIndex, or hands control to the EntryForm, the
 * calendar canvas or the history canvas through PersianCalendar.display, then repaints. Each
 * record is a '|'-separated string whose second, third and fourth fields are title, description
 * and timestamp. Header text is cut from a 16 by 16 glyph grid in a font image rather than drawn
 * with a font.
 */
package gui;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.EntryForm;

/**
 * This class draws the notes page for the selected date, together with its Persian, civil and Islamic dates.
 */

public class DayCanvas extends Canvas {

    /**
     * Labels are drawn bottom-up in reverse order, so the highlighted row for menuIndex m shows
     * menuItems[length-1-m], and keyPressed dispatches on m: 0 is Add Entry, 1 Back, 2 Edit, 3
     * Delete, 4 History. Reordering this array changes the labels but not the actions.
     */
    public String[] menuItems = new String[] { "History", "Delete","Edit", "Back", "Add Entry" };
    /**
     * Currently selected menu item's index
     */
    public int menuIndex = 0;

    /**
     * Whether or not menu is currently visible
     */
    public boolean menuVisible = false;

    /**
     * Full screen so paint owns the whole display, including its drawn soft-key bar; the EntryForm
     * is built once here and reused for every add and edit.
     */
    public DayCanvas() {
        setFullScreenMode(true);
        createForm();
    }

    /**
     * Julian day number of the shown day
     */
    public long dayNumber;

    /**
     * Index into records of the highlighted entry; keyPressed keeps it between 0 and size-1, and
     * at 0 when the list is empty.
     */
    public int selectedEntry;
    /**
     * Entry strings of the shown day, replaced by each setDay call; null until setDay first runs.
     */
    public Vector records;

    /**
     * Static so the static drawHeader can read them; they describe the day last passed to setDay,
     * whichever instance made the call.
     */
    public static PersianDate persianDate;
    public static CivilDate civilDate;
    public static IslamicDate islamicDate;
    public static Image fontImage;

    /**
     * Size of one cell of the 16 by 16 glyph grid in fontImage, recomputed on each paint and in
     * drawHeader.
     */
    public static int charWidth, charHeight;

    /**
     * creates the form used for adding and editing entries
     */
    public void createForm() {
        entryForm = new EntryForm();
    }

    /**
     * Without the menu: up/down move in the entry list, select edits the current entry,
     * -8 deletes it, -6/-11 go back to the calendar and -7 opens the menu.
     * With the menu: up/down move in the menu, select runs the item and -7 closes the menu.
     */
    public void keyPressed(int keyCode) {
        // Key names vary by device, so each action tests both the name and raw key codes;
        // getKeyName throws IllegalArgumentException for a code the device does not map.
        String keyName = getKeyName(keyCode).toLowerCase();
       
            
        if (menuVisible) {
            // Up moves the highlight one row higher on screen, wrapping from the top row (index 0)
            // to the bottom one (index 4).
            if (keyName.toLowerCase().compareTo("up") == 0 || keyName.toLowerCase().compareTo("2") == 0 || keyCode == -38 || keyCode == -1) {
                menuIndex--;
                if (menuIndex < 0)
                    menuIndex = menuItems.length - 1;
            }
            else if (keyName.toLowerCase().compareTo("down") == 0 || keyName.toLowerCase().compareTo("8") == 0 || keyCode == -39 || keyCode == -2) {
                // Down wraps from 4 back to 0 through the modulo.
                menuIndex++;
                menuIndex %= menuItems.length;
            }
            else if (keyCode == -6 || keyName.toLowerCase().compareTo("select") == 0 || keyName.toLowerCase().compareTo("fire") == 0 || keyName.toLowerCase().compareTo("5") == 0 || keyCode == -5 ) {
                // Actions follow the row label, not the menuItems index: index 0 is the Add Entry
                // row.
                if (menuIndex == 0) { 
                        entryForm.startNewEntry(dayNumber);
                        PersianCalendar.display.setCurrent(entryForm);
                } else if (menuIndex == 1) {
                    PersianCalendar.display.setCurrent(PersianCalendar.calCanvas);
                } else if (menuIndex == 2) {
                    if (records.size() > 0) {
                        String title = "";
                        String description = "";
                        String timestamp = "";
                        // Layout is lead|title|description|timestamp: the for loop skips the lead
                        // field and each while collects characters up to the next '|'. For
                        // example, "x|Lunch|With team|1200" gives title Lunch, description With
                        // team and timestamp 1200. A record with fewer than three '|' throws
                        // StringIndexOutOfBoundsException.
                        String record = (String) records.elementAt(selectedEntry);
                        int i;
                        for (i = 0; record.charAt(i) != '|'; ++i);
                        while (record.charAt(++i) != '|')
                            title += record.charAt(i);
                        while (record.charAt(++i) != '|')
                            description += record.charAt(i);
                        while (++i < record.length())
                            timestamp += record.charAt(i);
                        entryForm.startEdit(dayNumber, title, description, timestamp);
                        PersianCalendar.display.setCurrent(entryForm);
                    } 
                } else if (menuIndex == 3) {
                    if (records.size() > 0) {
                        // setDay reloads the list from storage and resets selectedEntry to 0, so
                        // the index cannot point past the shorter list; the form is then restarted
                        // as a new entry for the same day.
                        RMSConnector.delRecords((String) records.elementAt(selectedEntry));
                        setDay(dayNumber);
                        entryForm.startNewEntry(dayNumber);
                        repaint();
                    }
                } else if (menuIndex == 4) {
                    // The history canvas is told which canvas to return to, then gets the three
                    // dates of the shown day.
                    PersianCalendar.historyCanvas.parentCanvas = this;
                    PersianCalendar.historyCanvas.set(persianDate, civilDate, islamicDate);
                    PersianCalendar.display.setCurrent(PersianCalendar.historyCanvas);
                }
                // Any selection closes the menu, even when Edit or Delete did nothing because the
                // list is empty.
                menuVisible = false;
            }  else if (keyCode == -7) {
                menuVisible = false;
            }
        }
	else {
            // Down steps forward and undoes the step at the end of the list, so it stops at the
            // last entry; with an empty list it returns to 0.
            if (keyCode == 6 || keyCode == KEY_NUM8 || keyCode == -2 || keyCode == -39) {
                ++selectedEntry;
                if (records.size() <= selectedEntry)
                    --selectedEntry;
            } else if (keyCode == 1 || keyCode == KEY_NUM2 || keyCode == -1 || keyCode == -38) {
                // Up stops at the first entry rather than wrapping.
                --selectedEntry;
                if (selectedEntry < 0)
                    ++selectedEntry;
            } else if (keyCode == -11 || keyCode == -6) {
                // paintCount is cleared before the calendar canvas is shown again, as GoToDate
                // also does.
                PersianCalendar.calCanvas.paintCount = 0;
                PersianCalendar.display.setCurrent(PersianCalendar.calCanvas);
            }  else if (keyCode == -6 || keyName.toLowerCase().compareTo("select") == 0 || keyName.toLowerCase().compareTo("fire") == 0 || keyName.toLowerCase().compareTo("5") == 0 || keyCode == -5) {
                // Select edits the highlighted entry, parsed the same way as for the Edit menu
                // item.
                if (records.size() > 0) {
			String title = "";
			String description = "";
			String timestamp = "";
			String record = (String) records.elementAt(selectedEntry);
			int i;
			for (i = 0; record.charAt(i) != '|'; ++i);
			while (record.charAt(++i) != '|')
				title += record.charAt(i);
			while (record.charAt(++i) != '|')
				description += record.charAt(i);
			while (++i < record.length())
				timestamp += record.charAt(i);
                    entryForm.startEdit(dayNumber, title, description, timestamp);
                    PersianCalendar.display.setCurrent(entryForm);
                } 
            } else if (keyCode == -8) {
                if (records.size() > 0) {
                    // Same delete sequence as the Delete menu item.
                    RMSConnector.delRecords((String) records.elementAt(selectedEntry));
                    setDay(dayNumber);
                    entryForm.startNewEntry(dayNumber);
                    repaint();
                }
            } else if (keyCode == -7) {
                // -7 only opens the menu here; while the menu is open, the same code closes it.
                menuVisible = true;
            }
        }
        // Repaints after every key, including keys that matched nothing.
        repaint();
	
    }

    /**
     * Sets the shown day and loads its entries.
     * @param day Julian day number
     */
    public void setDay(long day) {
        // Selection goes back to the first entry for each new day.
        selectedEntry = 0;
        this.dayNumber = day;
        civilDate = DateConverter.jdnToCivil(dayNumber);
        persianDate = DateConverter.jdnToPersian(day);
        // The Islamic date is derived from the Persian one, so persianDate must be set first.
        islamicDate = DateConverter.persianToIslamic(persianDate);
        // Entries are looked up by the Persian date as year/month/day without zero padding, for
        // example 1402/1/5.
        records = RMSConnector.getRecords(persianDate.getYear() + "/" + persianDate.getMonth() + "/" + persianDate.getDayOfMonth());
    }

    /**
     * Glyph codes for digits 0 to 9, indexed by digit value. Each code c picks column c % 16 and
     * row c / 16 of the font image; 'X' (88) is column 8, row 5.
     */
    public static char digitGlyphs[] = { 'X', 'Y', 'Z', '[', '\\', ']', '^', '_', '`', 'a' };

    /**
     * glyphs of the month names: Persian, civil and Islamic months, each from the first month
     */
    public static char monthGlyphs[][][] = {
        { { 'A', 'B', 'C', 'D' }, { 'D', 'E', 'F' }, { 'G', 'H', 'I', 'J' }, { 'J', 'K', 'L' }, { 'M', 'N', 'O' }, { 'P', 'Q', 'R', 'S' }, { 'S', 'T', 'U' }, { 'V', 'W', 'b' }, { 'c', 'd', 'e' }, { 'f', 'g' }, { 'i', 'j', 'k' }, { 'l', 'm', 'n' } },
        { { 'o', 'p', 'q', 'r' }, { 'r', 's', 't', 'u' }, { 'u', 'v', 'w' }, { 'x', 'y', 'z', 'A' }, { 'A', 'B' }, { 'D', 'E', 'F' }, { 'G', 'H', 'I' }, { 'J', 'K', 'L' }, { 'M', 'N', 'O', 'P' }, { 'P', 'Q', 'R', 'S' }, { 'S', 'T', 'U' }, { 'V', 'W', 'b', 'c' } },
        { { 'c', 'd', 'e' }, { 'f', 'g', 'h' }, { 'i', 'j', 'k', 'l' }, { 'l', 'm', 'n', 'o' }, { 'o', 'p', 'q', 'r' }, { 'r', 's', 't', 'u' }, { 'u', 'v', 'w' }, { 'x', 'y', 'z' }, { 'A', 'B', 'C', 'D' }, { 'D', 'E', 'F' }, { 'G', 'H', 'I', 'J' }, { 'J', 'K', 'L', 'M' } }
    };

    /**
     * glyphs of the weekday names, from Saturday
     */
    public static char weekdayGlyphs[][] = { { 'M', 'N', 'O', 'P' }, { 'P', 'Q', 'R', 'S', 'T' }, { 'S', 'T', 'U', 'V' }, { 'V', 'W', 'b', 'c', 'd' }, { 'c', 'd', 'e', 'f', 'g' }, { 'f', 'g', 'h', 'i' }, { 'i', 'j', 'k', 'l' } };

    /**
     * The menu panel has one row per item plus the bottom bar and is anchored to the screen
     * bottom. Item i sits i+2 rows above the bottom edge, so index 0 is just above the bar.
     */
    public void drawMenu(Graphics g) {
    	PersianCalendar.setFont(g);
        int h = g.getFont().getHeight();
        if (menuVisible) {
            g.setColor(255, 255, 255);
            g.fillRect(0, CalendarCanvas.screenHeight - h * (menuItems.length + 1), CalendarCanvas.screenWidth, (menuItems.length + 1) * h);
            g.setColor(100, 100, 100);
            g.fillRect(0, CalendarCanvas.screenHeight - h, CalendarCanvas.screenWidth, h);            
            g.setColor(0, 0, 0);
            g.setColor(200, 200, 200);
            // For menuIndex m the highlight is length+1-m rows above the bottom, inset 5 px
            // sideways and 2 px vertically. m=0 gives 6 rows, the top row, where item 4 is drawn.
            g.fillRect(5, CalendarCanvas.screenHeight - h * (menuItems.length + 1 - menuIndex) + 2, CalendarCanvas.screenWidth - 10, h - 4);
            g.setColor(0, 0, 0);
            for (int i = 0; i < menuItems.length; i++) {
                g.drawString(menuItems[i], (CalendarCanvas.screenWidth - g.getFont().stringWidth(menuItems[i])) / 2, CalendarCanvas.screenHeight - h * (i + 2), 0);
            }
            g.setColor(200, 200, 200);
            g.drawString("", 10, CalendarCanvas.screenHeight - h, 0);
            // The right-hand label reads Cancel; in keyPressed, -7 closes the menu.
            g.drawString("Cancel", CalendarCanvas.screenWidth - g.getFont().stringWidth("Cancel") - 10, CalendarCanvas.screenHeight - h, 0);
        } else {
            g.setColor(100, 100, 100);
            g.fillRect(0, CalendarCanvas.screenHeight - h, CalendarCanvas.screenWidth, h);           
            g.setColor(200, 200, 200);
            // With the menu closed, the bar shows Menu on the right and Back on the left.
            g.drawString("Menu", CalendarCanvas.screenWidth - g.getFont().stringWidth("Menu") - 10, CalendarCanvas.screenHeight - h, 0);
            
            g.drawString("Back", 10, CalendarCanvas.screenHeight - h, 0);
        }
    }

    /**
     * draws the date header, the entry list and the menu bar
     */ 
    public void paint(Graphics g) {
    	// The font image is fetched once and kept in the static field for all later paints.
    	if (fontImage == null) {
            fontImage=PersianCalendar.getFarsiFont();
        }
        // The image is a 16 by 16 glyph grid, so a cell is one sixteenth of each dimension; a 160
        // by 256 image gives 10 by 16 px cells.
        charWidth = fontImage.getWidth() / 16;
        charHeight = fontImage.getHeight() / 16;
    	PersianCalendar.setFont(g);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, CalendarCanvas.screenWidth,CalendarCanvas.screenHeight);
        g.setColor(255, 255, 255);
        g.setColor(0, 153, 0);     
        // Bands are painted in order, each over the last: green 0 to 40, white from 40, then red
        // from 90 to the bottom, so white shows only between 40 and 90.
        g.fillRect(5, 0, CalendarCanvas.screenWidth - 10, 40);
        drawHeader(g, 20, charHeight/2 , CalendarCanvas.screenWidth - 20, charHeight * 4);
        
        g.setColor(255, 255, 255);
        g.fillRect(5, 40, CalendarCanvas.screenWidth-10, 90);
        
        g.setColor(255, 0, 0);     
        g.fillRect(5, 90, CalendarCanvas.screenWidth - 10, CalendarCanvas.screenHeight);
        drawHeader(g, 20, charHeight/2 , CalendarCanvas.screenWidth - 20, charHeight * 4);
        // Entries start four glyph rows down and stop above the bottom bar.
        drawContent(g, 20, charHeight * 4, CalendarCanvas.screenWidth , CalendarCanvas.screenHeight - charHeight/2 - g.getFont().getHeight());
        g.setColor(0, 0, 0);     
        // Blacks out the right 10 px after the content, trimming anything drawn there.
        g.fillRect(CalendarCanvas.screenWidth - 10, 0, CalendarCanvas.screenWidth ,CalendarCanvas.screenHeight);
        // The menu is drawn last so it covers the content.
        drawMenu(g);
    }



    /**
     * Draws the weekday and the Persian, civil and Islamic dates, right to left,
     * using glyphs taken from the font image.
     */

    public static void drawHeader(Graphics g, int cx, int cy, int w, int h) { 
        	// Reads only the static dates and fontImage, so setDay and a paint that loads the font
        	// image must come first.
        	PersianCalendar.setFont(g);
        	DayCanvas.charWidth = fontImage.getWidth() / 16;
        	charHeight = fontImage.getHeight() / 16;
            int dayOfMonths[]=new int[3];
            int months[]=new int[3],years[]=new int[3];
            dayOfMonths[0] =persianDate.getDayOfMonth();
            dayOfMonths[1]=civilDate.getDayOfMonth();
            dayOfMonths[2]=islamicDate.getDayOfMonth();
            // The modulo keeps the index in 0..6 for a non-negative day of week; weekdayGlyphs is
            // ordered from Saturday.
            int weekdayIndex =((civilDate.getDayOfWeek())%7);
            years[0]=persianDate.getYear();
            years[1]=civilDate.getYear();
            years[2]=islamicDate.getYear();
            months[1]=civilDate.getMonth();
            months[0]=persianDate.getMonth();
            months[2]=islamicDate.getMonth();
            // x of the rightmost weekday glyph; the rest go leftward. For example, w=220 with 4
            // glyphs of 10 px gives 130, then 120, 110 and 100.
            int cxweekday = (w-(w-weekdayGlyphs[weekdayIndex].length*charWidth)/2);
            int cyweekday = cy;
            for (int i = 0; i < weekdayGlyphs[weekdayIndex].length; i++) {
                int weekdayGlyph = weekdayGlyphs[weekdayIndex][i];
                int weekdayglyphx = (weekdayGlyph % 16) * charWidth; //sutun
                int weekdayglyphy = (weekdayGlyph / 16) * charHeight; //radif
                g.drawRegion(fontImage, weekdayglyphx, weekdayglyphy, charWidth, charHeight, Sprite.TRANS_NONE, cxweekday, cyweekday, 0);
                cxweekday-=charWidth;
            }
            // Each date line is built right to left from x = w - charWidth: day, blank cell, month
            // name, blank cell, four-digit year. cxdoms keeps the start so each line can restart
            // there.
            int cxdoms = w-charWidth,cxday = cxdoms;
            int cydoms = cyweekday+charHeight;
            int divisor,digitGlyph;
            for (int k=0;k<3;k++){
            		if (k==1){
                        // Adds an extra 10 px gap only between the Persian line and the civil one.
                        cydoms+=10;
                }        
                        divisor=10;
                        for (int i = 0; i < 2; i++) {
                                // value % divisor / (divisor / 10) picks one decimal digit, units
                                // first. Day 25 draws 5, then 2 to its left; day 5 has a zero tens
                                // digit, which the check below skips, so it takes one cell.
                                digitGlyph = digitGlyphs[dayOfMonths[k] % (divisor) / (divisor / 10)];
	                        	// a leading zero of the day is not drawn
	                        	if (i==1 && digitGlyph=='X'){break;}
	                        	else{
		                            divisor*=10;
					    int digitGlyphx = (digitGlyph % 16 * charWidth);
	        		            int digitGlyphy = (digitGlyph / 16 * charHeight);
		                            g.drawRegion(fontImage, digitGlyphx, digitGlyphy, charWidth, charHeight, Sprite.TRANS_NONE, cxday, cydoms, 0);
	                                cxday -=charWidth;
		
	                       	 }
			        }
		                 cxday-=charWidth;
                         // Month numbers are taken as 1 to 12; the table row is months[k]-1, and
                         // its glyphs are drawn right to left.
                         for (int i = 0; i < monthGlyphs[k][months[k]-1].length; i++) {
	                        int monthGlyph = monthGlyphs[k][months[k]-1][i];
	        	            int monthGlyphx = (monthGlyph % 16) * charWidth; //sutun
	                	    int monthGlyphy = (monthGlyph / 16) * charHeight; //radif
	                	    g.drawRegion(fontImage, monthGlyphx, monthGlyphy, charWidth, charHeight, Sprite.TRANS_NONE, cxday, cydoms, 0);
		                    cxday-=charWidth;
	                    }
		                cxday-=charWidth;
		                divisor=10;
		                // Always draws four year digits, units first: 1402 draws 2, 0, 4, 1
		                // leftward and so reads 1402. A shorter year gets zero glyphs on the left,
		                // and a longer one loses its higher digits.
		                for (int i = 0; i < 4; i++) {
	    		                digitGlyph = digitGlyphs[ (years[k] % (divisor) / (divisor / 10))];
	                        	divisor*=10;
					int digitGlyphx = (digitGlyph % 16 * charWidth);
					int digitGlyphy = (digitGlyph / 16 * charHeight);
		                        g.drawRegion(fontImage, digitGlyphx, digitGlyphy, charWidth, charHeight, Sprite.TRANS_NONE, cxday, cydoms, 0);
			                cxday -= charWidth;
		                }
		        // The next line starts again at the right edge, one glyph row lower.
		        cxday = cxdoms;
            	cydoms +=charHeight;
            }
    }

    /**
	 * gets coordinate and length and draw notes on it
	 */

    public void drawContent(Graphics g, int cx, int cy, int w, int h) {
        PersianCalendar.setFont(g);
        // The list begins two font rows below cy, with one row per entry.
        int yp = cy + g.getFont().getHeight() * 2;
        g.setColor(0, 0, 0);
        if (records.size() > 0) {
            g.setColor(200, 200, 200);
            // Highlight bar behind row selectedEntry, as wide as w less cx on each side.
            g.fillRect(cx, yp + selectedEntry * g.getFont().getHeight(), w - (cx * 2), g.getFont().getHeight());
            g.setColor(0, 0, 0);
        }
        for (int i = 0; i < records.size(); i++) {
            String title = "";
            String record = (String) records.elementAt(i);
            int j;
            // Only the title, the second '|' field, is shown; parsing matches keyPressed.
            for (j = 0; record.charAt(j) != '|'; ++j);
            while (record.charAt(++j) != '|')
                title += record.charAt(j);
            g.drawString(title, cx + 10, yp, 0);
            yp += g.getFont().getHeight();
        }
        
        // An empty day shows a centred placeholder in place of the list.
        if(records.size()==0)
        	g.drawString("No entry",(CalendarCanvas.screenWidth-g.getFont().stringWidth("No entry"))/2, yp, 0);
        
    }

    /**
     * This form is used to add a new entry or edit existing one
     */
    public EntryForm entryForm;

}
