package com.beldatra.imap12.util.dateChooser;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.text.Document;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The masked date and time fields of the date chooser: what they show for a value, what typing
 * into them accepts, and the value read back.
 */
public class InmDateDocumentTest {

    @BeforeClass
    public static void chineseMessages() {
        Locale.setDefault(Locale.CHINA);
    }

    /** Types the characters one by one from the offset, as keystrokes overwrite the mask. */
    private static String type(InmDateChooser chooser, int offset, String keys) throws Exception {
        Document doc = chooser.getTextField().getDocument();
        for (int i = 0; i < keys.length(); i++) {
            doc.insertString(offset + i, keys.substring(i, i + 1), null);
        }
        return chooser.getTextField().getText();
    }

    private static String read(Calendar cal) {
        return String.format("%tF %<tT", cal);
    }

    @Test
    public void dateFieldKeepsTypedDatesValid() throws Exception {
        InmDateChooser chooser = new InmDateChooser((byte) 2, new GregorianCalendar(2024, Calendar.FEBRUARY, 29));
        assertEquals("2024-02-29", chooser.getTextField().getText());

        // a year without 29 February pulls the day back to the month's last day
        assertEquals("2023-02-28", type(chooser, 3, "3"));
        // month 22 does not exist: the key is refused
        assertEquals("2023-02-28", type(chooser, 5, "2"));
        assertEquals("2023-02-28", read(chooser.getCalendar()).substring(0, 10));
    }

    @Test
    public void timeFieldTakesHoursUpTo23() throws Exception {
        InmDateChooser chooser = new InmDateChooser((byte) 4, new GregorianCalendar(2024, 1, 29, 13, 5, 9));
        assertEquals("13:05:09", chooser.getTextField().getText());

        assertEquals("refused minute 65", "13:05:09", type(chooser, 3, "6"));
        assertEquals("23:05:09", type(chooser, 0, "2"));
        assertEquals("refused hour 24", "23:05:09", type(chooser, 1, "4"));
        assertEquals("23:59:09", type(chooser, 3, "59"));
        assertEquals("2000-02-01 23:59:09", read(chooser.getCalendar()));
    }

    @Test
    public void twelveHourFieldShowsAndReadsAmPm() throws Exception {
        InmDateChooser chooser = new InmDateChooser((byte) 12, new GregorianCalendar(2024, 1, 29, 13, 5, 9));
        assertEquals("01:05:09 PM", chooser.getTextField().getText());
        assertEquals("2000-02-01 13:05:09", read(chooser.getCalendar()));
        assertEquals("refused hour 21", "01:05:09 PM", type(chooser, 0, "2"));

        chooser.setCalendar(new GregorianCalendar(2024, 1, 29, 0, 30, 0));
        assertEquals("12:30:00 AM", chooser.getTextField().getText());
        assertEquals("2000-02-01 00:30:00", read(chooser.getCalendar()));
    }

    @Test
    public void pickerOpensOnLastDayOfMonthWithMondayFirstWeeks() throws Exception {
        // 30 September 2024 is a Monday: week 6 of a Monday-first month, but the fifth row of the
        // Sunday-first day table
        Calendar cal = new GregorianCalendar(2024, Calendar.SEPTEMBER, 30);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        InmDateChooserDlg dlg = new InmDateChooserDlg((Frame) null, "", false, 2, cal);
        dlg.dispose();
        assertEquals("2024-09-30", read(dlg.getCalendar()).substring(0, 10));
    }
}
