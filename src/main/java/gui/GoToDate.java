/*
 * Form with year, month and day fields for moving the calendar canvas to a Persian date. set
 * pre-fills the title and fields from a date. On OK, commandAction parses the fields into the
 * canvas's selected Persian and civil dates and shows the canvas; on Cancel, it returns to the
 * canvas without changing the date. Both paths clear paintCount before switching back.
 */
package gui;

import calendar.DateConverter;
import calendar.PersianDate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * This form lets user enter a Persian date to go to
 * and to cancel if he/she doesn't want to
 */
public class GoToDate extends Form implements CommandListener {

	public GoToDate(){
		super("");
		okCommand = new Command("", Command.OK, 1);
		// The text fields are field initializers, which run before this constructor body, so they
		// exist when appended.
		append(yearField);
		append(monthField);
		append(dayField);
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}
	
	public void set(PersianDate date) {
		// Title and fields show numbers without zero padding, for example 1402/1/5.
		this.setTitle(date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth());
		yearField.setString(date.getYear() + "");
		monthField.setString(date.getMonth() + "");
		dayField.setString(date.getDayOfMonth() + "");
	}
	
	public void commandAction(Command c, Displayable s) {
		if(c.equals(okCommand)) {
			try {
				// The fields accept any characters, so a non-number makes parseInt throw. That
				// exception, and any from building or converting the date, is caught below,
				// leaving the canvas untouched; on success, redrawMonth is also set before the
				// canvas is shown.
				PersianCalendar.calCanvas.selectedPersian = new PersianDate(Integer.parseInt(yearField.getString()), Integer.parseInt(monthField.getString()), Integer.parseInt(dayField.getString()));
				PersianCalendar.calCanvas.selectedCivil = DateConverter.persianToCivil(PersianCalendar.calCanvas.selectedPersian);
				PersianCalendar.calCanvas.paintCount = 0;
				PersianCalendar.calCanvas.redrawMonth = true;
				PersianCalendar.display.setCurrent(PersianCalendar.calCanvas);
			} catch(Exception e) {
				// Shown for 2000 ms; MIDP then returns to the form, so the entry can be corrected.
				Alert invalidDayAlert = new Alert("Invalid Day");
				invalidDayAlert.setTimeout(2000);
				PersianCalendar.display.setCurrent(invalidDayAlert);
			}
		} else if(c.equals(cancelCommand)) {
			PersianCalendar.calCanvas.paintCount = 0;
			// Cancel also closes the canvas's menu.
			PersianCalendar.calCanvas.menuOpen = false;
			PersianCalendar.display.setCurrent(PersianCalendar.calCanvas);
		}
	}
	
	public Command okCommand;
	public Command cancelCommand = new Command("Cancel", Command.EXIT, 1);
	/**
	 * Input is capped at 4, 2 and 2 characters.
	 */
	public TextField yearField = new TextField("Year", "", 4, TextField.ANY);
	public TextField monthField = new TextField("Month", "", 2, TextField.ANY);
	public TextField dayField = new TextField("Day", "", 2, TextField.ANY);
}
