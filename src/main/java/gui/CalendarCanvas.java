/*
 * Draws a month grid of PersianDate days on a full-screen canvas and moves a selected date with
 * the keypad. The constructor loads the day-name, month and digit images and fixes today's date.
 * paint redraws the header and weekday row only when paintCount is zero, and rebuilds the cached
 * monthImage only when redrawMonth is set. It then copies that image to the screen and lays
 * drawToday's highlight over it. keyPressed shifts the selection through a day count from
 * DateConverter, decides from the month whether the cache must be rebuilt, and hands the date to
 * screens held in PersianCalendar.
 */
package gui;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CalendarCanvas extends Canvas {

    /**
     * Refreshed from getHeight and getWidth at the start of every paint, so the draw methods see
     * the size of the latest paint.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Zero makes the next paint clear the screen and redraw the header and weekday row; paint
     * increments it, and keyPressed zeroes it when the selected month changes.
     */
    public int paintCount = 0;
    /**
     * Off-screen copy of the month grid, created by the first paint that needs it and sized from
     * that paint's screen; later paints copy it instead of redrawing every cell.
     */
    public Image monthImage;
    /**
     * Drawn bottom to top, so Exit sits just above the soft-key bar and About on the top row;
     * menuIndex counts rows from the top, so index k highlights menuItems[length - 1 - k], and
     * keyPressed acts on that same label.
     */
    public String[] menuItems = {"Exit", "History", "View Entry", "Go to Date", "About"};
    public int menuIndex = 0;
    public boolean menuOpen = false;
    public static Font calFont;
    /**
     * Index 0 is drawn in the rightmost weekday column and index 6 in the leftmost.
     */
    public Image[] dayImages = new Image[7];
    /**
     * Indexed by digit value; drawHead picks each year digit by subtracting character code 48, the
     * code of '0'.
     */
    public Image[] numberImages = new Image[10];
    /**
     * Indexed by month number 1 to 12; slot 0 is never loaded.
     */
    public Image[] monthImages = new Image[13];
    public PersianDate todayPersian;
    public CivilDate todayCivil;
    /**
     * selectedPersian and selectedCivil name the same day; every key branch that moves the date
     * sets both from one day count.
     */
    public PersianDate selectedPersian;
    public CivilDate selectedCivil;
    /**
     * Keys have the form p<month>/<day> or i<month>/<day>; drawMonth matches them with
     * Vector.contains, which compares strings with equals.
     */
    public Vector specialDays = new Vector();
    public int lastMonth;
    /**
     * When false, paint copies monthImage as it is; it is true at start and after any move into
     * another month.
     */
    public boolean redrawMonth = true;

    public CalendarCanvas() {
        // "p" keys are Persian month/day, "i" keys are Islamic month/day
        String[] specials = {
            "p1/1", "p1/12", "p1/13", "p1/2", "p1/3", "p1/4", "p11/22", "p12/29", "p3/14", "p3/15", "i1/10", "i1/9", "i10/1", "i10/25", "i12/10", "i12/18", "i2/20", "i2/28", "i2/30", "i3/17", "i6/3", "i7/13", "i7/27", "i8/15", "i9/21"
        };
        for (int i=0;i<specials.length;i++) {
            specialDays.addElement(specials[i]);
        }
        setFullScreenMode(true);
        todayCivil = new CivilDate();
        todayPersian = DateConverter.civilToPersian(todayCivil);
        // The selection starts on today, and lastMonth matches it, so key presses within this
        // month keep the cached grid.
        selectedPersian = todayPersian;
        lastMonth = todayPersian.getMonth();
        selectedCivil = todayCivil;
        // All images load inside one try, so an exception in any load skips the rest and leaves
        // those slots null, while the constructor still finishes.
        try {
            for (int i = 0; i < 7; i++) {
                dayImages[i] = Image.createImage(getClass().getResourceAsStream("/image/day/" + i + "shanbe.png"));
            }
            for (int i = 1; i < 13; i++) {
                // Starting at 1 makes the array index equal the month number.
                monthImages[i] = Image.createImage(getClass().getResourceAsStream("/image/month/month" + i + ".png"));
            }
            for (int i = 0; i < 10; i++) {
                numberImages[i] = Image.createImage(getClass().getResourceAsStream("/image/number/" + i + ".png"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The highlight sits (length + 1 - menuIndex) rows up from the bottom. With fontHeight 20 on a
     * 320-pixel screen, menuIndex 0 gives y = 320 - 120 + 2 = 202, the top row, where item 4,
     * About, is drawn at 200.
     */
    public void drawMenu(Graphics g) {
        int fontHeight = g.getFont().getHeight();
        if (menuOpen) {
            g.setColor(255, 255, 255);
            g.fillRect(0, screenHeight - (fontHeight * (menuItems.length + 1)), screenWidth, (fontHeight * (menuItems.length + 1)));
            g.setColor(100, 100, 100);
            g.fillRect(0, screenHeight - fontHeight, screenWidth, fontHeight);
            g.setColor(0, 0, 0);


            g.setColor(200, 200, 200);
            g.fillRect(5, screenHeight - (fontHeight * ((menuItems.length + 1) - menuIndex)) + 2, screenWidth - 10, fontHeight - 4);
            g.setColor(0, 0, 0);
            for (int i = 0; i < menuItems.length; i++) {
                // Item i sits i + 2 rows above the bottom edge, leaving the last row for the bar,
                // and is centred horizontally.
                g.drawString(menuItems[i], (screenWidth - g.getFont().stringWidth(menuItems[i])) / 2, screenHeight - (fontHeight * (i + 2)), g.TOP | g.LEFT);
            }
            g.setColor(200, 200, 200);
            // OK on the left and Cancel on the right match keyPressed, where code -6 confirms and
            // -7 closes the menu.
            g.drawString("OK", 10, screenHeight - fontHeight, g.TOP | g.LEFT);
            g.drawString("Cancel", screenWidth - g.getFont().stringWidth("Cancel") - 10, screenHeight - fontHeight, g.TOP | g.LEFT);
        } else {
            g.setColor(100, 100, 100);
            g.fillRect(0, screenHeight - fontHeight, screenWidth, fontHeight);
            g.setColor(200, 200, 200);

            // Closed-state labels: Menu on the right pairs with code -7, History on the left with
            // code -6.
            g.drawString("Menu", screenWidth - g.getFont().stringWidth("Menu") - 10, screenHeight - fontHeight, g.TOP | g.LEFT);

            g.drawString("History", 10, screenHeight - fontHeight, g.TOP | g.LEFT);
        }
    }

    /**
     * The calendar is drawn only while the menu is closed, so an open menu is painted over
     * whatever the screen last showed; the left margin and the menu bar are painted in both
     * states.
     */
    public void paint(Graphics g) {
        screenHeight = getHeight();
        screenWidth = getWidth();
        PersianCalendar.setFont(g);
        DayCanvas.fontImage = PersianCalendar.getFarsiFont();
        if (!menuOpen) {
            // Created here, so it exists before a key press in keyPressed can hand it a date.
            if (PersianCalendar.historyCanvas == null) {
                PersianCalendar.historyCanvas = new HistoryCanvas();
            }
            // The header and weekday row change only with the month, so they are repainted on the
            // first paint or after keyPressed zeroes paintCount.
            if (paintCount == 0) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawHead(g, 5, 0, screenWidth - 10, 40);
                drawDayTitle(g, 5, 40, screenWidth - 10, 90);
            }
            paintCount++;
            if (redrawMonth) {
                // Created once from the first paint's size: screen width minus 15, and the height
                // between the 90-pixel top area and the one-line menu bar.
                if (monthImage == null) {
                    monthImage = Image.createImage(screenWidth - 15, (screenHeight - g.getFont().getHeight()) - 90);
                }
                drawMonth(monthImage.getGraphics(), 0, 0, monthImage.getWidth(), monthImage.getHeight());
            }
            // Copying the cached grid also covers the previous highlight, so drawToday only has to
            // paint the new one on top.
            g.drawRegion(monthImage, 0, 0, monthImage.getWidth(), monthImage.getHeight(), 0, 5, 90, g.TOP | g.LEFT);
            // The last argument is a bottom coordinate, not a size; drawToday subtracts y itself.
            drawToday(g, 5, 90, screenWidth - 10, screenHeight - g.getFont().getHeight());
            g.setColor(0, 0, 0);
            // Blacks out a 10-pixel right margin; the width runs past the screen edge and is
            // clipped.
            g.fillRect(screenWidth - 10, 0, screenWidth, screenHeight);
            calFont = g.getFont();
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 5, screenHeight);
        PersianCalendar.setFont(g);
        drawMenu(g);
    }

    /**
     * The month image is placed at the right and the year is drawn from the left with digit
     * images. For year 1402, the digits map to numberImages 1, 4, 0 and 2; each is one digit-image
     * width further right and 10 pixels above y.
     */
    public void drawHead(Graphics g, int x, int y, int width, int height) {
        g.setColor(0, 153, 0);
        g.fillRect(x, y, width, height);
        int month = selectedPersian.getMonth();
        String year = selectedPersian.getYear() + "";
        g.drawImage(monthImages[month], width - (monthImages[month].getWidth()) - 5, y, g.TOP | g.LEFT);
        for (int i = 0; i < year.length(); i++) {
            g.drawImage(numberImages[year.charAt(i) - 48], x + (i * numberImages[year.charAt(i) - 48].getWidth()), y - 10, g.TOP | g.LEFT);
        }
    }

    /**
     * height is used as the bottom y: cells are centred between y and height, and the separators
     * run from y to height. With width 230 and x 5, blockSize is 225 / 7 = 32; column i shows
     * dayImages[6 - i].
     */
    public void drawDayTitle(Graphics g, int x, int y, int width, int height) {
        g.setColor(255, 255, 255);
        g.fillRect(x, y, width, height);
        g.setColor(0, 0, 0);
        int blockSize = (width - x) / 7;
        for (int i = 0; i < 7; i++) {
            g.drawImage(dayImages[6 - i], x + (i * blockSize) + ((blockSize - dayImages[6 - i].getWidth()) / 2), y + ((height - y - dayImages[6 - i].getHeight()) / 2), g.TOP | g.LEFT);
            g.drawLine(x + (i * blockSize), y, x + (i * blockSize), height);
        }
    }

    /**
     * Fills the selected day's cell black and writes its number in white, using drawMonth's column
     * and row rules without walking the month. Columns count from 1 at the right edge; firstBlock
     * is day 1's column, (day of week + 1) mod 8, with 0 taken as 1.
     */
    public void drawToday(Graphics g, int x, int y, int width, int height) {
        PersianCalendar.setFont(g);
        PersianDate firstPersian = new PersianDate(selectedPersian.getYear(), selectedPersian.getMonth(), 1);
        CivilDate firstCivil = DateConverter.persianToCivil(firstPersian);
        int blockWidth = (width - x) / 7;
        int blockHeight = (height - y) / 5;
        int firstDayOfMonth = firstCivil.getDayOfWeek();
        int firstBlock = ((firstDayOfMonth + 1) % 8);
        if (firstBlock == 0) {
            firstBlock++;
        }
        g.setColor(0, 0, 0);
        // Each day after the first moves one column, wrapping after 7: with firstBlock 7 and day
        // 31, (30 % 7 + 7) % 7 = 2, so column 2.
        int day = ((selectedPersian.getDayOfMonth() - 1) % 7 + firstBlock) % 7;
        if (day == 0) {
            day = 7;
        }
        // The row is the week count, plus one when the column wrapped behind day 1's. Day 31 above
        // gets 30 / 7 = 4, plus 1 since 2 < 7, giving 5, which folds to row 0 as in drawMonth.
        int span = (selectedPersian.getDayOfMonth() - 1) / 7;
        if (day < firstBlock) {
            span++;
        }
        if (span == 5) {
            span = 0;
        }
        g.fillRect(width - day * blockWidth, y + span * blockHeight + 1, blockWidth - 1, blockHeight - 1);
        g.setColor(255, 255, 255);
        int dayX = width - day * blockWidth + (blockWidth - g.getFont().stringWidth(selectedPersian.getDayOfMonth() + "")) / 2;
        int dayY = y + span * blockHeight + (blockHeight - g.getFont().getHeight()) / 2;
        g.drawString(selectedPersian.getDayOfMonth() + "", dayX, dayY, g.TOP | g.LEFT);
    }

    /**
     * Renders the month into the off-screen image. Empty cells are orange; the leftmost column and
     * special days are pink. Days run leftward from firstBlock, and a month needing a sixth row
     * continues in row 0.
     */
    public void drawMonth(Graphics g, int x, int y, int width, int height) {
        PersianCalendar.setFont(g);
        g.setColor(255, 0, 0);
        int blockWidth = (width - x) / 7;
        int blockHeight = (height - y) / 5;
        g.fillRect(x, y, width, height);

        // Pixels left over after seven whole columns, added to the leading orange fill so it
        // reaches the right edge.
        int length = width - (7 * blockWidth);
        PersianDate firstPersian = new PersianDate(selectedPersian.getYear(), selectedPersian.getMonth(), 1);
        CivilDate firstCivil = DateConverter.persianToCivil(firstPersian);
        int firstDayOfMonth = firstCivil.getDayOfWeek();
        int firstBlock = ((firstDayOfMonth + 1) % 8);
        if (firstBlock == 0) {
            firstBlock++;
        }
        int row = 0;
        PersianDate persian = firstPersian;
        IslamicDate islamic = DateConverter.persianToIslamic(persian);
        g.setColor(255, 102, 0);
        // Columns 1 to firstBlock - 1 of the top row come before day 1 and are filled orange; with
        // firstBlock 1 there are none.
        if (firstBlock != 1) {
            g.fillRect(width - ((firstBlock - 1) * blockWidth), y, ((firstBlock - 1) * blockWidth) + length - 1, blockHeight);
        }
        g.setColor(255, 255, 0);
        int month = firstPersian.getMonth();
        // set once the days wrap past the fifth row back to the first
        boolean eraseShanbes = false;
        // daysInMonth is zero-based, hence month - 1. It gives Esfand 29 days, so the loop also runs
        // while persian, day i, is still in the month, as the 30th of Esfand in a leap year is.
        for (int i = 1; i <= PersianDate.daysInMonth[month - 1] || persian.getMonth() == month; i++) {
            String islamicDate = "i" + islamic.getMonth() + "/" + islamic.getDayOfMonth();
            String persianDate = "p" + persian.getMonth() + "/" + persian.getDayOfMonth();
            // A wrapped day lands on a cell the leading orange fill already painted, so the cell
            // is reset to red first.
            if (row == 0 && eraseShanbes == true) {
                g.setColor(255, 0, 0);
                g.fillRect(width - firstBlock * blockWidth, y + row * blockHeight, blockWidth, blockHeight);
                g.setColor(255, 255, 0);
            }
            // Column 7, the leftmost, is always pink, as is any day whose p- or i-key is in
            // specialDays.
            if (firstBlock == 7 || specialDays.contains(islamicDate) || specialDays.contains(persianDate)) {
                g.setColor(255, 102, 153);
                g.fillRect(width - firstBlock * blockWidth, y + row * blockHeight, blockWidth, blockHeight);
                g.setColor(255, 255, 0);
            }
            int dayX = width - firstBlock * blockWidth + (blockWidth - g.getFont().stringWidth(i + "")) / 2;
            int dayY = y + row * blockHeight + (blockHeight - g.getFont().getHeight()) / 2;
            // The two-underscore mark under today's number appears only when the selected month
            // and year are today's.
            if (i == todayPersian.getDayOfMonth() && selectedPersian.getMonth() == todayPersian.getMonth() && selectedPersian.getYear() == todayPersian.getYear()) {
                g.drawString("__", dayX, dayY + 2, g.TOP | g.LEFT);
            }
            g.drawString(i + "", dayX, dayY, g.TOP | g.LEFT);
            // Passing column 7 starts a new row at column 1; leaving row 4 returns to row 0 and
            // sets eraseShanbes. A 31-day month starting in column 7 puts days 30 and 31 in row 0,
            // columns 1 and 2.
            firstBlock++;
            if (firstBlock == 8) {
                firstBlock = 1;
                row++;
                if (row == 5) {
                    row = 0;
                    eraseShanbes = true;
                }
            }
            // The Islamic date is recomputed from each new Persian day so both special-day keys
            // describe the same day.
            persian = persian.rollDay(1);
            islamic = DateConverter.persianToIslamic(persian);
        }
        // Without a wrap, row 4 is filled orange from the column after the last day to the left
        // edge. A 31-day month starting in column 1 ends in column 3, so firstBlock is 4 and 4
        // blocks from x are filled.
        if (eraseShanbes == false) {
            g.setColor(255, 102, 0);
            g.fillRect(x, y + 4 * blockHeight + 1, (7 - firstBlock + 1) * blockWidth, blockHeight - 1);
        }
        g.setColor(0, 0, 0);
        for (int i = 0; i < 7; i++) {
            g.drawLine(x + (i * blockWidth), y, x + (i * blockWidth), height);
        }
        for (int i = 0; i < 5; i++) {
            g.drawLine(x, y + (i * blockHeight), width + 10, y + (i * blockHeight));
        }
        // Covers the strip below the fifth row that integer division of the height leaves; the
        // oversized height is clipped.
        g.fillRect(x, y + 5 * blockHeight, width, y + 6 * blockHeight);
    }

    /**
     * Held keys do nothing, so the selection moves one step per press.
     */
    public void keyRepeated(int keyCode) {
    }

    /**
     * Every date move converts selectedCivil with civilToJdn, shifts the count, and converts it
     * back into both selected dates.
     */
    public void keyPressed(int keyCode) {
        String keyName = getKeyName(keyCode);
        if (!menuOpen) {
            // Left adds a day and right subtracts one, matching the grid, where later days lie
            // further left.
            if (keyName.toLowerCase().compareTo("left") == 0 || keyName.toLowerCase().compareTo("4") == 0) {
                selectedPersian = DateConverter.jdnToPersian(DateConverter.civilToJdn(selectedCivil) + 1);
                selectedCivil = DateConverter.jdnToCivil(DateConverter.civilToJdn(selectedCivil) + 1);
            } else if (keyName.toLowerCase().compareTo("right") == 0 || keyName.toLowerCase().compareTo("6") == 0) {
                selectedPersian = DateConverter.jdnToPersian(DateConverter.civilToJdn(selectedCivil) - 1);
                selectedCivil = DateConverter.jdnToCivil(DateConverter.civilToJdn(selectedCivil) - 1);
            } else if (keyName.toLowerCase().compareTo("up") == 0 || keyName.toLowerCase().compareTo("2") == 0 || keyCode == -38) {
                selectedPersian = DateConverter.jdnToPersian(DateConverter.civilToJdn(selectedCivil) - 7);
                selectedCivil = DateConverter.jdnToCivil(DateConverter.civilToJdn(selectedCivil) - 7);
            } else if (keyName.toLowerCase().compareTo("down") == 0 || keyName.toLowerCase().compareTo("8") == 0 || keyCode == -39) {
                selectedPersian = DateConverter.jdnToPersian(DateConverter.civilToJdn(selectedCivil) + 7);
                selectedCivil = DateConverter.jdnToCivil(DateConverter.civilToJdn(selectedCivil) + 7);
            } else if (keyName.toLowerCase().compareTo("select") == 0 || keyName.toLowerCase().compareTo("fire") == 0 || keyName.toLowerCase().compareTo("5") == 0 || keyCode == -5) {
                PersianCalendar.dayCanvas.setDay(DateConverter.persianToJdn(selectedPersian));
                PersianCalendar.display.setCurrent(PersianCalendar.dayCanvas);
            } else if (keyCode == -7) {
                menuOpen = true;
            } else if (keyCode == -6) {
                PersianCalendar.historyCanvas.set(selectedPersian, selectedCivil, DateConverter.persianToIslamic(selectedPersian));
                PersianCalendar.historyCanvas.parentCanvas = this;
                PersianCalendar.display.setCurrent(PersianCalendar.historyCanvas);
            }
            // Staying in the month keeps monthImage and the header; a new month zeroes paintCount
            // and sets redrawMonth so paint rebuilds both.
            if (lastMonth == selectedPersian.getMonth()) {
                lastMonth = selectedPersian.getMonth();
                redrawMonth = false;
            } else {
                paintCount = 0;
                redrawMonth = true;
                lastMonth = selectedPersian.getMonth();
            }
            repaint();
        } else {
            // Moves the highlight one row up the panel, wrapping from the top row to the bottom
            // one.
            if (keyName.toLowerCase().compareTo("up") == 0 || keyName.toLowerCase().compareTo("2") == 0 || keyCode == -38 || keyCode == -1) {
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = menuItems.length - 1;
                }
            } else if (keyName.toLowerCase().compareTo("down") == 0 || keyName.toLowerCase().compareTo("8") == 0 || keyCode == -39 || keyCode == -2) {
                // Steps toward the bottom row and wraps back to the top through the modulus.
                menuIndex++;
                menuIndex = menuIndex % menuItems.length;
            } else if (keyCode == -6 || keyName.toLowerCase().compareTo("select") == 0 || keyName.toLowerCase().compareTo("fire") == 0 || keyName.toLowerCase().compareTo("5") == 0 || keyCode == -5) {
                // The menu closes before the screen switch, so a later paint draws the calendar
                // again; index 0 is the top row, About, and index 4 the bottom row, Exit.
                menuOpen = false;
                if (menuIndex == 0) {
                    PersianCalendar.aboutScreen.setStart();
                    PersianCalendar.display.setCurrent(PersianCalendar.aboutScreen);
                } else if (menuIndex == 1) {
                    PersianCalendar.goToDate.set(selectedPersian);
                    PersianCalendar.display.setCurrent(PersianCalendar.goToDate);
                } else if (menuIndex == 2) {
                    PersianCalendar.dayCanvas.setDay(DateConverter.persianToJdn(selectedPersian));
                    PersianCalendar.display.setCurrent(PersianCalendar.dayCanvas);
                } else if (menuIndex == 3) {
                    PersianCalendar.historyCanvas.set(selectedPersian, selectedCivil, DateConverter.persianToIslamic(selectedPersian));
                    PersianCalendar.historyCanvas.parentCanvas = this;
                    PersianCalendar.display.setCurrent(PersianCalendar.historyCanvas);
                } else if (menuIndex == 4) {
                    PersianCalendar.display.setCurrent(PersianCalendar.exitScreen);
                }
            } else if (keyCode == -7) {
                // Closes the menu without running an item.
                menuOpen = false;
            }
            repaint();
        }
    }
}
