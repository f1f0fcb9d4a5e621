/*
 * Form for adding or editing one dated entry, stored through RMSConnector as a single string of
 * Persian year/month/day, title, description and save time joined by '|'. startNewEntry or
 * startEdit must run first, since both set date, which commandAction reads. Editing hands the old
 * record's string to RMSConnector.delRecords up front, so the edit is finished by adding either
 * the new values (Add) or the original ones (Cancel). Both paths return the display to
 * PersianCalendar.dayCanvas.
 */
package unnamed;

import calendar.DateConverter;
import calendar.PersianDate;

import gui.PersianCalendar;
import gui.RMSConnector;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * a form to show title and text boxes for entering new entries
 */
public final class EntryForm extends Form implements CommandListener {

    public TextField titleField;
    public TextField descriptionField;
    public Command cancelEntryCommand = new Command("Cancel", Command.CANCEL, 0);
    public Command addEntryCommand = new Command("Add", Command.ITEM, 0);
    public PersianDate date;
    /**
     * The two fields below keep the edited entry's values so Cancel can write them back.
     */
    public String originalTitle;
    public String originalDescription;
    public boolean editing = false;
    public EntryForm() {
        super("");
        // Maximum size is 100 characters and constraint 0 is TextField.ANY, so any text is
        // allowed.
        descriptionField = new TextField("Description : ", "", 100, 0);
        titleField = new TextField("Title : ", "", 100, 0);
        addCommand(addEntryCommand);
        addCommand(cancelEntryCommand);
        this.setCommandListener(this);
        append(titleField);
        append(descriptionField);
     }

     public final void startNewEntry(long jdn)
     {
         // The Julian day number is converted once here and reused for the title and for the saved
         // record.
         date = DateConverter.jdnToPersian(jdn);
         // The title is year/month/day with no zero padding.
         setTitle(date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth());
         titleField.setString("");
         descriptionField.setString("");
     }

     public final void startEdit(long jdn, String title, String description, String timestamp) {
         originalTitle = title;
         originalDescription = description;
         editing = true;
         date = DateConverter.jdnToPersian(jdn);
         // The string must match the stored format exactly, including the timestamp, since it is
         // rebuilt from the same pieces commandAction writes.
         RMSConnector.delRecords(date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth() + "|" + title + "|" + description + "|" + timestamp);
         setTitle(date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth());
         titleField.setString(title);
         descriptionField.setString(description);
     }
     public final void commandAction(Command command, Displayable displayable) {
         if(command.equals(addEntryCommand)) {
             // An empty title is rejected and an alert is shown instead of saving.
             if(!titleField.getString().equals("")) {
                 editing = false;
                 String record = date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth() + "|" + titleField.getString() + "|" + descriptionField.getString();
                 // The appended value is the current time in milliseconds since the epoch, so each
                 // save gets a new timestamp.
                 RMSConnector.addRecord(record + "|" + new Date().getTime());
                 // Passing the day canvas its own dayNumber refreshes it so the new record
                 // appears.
                 PersianCalendar.dayCanvas.setDay(PersianCalendar.dayCanvas.dayNumber);
                 PersianCalendar.display.setCurrent(PersianCalendar.dayCanvas);
             }
             else {
                 try{
                     Image.createImage(this.getClass().getResourceAsStream("/image/font.png"));
                 }
                 catch(Exception ex) {
                     ex.printStackTrace();
                 }
                 Alert alert = new Alert("Invalid title", "you shoulf enter title", null, AlertType.ERROR);
                 // The alert stays visible for 3000 milliseconds.
                 alert.setTimeout(3000);
                 PersianCalendar.display.setCurrent(alert);
             }
         }
         else if(command.equals(cancelEntryCommand)) {
             // Only an edit has removed a record, so only then is the original re-added; a new
             // entry leaves nothing to undo.
             if(editing) {
                 editing = false;
                 String record = date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth() + "|" + originalTitle + "|" + originalDescription;
                 // The restored record gets a fresh timestamp rather than its earlier one.
                 RMSConnector.addRecord(record + "|" + new Date().getTime());
                 PersianCalendar.dayCanvas.setDay(PersianCalendar.dayCanvas.dayNumber);
             }
             PersianCalendar.display.setCurrent(PersianCalendar.dayCanvas);
         }
     }
}
