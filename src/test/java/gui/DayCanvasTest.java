/*
 * Tests the day view's notes against the record store. Each test starts the MIDlet, goes to
 * 1405/9/2 and opens that day with SELECT. It then adds, edits, cancels and deletes notes through
 * the menu and the entry form. A record is the date, title, description and a number joined by |,
 * and the tests compare RMSConnector.getRecords for the date with the canvas's records list.
 */
package gui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.EntryForm;

import static gui.Phone.*;
import static org.junit.Assert.*;

public class DayCanvasTest {
    private DayCanvas day;
    private EntryForm form;

    @Before
    public void openDay() throws Exception {
        start();
        goTo("1405", "9", "2");
        shows(PersianCalendar.calCanvas);
        PersianCalendar.calCanvas.keyPressed(SELECT);
        day = PersianCalendar.dayCanvas;
        form = day.entryForm;
        shows(day);
    }

    /**
     * Menu item 0 opens the entry form; the helper fills both fields and presses add, leaving the
     * resulting alert or day view for the caller to check.
     */
    private void add(String title, String description) throws Exception {
        day.menuIndex = 0;
        day.keyPressed(SOFT_RIGHT);
        day.keyPressed(SELECT);
        shows(form);
        form.titleField.setString(title);
        form.descriptionField.setString(description);
        form.commandAction(form.addEntryCommand, form);
    }

    private static Vector stored(String date) {
        return RMSConnector.getRecords(date);
    }

    @Test
    public void dayViewShowsTheHeaderAndNoEntryAndGoesBack() throws Exception {
        assertEquals(0, day.records.size());
        Image screen = screen();
        day.paint(screen.getGraphics());
        // the weekday's glyphs from the placeholder font, centred in the header
        assertEquals(0x000080, pixel(screen, 88, DayCanvas.charHeight));
        day.keyPressed(SOFT_LEFT);
        shows(PersianCalendar.calCanvas);
    }

    @Test
    public void addEntryStoresItForTheDayAndRefusesAnEmptyTitle() throws Exception {
        add("Dentist", "at five");
        shows(day);
        // The form's title is the day's date string, the same string that starts each stored
        // record.
        assertEquals("1405/9/2", form.getTitle());
        Vector records = stored("1405/9/2");
        assertEquals(1, records.size());
        // The fourth field is only required to be digits, since its value is not fixed by the
        // test.
        assertTrue((String) records.elementAt(0), ((String) records.elementAt(0)).matches("1405/9/2\\|Dentist\\|at five\\|\\d+"));
        assertEquals(records, day.records);

        // An empty title raises the Invalid title alert and stores nothing; cancelling the form
        // afterwards stores nothing either.
        add("", "no title");
        showsAlert("Invalid title");
        assertEquals(1, stored("1405/9/2").size());
        form.commandAction(form.cancelEntryCommand, form);
        shows(day);
        assertEquals(1, stored("1405/9/2").size());

        // a Persian note is stored whole and read back as it was typed
        add("\u062f\u0646\u062f\u0627\u0646", "\u0633\u0627\u0639\u062a \u067e\u0646\u062c \u0628\u0639\u062f \u0627\u0632 \u0638\u0647\u0631");
        shows(day);
        assertEquals(2, day.records.size());
        // The note is matched as a substring because its trailing number is not known in advance.
        assertTrue(day.records.toString(), day.records.toString().indexOf("1405/9/2|\u062f\u0646\u062f\u0627\u0646|\u0633\u0627\u0639\u062a \u067e\u0646\u062c \u0628\u0639\u062f \u0627\u0632 \u0638\u0647\u0631|") >= 0);
    }

    @Test
    public void editReplacesTheEntryAndCancelKeepsIt() throws Exception {
        add("first", "one");
        // SELECT on the day view opens the selected note in the form with its title and
        // description loaded.
        day.keyPressed(SELECT);
        shows(form);
        assertEquals("first", form.titleField.getString());
        assertEquals("one", form.descriptionField.getString());
        form.titleField.setString("changed");
        form.commandAction(form.addEntryCommand, form);
        shows(day);
        // Saving an edit replaces the record instead of adding a second one.
        assertEquals(1, day.records.size());
        assertTrue(((String) day.records.elementAt(0)).startsWith("1405/9/2|changed|one|"));

        day.keyPressed(SELECT);
        form.titleField.setString("dropped");
        form.commandAction(form.cancelEntryCommand, form);
        shows(day);
        // a later new entry that is cancelled stores nothing
        day.menuIndex = 0;
        day.keyPressed(SOFT_RIGHT);
        day.keyPressed(SELECT);
        form.commandAction(form.cancelEntryCommand, form);
        Vector records = stored("1405/9/2");
        assertEquals(1, records.size());
        assertTrue(((String) records.elementAt(0)).startsWith("1405/9/2|changed|one|"));
    }

    @Test
    public void clearKeyDeletesTheSelectedEntryOnly() throws Exception {
        // Notes added in the order c, a, b are listed as a, b, c.
        add("c", "");
        add("a", "");
        add("b", "");
        // the notes are listed in the order of their text
        assertTrue(((String) day.records.elementAt(0)).startsWith("1405/9/2|a|"));
        assertTrue(((String) day.records.elementAt(2)).startsWith("1405/9/2|c|"));
        Vector kept = stored("1405/9/2");
        // DOWN selects the second note, b, and CLEAR deletes it; the store and the list must then
        // equal the snapshot minus element 1.
        day.keyPressed(DOWN);
        day.keyPressed(CLEAR);
        kept.removeElementAt(1);
        assertEquals(kept, stored("1405/9/2"));
        assertEquals(kept, day.records);
    }

    @Test
    public void daysWhoseKeysShareAPrefixKeepTheirOwnEntries() throws Exception {
        // The 1405/9/20 key starts with 1405/9/2, so this checks that a day's lookup matches the
        // whole date; setDay reloads the list from the store.
        RMSConnector.addRecord("1405/9/2|two||1");
        RMSConnector.addRecord("1405/9/20|twenty||2");
        day.setDay(day.dayNumber);
        assertEquals(1, day.records.size());
        assertEquals("1405/9/2|two||1", day.records.elementAt(0));
        day.keyPressed(SELECT);
        form.commandAction(form.addEntryCommand, form);
        assertEquals(1, stored("1405/9/2").size());
        assertEquals(1, stored("1405/9/20").size());
        assertEquals("1405/9/20|twenty||2", stored("1405/9/20").elementAt(0));
    }

    @Test
    public void deleteRemovesOnlyTheExactRecord() throws Exception {
        // The first record's text is a prefix of the second's, so deletion must compare the whole
        // string.
        RMSConnector.addRecord("1405/9/2|a|b|1");
        RMSConnector.addRecord("1405/9/2|a|b|12");
        RMSConnector.delRecords("1405/9/2|a|b|1");
        assertEquals(1, stored("1405/9/2").size());
        assertEquals("1405/9/2|a|b|12", stored("1405/9/2").elementAt(0));
    }

    @Test
    public void editSplitsTitleDescriptionAndTimestamp() throws Exception {
        // An empty description between two bars must come back as an empty field; menu item 2
        // opens the selected note for editing.
        RMSConnector.addRecord("1405/9/2|my title||123");
        day.setDay(day.dayNumber);
        day.menuIndex = 2;
        day.keyPressed(SOFT_RIGHT);
        day.keyPressed(SELECT);
        shows(form);
        assertEquals("my title", form.titleField.getString());
        assertEquals("", form.descriptionField.getString());
        // the original was found and deleted by its exact text
        assertEquals(0, stored("1405/9/2").size());
        form.commandAction(form.addEntryCommand, form);
        assertEquals(1, stored("1405/9/2").size());
    }
}
