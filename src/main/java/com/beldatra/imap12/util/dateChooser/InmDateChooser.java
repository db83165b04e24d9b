/*
 * A Swing date/time entry control: a formatted text field with up/down spinner buttons and, for
 * every style that includes a date, a "..." button that opens a picker dialog. The style code in
 * _hasFields selects the blank template, the separator table and the pattern string handed to an
 * InmDateDocument. The same pattern drives paste validation and the mapping from caret position to
 * field. Values live as text: getPriCalendar parses the field through CalendarToolkit, and every
 * change (arrow keys, held spinners, setters, the dialog) builds a new Calendar and writes it back
 * through updateTextFieldString. Separators, AM/PM symbols and templates are static fields of
 * InmDateDocument, so every instance shares them.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.DocumentListener;

/**
 * Calendars are held in a constant-offset GMT zone built from the caller's raw offset, while
 * preTimezone remembers the caller's own zone so getCalendar(true) can hand values back in it.
 */
public class InmDateChooser extends JPanel
{

    //-------------------------------------------------  Inner class  --------------------------------
    private class SpinnerAction
            implements ActionListener
    {
        /**
         * true for the task driven by the increase timer, false for the one driven by the decrease
         * timer.
         */
        private boolean isAsc;

        /**
         * Timer callback: each tick steps the field under the caret one unit, exactly as an arrow
         * key would, so a held spinner button behaves like repeated key presses.
         */
        public void actionPerformed(ActionEvent e)
        {
            doDirectionKey(isAsc);
        }

        SpinnerAction(boolean isAsc)
        {
            super();
            this.isAsc = isAsc;
        }
    }

    /**
     * Starts from the current time in the default zone; the style is normalized by covertStyle in
     * the two-argument constructor it delegates to.
     */
    public InmDateChooser( byte hasFields )
    {
        this(hasFields, new GregorianCalendar());
    }

    /**
     * Delegates to the three-argument constructor with the current time.
     */
    public InmDateChooser( byte hasFields,
                           boolean enableHour24 )
    {
        this(hasFields, new GregorianCalendar(), false);
    }

    /**
     * Every field is reset explicitly before the style is resolved; the style, zone and _calendar
     * must all be settled before jbInit, which reads them to build the document, tooltip and
     * initial text.
     */
    public InmDateChooser( byte hasFields,
                           Calendar calendar,
                           boolean enableHour24 )
    {
        super();
        _enableHour24 = false;
        _calendar = null;
        _hasFields = -1;
        _parentFrame = null;
        timeTextField = null;
        _timeDocument = null;
        _timeChooseButton = null;
        _dateTitle = null;
        _increaseButton = null;
        _decreaseButton = null;
        // One SpinnerAction per direction; each becomes the listener of one of the timers created
        // below.
        _increaseTask = new SpinnerAction(true);
        _decreaseTask = new SpinnerAction(false);
        _toolTipText = null;
        _minYear = 1970;
        _maxYear = 2038;
        _openDailog = false;
        timezone = null;
        _increaseIcon = null;
        _decreaseIcon = null;
        _disIncreaseIcon = null;
        _disDecreaseIcon = null;
        // Timers repeat every _periodmtime ms; their initial delay is only set in jbInit.
        _incattimer = new Timer(_periodmtime, _increaseTask);
        _decattimer = new Timer(_periodmtime, _decreaseTask);
        _isAutoModify = false;
        preTimezone = null;
        index = 0;
        oldValue = null;
        oldCaretPosition = 0;
        _dateFormat = "";
        // covertStyle moves the date order to the one implied by InmDateDocument.defaultType, e.g.
        // a day-first request 15 becomes year-first 2 when the default type is 3.
        hasFields = covertStyle(hasFields);
        _enableHour24 = false;
        // Unsupported codes fall back to style 3; supported ones move to their AM/PM counterpart
        // when InmDateDocument.isAM_PMEnable is set, e.g. 4 becomes 12.
        if(!isCurrentSupportType(hasFields))
        {
            _hasFields = 3;
        } else
        {
            _hasFields = hasFields;
            if(InmDateDocument.isAM_PMEnable)
                _hasFields = checkTypeforAm_PM(hasFields);
        }
        // The caller's zone is replaced by a constant GMT-offset zone (the original is kept in
        // preTimezone), then only the wall-clock fields are copied, so 10:00 in the caller's
        // calendar is shown as 10:00 rather than converted.
        timezone = TimeZone.getTimeZone(changeTimeZoneID(calendar));
        _calendar = new GregorianCalendar(timezone);
        _calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        // Templates must be rebuilt from the current separators before jbInit passes them to the
        // new InmDateDocument.
        init_DateDocumentFields();
        jbInit();
    }

    /**
     * Two-argument form whose body repeats the three-argument constructor step for step, so a
     * change to one belongs in the other too.
     */
    public InmDateChooser( byte hasFields,
                           Calendar calendar )
    {
        super();
        _enableHour24 = false;
        _calendar = null;
        _hasFields = -1;
        _parentFrame = null;
        timeTextField = null;
        _timeDocument = null;
        _timeChooseButton = null;
        _dateTitle = null;
        _increaseButton = null;
        _decreaseButton = null;
        _increaseTask = new SpinnerAction(true);
        _decreaseTask = new SpinnerAction(false);
        _toolTipText = null;
        _minYear = 1970;
        _maxYear = 2038;
        _openDailog = false;
        timezone = null;
        _increaseIcon = null;
        _decreaseIcon = null;
        _disIncreaseIcon = null;
        _disDecreaseIcon = null;
        _incattimer = new Timer(_periodmtime, _increaseTask);
        _decattimer = new Timer(_periodmtime, _decreaseTask);
        _isAutoModify = false;
        preTimezone = null;
        index = 0;
        oldValue = null;
        oldCaretPosition = 0;
        _dateFormat = "";
        hasFields = covertStyle(hasFields);
        if(!isCurrentSupportType(hasFields))
        {
            _hasFields = 3;
        } else
        {
            _hasFields = hasFields;
            if(InmDateDocument.isAM_PMEnable)
                _hasFields = checkTypeforAm_PM(hasFields);
        }
        timezone = TimeZone.getTimeZone(changeTimeZoneID(calendar));
        _calendar = new GregorianCalendar(timezone);
        _calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        init_DateDocumentFields();
        jbInit();
    }

    /**
     * Style, AM/PM symbols and separators all come from the current static defaults of
     * InmDateDocument.
     */
    public InmDateChooser()
    {
        this(InmDateDocument.defaultType, new GregorianCalendar(), InmDateDocument.time_AM_PM_symbols, InmDateDocument.timeSeparator, InmDateDocument.dateSeparator);
    }

    /**
     * Same defaults as the no-argument constructor, routed through the six-argument form.
     */
    public InmDateChooser( boolean ahboolean )
    {
        this(InmDateDocument.defaultType, new GregorianCalendar(), InmDateDocument.time_AM_PM_symbols, InmDateDocument.timeSeparator, InmDateDocument.dateSeparator, false);
    }

    /**
     * Unlike the public constructors, this one does not run covertStyle, so the style passed in is
     * checked and mapped to AM/PM but its date order is kept.
     */
    private InmDateChooser( byte hasFields,
                            Calendar calendar,
                            String s[],
                            String timeSeparator,
                            String dateSeparator,
                            boolean enableHour24 )
    {
        super();
        _enableHour24 = false;
        _calendar = null;
        _hasFields = -1;
        _parentFrame = null;
        timeTextField = null;
        _timeDocument = null;
        _timeChooseButton = null;
        _dateTitle = null;
        _increaseButton = null;
        _decreaseButton = null;
        _increaseTask = new SpinnerAction(true);
        _decreaseTask = new SpinnerAction(false);
        _toolTipText = null;
        _minYear = 1970;
        _maxYear = 2038;
        _openDailog = false;
        timezone = null;
        _increaseIcon = null;
        _decreaseIcon = null;
        _disIncreaseIcon = null;
        _disDecreaseIcon = null;
        _incattimer = new Timer(_periodmtime, _increaseTask);
        _decattimer = new Timer(_periodmtime, _decreaseTask);
        _isAutoModify = false;
        preTimezone = null;
        index = 0;
        oldValue = null;
        oldCaretPosition = 0;
        _dateFormat = "";
        _enableHour24 = false;
        if(!isCurrentSupportType(hasFields))
        {
            _hasFields = 3;
        } else
        {
            _hasFields = hasFields;
            if(InmDateDocument.isAM_PMEnable)
                _hasFields = checkTypeforAm_PM(hasFields);
        }
        timezone = TimeZone.getTimeZone(changeTimeZoneID(calendar));
        _calendar = new GregorianCalendar(timezone);
        _calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        if(!isAM_PMEqual(s))
            InmDateDocument.time_AM_PM_symbols = s;
        // Separators are written into InmDateDocument's static fields, so they apply to every
        // chooser whose templates are built afterwards, not only this one.
        if(InmDateDocument.timeSeparator == null || !InmDateDocument.timeSeparator.equals(timeSeparator))
            InmDateDocument.timeSeparator = timeSeparator;
        if(InmDateDocument.dateSeparator == null || !InmDateDocument.dateSeparator.equals(dateSeparator))
            InmDateDocument.dateSeparator = dateSeparator;
        init_DateDocumentFields();
        jbInit();
    }

    /**
     * Five-argument form repeating the six-argument constructor; keep the two in step.
     */
    private InmDateChooser( byte hasFields,
                            Calendar calendar,
                            String s[],
                            String timeSeparator,
                            String dateSeparator )
    {
        super();
        _enableHour24 = false;
        _calendar = null;
        _hasFields = -1;
        _parentFrame = null;
        timeTextField = null;
        _timeDocument = null;
        _timeChooseButton = null;
        _dateTitle = null;
        _increaseButton = null;
        _decreaseButton = null;
        _increaseTask = new SpinnerAction(true);
        _decreaseTask = new SpinnerAction(false);
        _toolTipText = null;
        _minYear = 1970;
        _maxYear = 2038;
        _openDailog = false;
        timezone = null;
        _increaseIcon = null;
        _decreaseIcon = null;
        _disIncreaseIcon = null;
        _disDecreaseIcon = null;
        _incattimer = new Timer(_periodmtime, _increaseTask);
        _decattimer = new Timer(_periodmtime, _decreaseTask);
        _isAutoModify = false;
        preTimezone = null;
        index = 0;
        oldValue = null;
        oldCaretPosition = 0;
        _dateFormat = "";
        if(!isCurrentSupportType(hasFields))
        {
            _hasFields = 3;
        } else
        {
            _hasFields = hasFields;
            if(InmDateDocument.isAM_PMEnable)
                _hasFields = checkTypeforAm_PM(hasFields);
        }
        timezone = TimeZone.getTimeZone(changeTimeZoneID(calendar));
        _calendar = new GregorianCalendar(timezone);
        _calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        if(!isAM_PMEqual(s))
            InmDateDocument.time_AM_PM_symbols = s;
        if(InmDateDocument.timeSeparator == null || !InmDateDocument.timeSeparator.equals(timeSeparator))
            InmDateDocument.timeSeparator = timeSeparator;
        if(InmDateDocument.dateSeparator == null || !InmDateDocument.dateSeparator.equals(dateSeparator))
            InmDateDocument.dateSeparator = dateSeparator;
        init_DateDocumentFields();
        jbInit();
    }

    /**
     * Listeners are attached to the shared InmDateDocument, so text rewritten through setText by
     * the setters, spinners and focus handling reaches them as well as typing.
     */
    public void addDocumentListener( DocumentListener listener )
    {
        _timeDocument.addDocumentListener(listener);
    }

    /**
     * Counterpart of addDocumentListener, acting on the same document.
     */
    public void removeocumentListener( DocumentListener listener )
    {
        _timeDocument.removeDocumentListener(listener);
    }

    /**
     * Each template is a blank value of the style's shape: one space per digit, the separators in
     * place, one space between date and time, and three more spaces for the AM/PM suffix in the T
     * variants. With one-character separators YMDTINITSTR is 19 characters, the length of the yyyy
     * MM dd HH mm ss pattern. The fields are static, so building a chooser with other separators
     * rewrites them for all later instances.
     */
    private void init_DateDocumentFields()
    {
        InmDateDocument.YEARINITSTR = "    ";
        InmDateDocument.YMINITSTR = "    " + InmDateDocument.dateSeparator + "  ";
        InmDateDocument.YMDINITSTR = "    " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "  ";
        InmDateDocument.DMYINITSTR = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "    ";
        InmDateDocument.MDYINITSTR = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "    ";
        InmDateDocument.YMDHMINITSTR = "    " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "     " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.YMDHMINITSTRT = "    " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "     " + InmDateDocument.timeSeparator + "  " + "   ";
        // In day- and month-first layouts the seven spaces after the second separator cover the
        // four-digit year, the date-time gap and the two hour digits.
        InmDateDocument.DMYHMINITSTR = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "   " + "    " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.DMYHMINITSTRT = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "   " + "    " + InmDateDocument.timeSeparator + "  " + "   ";
        InmDateDocument.MDYHMINITSTR = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "   " + "    " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.MDYHMINITSTRT = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "   " + "    " + InmDateDocument.timeSeparator + "  " + "   ";
        InmDateDocument.HMINITSTR = "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.TIMEINITSTR = "  " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.YMDTINITSTR = "    " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "     " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.DMYTINITSTR = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "   " + "    " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.MDYTINITSTR = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "   " + "    " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.TIMEINITSTRT = "  " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  " + "   ";
        InmDateDocument.YMDTINITSTRT = "    " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "     " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  " + "   ";
        InmDateDocument.DMYTINITSTRT = "  " + InmDateDocument.dateSeparator + "  " + InmDateDocument.dateSeparator + "   " + "    " + InmDateDocument.timeSeparator + "  " + InmDateDocument.timeSeparator + "  " + "   ";
        // The month-first AM/PM template has the same blank shape as the day-first one, so it is
        // reused.
        InmDateDocument.MDYTINITSTRT = InmDateDocument.DMYTINITSTRT;
        InmDateDocument.HMINITSTRT = "  " + InmDateDocument.timeSeparator + "  " + "   ";
    }

    /**
     * Maps each 24-hour style to the style with the same fields plus an AM/PM suffix (3 to 7, 4 to
     * 12, 5 to 13, 6 to 14, 8 to 9, 10 to 11, 17 to 18, 19 to 20); date-only and AM/PM styles come
     * back unchanged.
     */
    private byte checkTypeforAm_PM( byte hasFields )
    {
        switch(hasFields)
        {
        case 3: // '\003'
            hasFields = 7;
            break;

        case 7: // '\007'
        case 9: // '\t'
        case 11: // '\013'
        case 13: // '\r'
        case 14: // '\016'
        case 12: // '\f'
        default:
            break;

        case 8: // '\b'
            hasFields = 9;
            break;

        case 10: // '\n'
            hasFields = 11;
            break;

        case 17: // '\021'
            hasFields = 18;
            break;

        case 4: // '\004'
            hasFields = 12;
            break;

        case 5: // '\005'
            hasFields = 13;
            break;

        case 6: // '\006'
            hasFields = 14;
            break;

        case 19: // '\023'
            hasFields = 20;
            break;
        }
        return hasFields;
    }

    /**
     * Builds all widgets for _hasFields and must run after the style, zone, _calendar and
     * InmDateDocument templates are set, because it reads them and ends by displaying _calendar.
     */
    private void jbInit()
    {
        // Date-only styles get the date title, style 0 the year title, and all others, time-only
        // ones included, the date-time title.
        if(_hasFields == 15 || _hasFields == 16 || _hasFields == 2 || _hasFields == 1)
            _dateTitle = res.getString("Date_Setting");
        else
        if(_hasFields == 0)
            _dateTitle = res.getString("Year_Setting");
        else
            _dateTitle = res.getString("Time_Date_Setting");
        // Anonymous field whose paste accepts the clipboard only if the result parses against
        // _dateFormat.
        timeTextField = new JTextField() {

            public JToolTip createToolTip()
            {
                JToolTip tip = new JToolTip();
                tip.setComponent(this);
                return tip;
            }

            public void paste()
            {
                // The candidate is the text before the caret followed by the clipboard string;
                // anything after the caret is dropped.
                String cstr = timeTextField.getText();
                String pstr = "";
                int pos = timeTextField.getCaretPosition();
                try
                {
                    pstr = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                }
                catch(HeadlessException e)
                {
                    // Clipboard unavailable or not holding a string: the old text and caret are
                    // put back and nothing is pasted.
                    super.setText(cstr);
                    timeTextField.setCaretPosition(pos);
                    return;
                }
                catch(UnsupportedFlavorException e1)
                {
                    super.setText(cstr);
                    timeTextField.setCaretPosition(pos);
                    return;
                }
                catch(IOException e2)
                {
                    super.setText(cstr);
                    timeTextField.setCaretPosition(pos);
                    return;
                }
                String bstr = cstr.substring(0, pos);
                try
                {
                    // Non-lenient parsing rejects out-of-range parts such as month 13;
                    // SimpleDateFormat throws IllegalArgumentException when the pattern itself
                    // cannot be compiled, and that is handled like a parse failure.
                    SimpleDateFormat sdf = new SimpleDateFormat(_dateFormat);
                    sdf.setLenient(false);
                    sdf.parse(bstr + pstr);
                }
                catch(ParseException p)
                {
                    super.setText(cstr);
                    timeTextField.setCaretPosition(pos);
                    return;
                }
                catch(IllegalArgumentException ia)
                {
                    super.setText(cstr);
                    timeTextField.setCaretPosition(pos);
                    return;
                }
                super.setText(bstr + pstr);
            }

        };
        // Snapshots text and caret before each key; key code 10 is KeyEvent.VK_ENTER, which also
        // raises a too-small year to the minimum when auto adjust is on.
        timeTextField.addKeyListener(new KeyAdapter() {

            public void keyPressed( KeyEvent e )
            {
                oldValue = timeTextField.getText();
                oldCaretPosition = timeTextField.getCaretPosition();
                if(e.getKeyCode() == 10 && _isAutoModify)
                    modifyYear();
            }

        }
);
        // On focus loss: stop any held spinner, optionally raise the year to the minimum,
        // normalize the hour text, and for 24-hour date-time styles turn an hour of 24 or 00 into
        // a real Calendar value.
        timeTextField.addFocusListener(new FocusAdapter() {

            public void focusLost( FocusEvent e )
            {
                doMouseReleased();
                if(_isAutoModify)
                    modifyYear();
                String oStr = timeTextField.getText();
                // For example, with 24-hour display off, a field ending 24:30:00 is rewritten to
                // end 00:30:00.
                String cStr = modifyTextFieldText(_hasFields, isB24Enable());
                // The rewrite only happens when the text changed and InmFormatDocument.zFlag is
                // not set.
                if(!InmFormatDocument.areEquals(cStr, oStr) && !InmFormatDocument.zFlag)
                    timeTextField.setText(cStr);
                // AM/PM styles stop here; the day shifting below applies only to 24-hour styles.
                if(is12_HourLock())
                    return;
                // Only styles that CalendarToolkit reports as holding both day and hour are
                // re-read; substring(11) assumes the date plus the following space fill 11
                // characters (YMDLENGTH), as they do with one-character separators.
                if(!InmFormatDocument.areEquals(cStr, oStr) && CalendarToolkit.isContainDayAndHour(_hasFields))
                {
                    if(isB24Enable())
                    {
                        if(cStr.endsWith("PM"))
                            setCalendarInternal(getPriCalendar(false));
                        else
                        if(!cStr.endsWith("AM") && cStr.substring(11).startsWith("24"))
                            setCalendarInternal(getPriCalendar(false));
                    } else
                    if(cStr.endsWith("AM"))
                    {
                        setCalendarInternal(getPriCalendar(false));
                        setCurrentHour(TWENTY_FOUR);
                    } else
                    if(!cStr.endsWith("PM") && cStr.substring(11).startsWith("00"))
                    {
                        // Trace: typed 24:30 on day 5 became 00:30 above, is re-read as day 5 at
                        // 00:30, and setCurrentHour(24) on the lenient Calendar rolls it to day 6
                        // at 00:30, which is redisplayed.
                        setCalendarInternal(getPriCalendar(false));
                        setCurrentHour(TWENTY_FOUR);
                    }
                }
            }

        }
);
        // index counts GridBag columns: 0 for the text field, then the spinner column, then the
        // chooser button when one is added.
        index = 0;
        // Each style gets its blank template, separator table and style code for InmDateDocument,
        // plus a pattern built from the same separators; getFieldChar reads that pattern by caret
        // position, so its layout must match the template's character for character.
        switch(_hasFields)
        {
        case 0: // '\0'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YEARINITSTR, InmDateDocument.YEARSEP, (byte)0);
            _toolTipText = "yyyy";
            break;

        case 1: // '\001'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YMINITSTR, InmDateDocument.YMSEP, (byte)1);
            _toolTipText = "yyyy" + InmDateDocument.dateSeparator + "MM";
            break;

        case 2: // '\002'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDINITSTR, InmDateDocument.YMDSEP, (byte)2);
            _toolTipText = "yyyy" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "dd";
            break;

        case 3: // '\003'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDTINITSTR, InmDateDocument.YMDTSEP, (byte)3);
            _toolTipText = "yyyy" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "dd" + ' ' + "HH" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss";
            break;

        case 8: // '\b'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYTINITSTR, InmDateDocument.DMYTSEP, (byte)8);
            _toolTipText = "dd" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "HH" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss";
            break;

        case 10: // '\n'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYTINITSTR, InmDateDocument.MDYTSEP, (byte)10);
            _toolTipText = "MM" + InmDateDocument.dateSeparator + "dd" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "HH" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss";
            break;

        case 7: // '\007'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDTINITSTRT, InmDateDocument.YMDTSEPT, (byte)7);
            // tt marks the AM/PM suffix positions; a caret there makes doDirectionKey toggle the
            // suffix instead of stepping a number.
            _toolTipText = "yyyy" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "dd" + ' ' + "hh" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss" + ' ' + "tt";
            break;

        case 9: // '\t'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYTINITSTRT, InmDateDocument.DMYTSEPT, (byte)9);
            _toolTipText = "dd" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "hh" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss" + ' ' + "tt";
            break;

        case 11: // '\013'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYTINITSTRT, InmDateDocument.MDYTSEPT, (byte)11);
            _toolTipText = "MM" + InmDateDocument.dateSeparator + "dd" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "hh" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss" + ' ' + "tt";
            break;

        case 5: // '\005'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDHMINITSTR, InmDateDocument.YMDHMSEP, (byte)5);
            _toolTipText = "yyyy" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "dd" + ' ' + "HH" + InmDateDocument.timeSeparator + "mm";
            break;

        case 13: // '\r'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDHMINITSTRT, InmDateDocument.YMDHMSEPT, (byte)13);
            _toolTipText = "yyyy" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "dd" + ' ' + "hh" + InmDateDocument.timeSeparator + "mm" + ' ' + "tt";
            break;

        case 17: // '\021'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYHMINITSTR, InmDateDocument.DMYHMSEP, (byte)17);
            _toolTipText = "dd" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "HH" + InmDateDocument.timeSeparator + "mm";
            break;

        case 18: // '\022'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYHMINITSTRT, InmDateDocument.DMYHMSEPT, (byte)18);
            _toolTipText = "dd" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "hh" + InmDateDocument.timeSeparator + "mm" + ' ' + "tt";
            break;

        case 19: // '\023'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYHMINITSTR, InmDateDocument.MDYHMSEP, (byte)19);
            _toolTipText = "MM" + InmDateDocument.dateSeparator + "dd" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "HH" + InmDateDocument.timeSeparator + "mm";
            break;

        case 20: // '\024'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYHMINITSTRT, InmDateDocument.MDYHMSEPT, (byte)20);
            _toolTipText = "MM" + InmDateDocument.dateSeparator + "dd" + InmDateDocument.dateSeparator + "yyyy" + ' ' + "hh" + InmDateDocument.timeSeparator + "mm" + ' ' + "tt";
            break;

        case 14: // '\016'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.HMINITSTRT, InmDateDocument.HMSEPT, (byte)14);
            _toolTipText = "hh" + InmDateDocument.timeSeparator + "mm" + ' ' + "tt";
            break;

        case 4: // '\004'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.TIMEINITSTR, InmDateDocument.TIMESEP, (byte)4);
            _toolTipText = "HH" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss";
            break;

        case 12: // '\f'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.TIMEINITSTRT, InmDateDocument.TIMESEPT, (byte)12);
            _toolTipText = "hh" + InmDateDocument.timeSeparator + "mm" + InmDateDocument.timeSeparator + "ss" + ' ' + "tt";
            break;

        case 6: // '\006'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.HMINITSTR, InmDateDocument.HMSEP, (byte)6);
            _toolTipText = "HH" + InmDateDocument.timeSeparator + "mm";
            break;

        case 15: // '\017'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.DMYINITSTR, InmDateDocument.DMYSEP, (byte)15);
            _toolTipText = "dd" + InmDateDocument.dateSeparator + "MM" + InmDateDocument.dateSeparator + "yyyy";
            break;

        case 16: // '\020'
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.MDYINITSTR, InmDateDocument.MDYSEP, (byte)16);
            _toolTipText = "MM" + InmDateDocument.dateSeparator + "dd" + InmDateDocument.dateSeparator + "yyyy";
            break;

        default:
            _timeDocument = new InmDateDocument(timeTextField, InmDateDocument.YMDTINITSTR, InmDateDocument.YMDTSEP, (byte)0);
            _toolTipText = "";
            break;
        }
        // The pattern doubles as the paste-validation pattern for SimpleDateFormat and as the
        // document's format string.
        _dateFormat = _toolTipText;
        timeTextField.setToolTipText(_toolTipText);
        _timeDocument.setFormatString(_toolTipText);
        // The document gets the same year range, zone and hour-24 flag as the chooser;
        // setYearRange forwards later bounds to it as well.
        _timeDocument.setYearRange(_minYear, _maxYear);
        _timeDocument.setTimeZone(timezone);
        _timeDocument.setEnableHour24(_enableHour24);
        timeTextField.setDocument(_timeDocument);
        setLayout(new GridBagLayout());
        // Text field: column 0, spanning both rows, weightx 1 so it takes all spare width; 17 and
        // 2 are GridBagConstraints.WEST and HORIZONTAL.
        timeTextField.setPreferredSize(new Dimension(30, 21));
        add(timeTextField, new GridBagConstraints(index, 0, 1, 2, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
        index++;
        // Arrow keys 38 and 40 are KeyEvent.VK_UP and VK_DOWN; read-only fields ignore them, and
        // the pre-edit snapshot is taken before the step.
        timeTextField.addKeyListener(new KeyAdapter() {

            public void keyPressed( KeyEvent e )
            {
                if(!timeTextField.isEditable())
                    return;
                oldValue = timeTextField.getText();
                oldCaretPosition = timeTextField.getCaretPosition();
                if(38 == e.getKeyCode())
                    doDirectionKey(true);
                else
                if(40 == e.getKeyCode())
                    doDirectionKey(false);
            }

        }
);
        timeTextField.addFocusListener(new FocusAdapter() {

            public void focusLost( FocusEvent e )
            {
                timeTextField.setCaretPosition(0);
            }

        }
);
        // Black triangles for the active state and gray ones for the disabled state; the second
        // argument is 0 for the up icon and 1 for the down icon.
        _increaseIcon = new InmTriangleIcon(Color.black, 0);
        _decreaseIcon = new InmTriangleIcon(Color.black, 1);
        _disIncreaseIcon = new InmTriangleIcon(Color.GRAY, 0);
        _disDecreaseIcon = new InmTriangleIcon(Color.GRAY, 1);
        _increaseButton = new JButton("", _increaseIcon);
        _decreaseButton = new JButton("", _decreaseIcon);
        _increaseButton.setFocusPainted(false);
        _decreaseButton.setFocusPainted(false);
        // Buttons are 20x10, shrinking to 20x7; they are not focusable, so clicking them leaves
        // focus and caret in the text field, where doDirectionKey reads the caret to pick the
        // field.
        Dimension btsize = new Dimension(20, 10);
        _increaseButton.setPreferredSize(btsize);
        _decreaseButton.setPreferredSize(btsize);
        _increaseButton.setMinimumSize(new Dimension(20, 7));
        _decreaseButton.setMinimumSize(new Dimension(20, 7));
        _increaseButton.setMaximumSize(btsize);
        _decreaseButton.setMaximumSize(btsize);
        _increaseButton.setFocusable(false);
        _decreaseButton.setFocusable(false);
        // Both spinners share one column: up in row 0 anchored SOUTH (15), down in row 1 anchored
        // NORTH (11), so they meet in the middle next to the field.
        add(_increaseButton, new GridBagConstraints(index, 0, 1, 1, 0.0D, 0.10000000000000001D, 15, 0, new Insets(0, 0, 0, 0), 0, 0));
        add(_decreaseButton, new GridBagConstraints(index, 1, 1, 1, 0.0D, 0.10000000000000001D, 11, 0, new Insets(0, 0, 0, 0), 0, 0));
        // Only the left mouse button (BUTTON1) starts or stops auto-repeat; release stops both
        // timers whichever button was held.
        _decreaseButton.addMouseListener(new MouseAdapter() {

            public void mousePressed( MouseEvent e )
            {
                if(e.getButton() == 1)
                    doMousePressed(false);
            }

            public void mouseReleased( MouseEvent e )
            {
                if(e.getButton() == 1)
                    doMouseReleased();
            }

        }
);
        _increaseButton.addMouseListener(new MouseAdapter() {

            public void mousePressed( MouseEvent e )
            {
                if(e.getButton() == 1)
                    doMousePressed(true);
            }

            public void mouseReleased( MouseEvent e )
            {
                if(e.getButton() == 1)
                    doMouseReleased();
            }

        }
);
        // Keeps the spinners in step with setEditable: enabled only when the field is both
        // editable and enabled, and showing the gray icons otherwise.
        timeTextField.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange( PropertyChangeEvent e )
            {
                if("editable".equals(e.getPropertyName()))
                {
                    boolean isEditable = ((Boolean)e.getNewValue()).booleanValue();
                    boolean isEnable = timeTextField.isEnabled();
                    if(_increaseButton != null && _decreaseButton != null)
                    {
                        _increaseButton.setEnabled(isEditable && isEnable);
                        _decreaseButton.setEnabled(isEditable && isEnable);
                        if(isEditable)
                        {
                            _increaseButton.setIcon(_increaseIcon);
                            _decreaseButton.setIcon(_decreaseIcon);
                        } else
                        {
                            _increaseButton.setIcon(_disIncreaseIcon);
                            _decreaseButton.setIcon(_disDecreaseIcon);
                        }
                    }
                }
            }

        }
);
        index++;
        // The chooser button exists for every style except the time-only ones (4, 6, 12, 14); for
        // those _timeChooseButton stays null, which getButton, setEnabled and setName allow for.
        if(_hasFields == 0 || _hasFields == 1 || _hasFields == 2 || _hasFields == 15 || _hasFields == 16 || _hasFields == 3 || _hasFields == 7 || _hasFields == 8 || _hasFields == 9 || _hasFields == 10 || _hasFields == 11 || _hasFields == 5 || _hasFields == 13 || _hasFields == 17 || _hasFields == 18 || _hasFields == 19 || _hasFields == 20)
        {
            _timeChooseButton = new JButton("...");
            _timeChooseButton.setPreferredSize(BTN_SIZE);
            _timeChooseButton.setMaximumSize(BTN_SIZE);
            _timeChooseButton.setMinimumSize(BTN_SIZE);
            add(_timeChooseButton, new GridBagConstraints(index, 0, 1, 2, 0.0D, 0.10000000000000001D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
            _timeChooseButton.addActionListener(new ActionListener() {

                public void actionPerformed( ActionEvent e )
                {
                    timeChooseButton_actionPerformed(e);
                }

            }
);
            // Enter while the button has focus (condition 0 is JComponent.WHEN_FOCUSED) clicks it
            // and so opens the dialog.
            KeyStroke keyEnter = KeyStroke.getKeyStroke(10, 0, false);
            _timeChooseButton.registerKeyboardAction(new ActionListener() {

                public void actionPerformed( ActionEvent e )
                {
                    AbstractButton button = (AbstractButton)e.getSource();
                    button.doClick();
                }

            }
, keyEnter, 0);
            index++;
        }
        // A held spinner steps once at once, waits _delaytime (200 ms) and then repeats every
        // _periodmtime (50 ms), twenty steps a second.
        _incattimer.setInitialDelay(_delaytime);
        _decattimer.setInitialDelay(_delaytime);
        // Must come after all buttons exist, because the setName override names each child
        // component.
        setName("InmDateChooser");
        // The initial value is shown only once the document is installed, so the text passes
        // through the InmDateDocument template.
        updateTextFieldString(_calendar);
    }

    /**
     * Toggles the AM/PM suffix: the text is cut at the style's last separator position and the
     * trimmed rest compared with the first symbol. A suffix equal to symbols[0] becomes
     * symbols[1]; anything else, a blank suffix included, becomes symbols[0]. Day- and month-first
     * AM/PM styles use the year-first tables, so their separator positions must match those
     * tables.
     */
    private void doAM_PMChanged()
    {
        String mText = timeTextField.getText();
        String str = null;
        String suffix = null;
        if(_hasFields == 12)
        {
            str = timeTextField.getText().substring(0, InmDateDocument.TIMESEPT[2]);
            suffix = mText.substring(InmDateDocument.TIMESEPT[2] + 1).trim();
        } else
        if(_hasFields == 13 || _hasFields == 18 || _hasFields == 20)
        {
            str = timeTextField.getText().substring(0, InmDateDocument.YMDHMSEPT[4]);
            suffix = mText.substring(InmDateDocument.YMDHMSEPT[4] + 1).trim();
        } else
        if(_hasFields == 14)
        {
            str = timeTextField.getText().substring(0, InmDateDocument.HMSEPT[1]);
            suffix = mText.substring(InmDateDocument.HMSEPT[1] + 1).trim();
        } else
        {
            str = timeTextField.getText().substring(0, InmDateDocument.YMDTSEPT[5]);
            suffix = mText.substring(InmDateDocument.YMDTSEPT[5] + 1).trim();
        }
        if(InmDateDocument.time_AM_PM_symbols[0].equals(suffix))
            str = str + ' ' + InmDateDocument.time_AM_PM_symbols[1];
        else
            str = str + ' ' + InmDateDocument.time_AM_PM_symbols[0];
        timeTextField.setText(str);
    }

    /**
     * Opens the picker for the value currently typed. _openDailog blocks a second dialog while one
     * is showing, and the result is read right after setVisible, which relies on the dialog being
     * modal.
     */
    private void timeChooseButton_actionPerformed( ActionEvent e )
    {
        if(_openDailog)
            return;
        _openDailog = true;
        _calendar = getPriCalendar(false);
        InmDateChooserDlg editDlg = null;
        Container comp = getTopLevelAncestor();
        // Owner: an enclosing Dialog first; otherwise an enclosing Frame, replaced by the frame
        // given to setParentFrame when one is set; otherwise no owner.
        if(comp instanceof Dialog)
        {
            editDlg = new InmDateChooserDlg((Dialog)comp, _dateTitle, true, _hasFields, _calendar, _enableHour24);
        } else
        if(comp instanceof Frame)
        {
            Frame parent = _parentFrame == null ? (Frame)comp : _parentFrame;
            editDlg = new InmDateChooserDlg(parent, _dateTitle, true, _hasFields, _calendar, _enableHour24);
        } else
        {
            editDlg = new InmDateChooserDlg((Frame)null, _dateTitle, true, _hasFields, _calendar, _enableHour24);
        }
        // Text and caret are captured before the dialog so that, when a value is applied, oldValue
        // and oldCaretPosition describe the state before the change.
        String obstr = timeTextField.getText();
        int oldindex = timeTextField.getCaretPosition();
        editDlg.setLocationRelativeTo(this);
        ScreenUIToolKit.centerLocateToScreen(editDlg);
        editDlg.setResizable(false);
        editDlg.setYearRange(_minYear, _maxYear);
        editDlg.setVisible(true);
        boolean applied = editDlg.isApplied();
        if(applied)
        {
            oldValue = obstr;
            oldCaretPosition = oldindex;
            _calendar = editDlg.getCalendar();
            updateTextFieldString(_calendar);
        }
        editDlg = null;
        _openDailog = false;
    }

    //弹出时间及日期选择框
    public Calendar popupTimeChooseDlg()
    {
        // Returns the applied Calendar, or null on cancel, and leaves the text field untouched;
        // _calendar is still overwritten with the parsed text and, on apply, with the dialog
        // result.
        _calendar = getPriCalendar(false);
        InmDateChooserDlg editDlg = null;
        Frame hiddenOwner = null;
        if(_parentFrame == null)
        {
            // Inside a JInternalFrame the owner is taken from the desktop pane's window rather
            // than the internal frame.
            Container comp = getRootPane().getParent();
            if(comp instanceof JInternalFrame)
            {
                JInternalFrame inFrame = (JInternalFrame)comp;
                comp = inFrame.getDesktopPane().getRootPane().getParent();
            }
            if(comp instanceof Frame)
                editDlg = new InmDateChooserDlg((Frame)comp, _dateTitle, true, _hasFields, _calendar);
            else
            if(comp instanceof Dialog)
                editDlg = new InmDateChooserDlg((Dialog)comp, _dateTitle, true, _hasFields, _calendar);
            else
            {
                // With no window ancestor a temporary Frame owns the dialog and is disposed on
                // both the apply and the cancel path.
                hiddenOwner = new Frame();
                editDlg = new InmDateChooserDlg(hiddenOwner, _dateTitle, true, _hasFields, _calendar);
            }
        } else
        {
            editDlg = new InmDateChooserDlg(_parentFrame, _dateTitle, true, _hasFields, _calendar);
        }
        InmCommonUtil.centerLocateToScreen(editDlg);
        editDlg.setResizable(false);
        editDlg.setYearRange(_minYear, _maxYear);
        editDlg.setVisible(true);
        boolean applied = editDlg.isApplied();
        if(applied)
        {
            _calendar = editDlg.getCalendar();
            editDlg = null;
            if(hiddenOwner != null)
                hiddenOwner.dispose();
            return _calendar;
        } else
        {
            if(hiddenOwner != null)
                hiddenOwner.dispose();
            return null;
        }
    }

    /**
     * Single path by which values reach the display: the Calendar is formatted for _hasFields, a
     * null string leaves the text as it is, and the selection collapses to position 0 either way.
     */
    private void updateTextFieldString( Calendar calendar )
    {
        String strTemp = CalendarToolkit.convertCalendarToStr(calendar, _hasFields, isB24Enable());
        if(strTemp != null)
            timeTextField.setText(strTemp);
        timeTextField.setSelectionStart(0);
        timeTextField.setSelectionEnd(0);
    }

    /**
     * With enableCross24 false and an hour of 24 the day is moved back one, so the lenient
     * Calendar resolves hour 24 to 00:00 of the day shown: day 5 becomes 4, and day 4 at 24:00 is
     * day 5 at 00:00. getCalendar passes true, so there the same text means 00:00 of day 6.
     */
    private void initCalendarToolkit( CalendarToolkit toolkit, boolean enableCross24 )
    {
        toolkit.analyseTimeStr(timeTextField.getText(), _hasFields, _enableHour24, enableCross24);
        if(!enableCross24 && toolkit.hour == TWENTY_FOUR)
            toolkit.date--;
    }

    /**
     * Rebuilds a Calendar from the text alone, without reading _calendar. A field starting with
     * two spaces (the blank template) gives the current time in the default zone, a parse
     * exception gives the current time in the chooser's zone, any needed part at -1 gives null,
     * and otherwise the result is in the chooser's zone.
     */
    public Calendar getPriCalendar( boolean enableCross24 )
    {
        if(timeTextField.getText().startsWith("  "))
            return new GregorianCalendar();
        CalendarToolkit toolkit = new CalendarToolkit();
        try
        {
            initCalendarToolkit(toolkit, enableCross24);
        }
        catch(Exception e)
        {
            return new GregorianCalendar(timezone);
        }
        Calendar calendar;
        switch(_hasFields)
        {
        // Calendar months are zero-based, so a year-only value lands on February 1 of that year,
        // and the time-only styles below are anchored on February 1 of DEFAULT_YEAR, 2000.
        case 0: // '\0'
            if(toolkit.year == -1)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(toolkit.year, 1, 1);
            return calendar;

        case 1: // '\001'
            if(toolkit.year == -1 || toolkit.month == -1)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(toolkit.year, toolkit.month, 1);
            return calendar;

        case 2: // '\002'
        case 15: // '\017'
        case 16: // '\020'
            if(toolkit.year == -1 || toolkit.month == -1 || toolkit.date == -1)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(toolkit.year, toolkit.month, toolkit.date);
            return calendar;

        case 3: // '\003'
        case 8: // '\b'
        case 10: // '\n'
            if(toolkit.year == -1 || toolkit.month == -1 || toolkit.date == -1 || toolkit.hour == -1 || toolkit.min == -1 || toolkit.sec == -1)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(toolkit.year, toolkit.month, toolkit.date, toolkit.hour, toolkit.min, toolkit.sec);
            return calendar;

        case 4: // '\004'
            if(toolkit.hour == -1 || toolkit.min == -1 || toolkit.sec == -1)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(2000, 1, 1, toolkit.hour, toolkit.min, toolkit.sec);
            return calendar;

        case 5: // '\005'
        case 17: // '\021'
        case 19: // '\023'
            if(toolkit.hour == -1 || toolkit.min == -1 || toolkit.year == -1 || toolkit.month == -1 || toolkit.date == -1)
                return null;
            // Minute-precision styles set no seconds, so SECOND and MILLISECOND keep the values
            // this new calendar was created with.
            calendar = new GregorianCalendar(timezone);
            calendar.set(toolkit.year, toolkit.month, toolkit.date, toolkit.hour, toolkit.min);
            return calendar;

        case 6: // '\006'
            if(toolkit.hour == -1 || toolkit.min == -1)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(2000, 1, 1, toolkit.hour, toolkit.min);
            return calendar;

        case 7: // '\007'
        case 9: // '\t'
        case 11: // '\013'
            // AM/PM styles also require the suffix; the hour is still applied as HOUR_OF_DAY, so
            // toolkit.hour is used as a 24-hour value here.
            if(toolkit.year == -1 || toolkit.month == -1 || toolkit.date == -1 || toolkit.hour == -1 || toolkit.min == -1 || toolkit.sec == -1 || toolkit.am_pmStr == null)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(toolkit.year, toolkit.month, toolkit.date, toolkit.hour, toolkit.min, toolkit.sec);
            return calendar;

        case 12: // '\f'
            if(toolkit.hour == -1 || toolkit.min == -1 || toolkit.sec == -1 || toolkit.am_pmStr == null)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(2000, 1, 1, toolkit.hour, toolkit.min, toolkit.sec);
            return calendar;

        case 13: // '\r'
        case 18: // '\022'
        case 20: // '\024'
            if(toolkit.hour == -1 || toolkit.min == -1 || toolkit.year == -1 || toolkit.month == -1 || toolkit.date == -1 || toolkit.am_pmStr == null)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(toolkit.year, toolkit.month, toolkit.date, toolkit.hour, toolkit.min);
            return calendar;

        case 14: // '\016'
            if(toolkit.hour == -1 || toolkit.min == -1 || toolkit.am_pmStr == null)
                return null;
            calendar = new GregorianCalendar(timezone);
            calendar.set(2000, 1, 1, toolkit.hour, toolkit.min);
            return calendar;

        default:
            return null;
        }
    }

    /**
     * Public read with enableCross24 true: an hour of 24 is kept and rolls into the next day.
     */
    public Calendar getCalendar()
    {
        return getPriCalendar(true);
    }

    /**
     * With true, the wall-clock fields are copied into preTimezone, the zone of the calendar last
     * given to a constructor or setCalendar, so 10:00 shown comes back as 10:00 in that zone
     * rather than the same instant; MILLISECOND is not copied.
     */
    public Calendar getCalendar( boolean isPreTimeZone )
    {
        Calendar cal = getPriCalendar(true);
        if(isPreTimeZone)
        {
            Calendar calTemp = new GregorianCalendar(preTimezone);
            calTemp.set(Calendar.YEAR, cal.get(Calendar.YEAR));
            calTemp.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            calTemp.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
            calTemp.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            calTemp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            calTemp.set(Calendar.SECOND, cal.get(Calendar.SECOND));
            return calTemp;
        } else
        {
            return cal;
        }
    }

    public JTextField getTextField()
    {
        return timeTextField;
    }

    public JButton getButton()
    {
        return _timeChooseButton;
    }

    /**
     * Sets editability and then passes null to setCalendar, which redisplays through
     * updateTextFieldString and leaves _calendar at the current time; toggleControlEnable below
     * sets the same flags without touching the value.
     */
    public void toggleControlCondition( boolean isEditable )
    {
        timeTextField.setEditable(isEditable);
        if(_timeChooseButton != null)
            _timeChooseButton.setEnabled(isEditable);
        setCalendar(null);
    }

    public void toggleControlEnable( boolean isEditable )
    {
        timeTextField.setEditable(isEditable);
        if(_timeChooseButton != null)
            _timeChooseButton.setEnabled(isEditable);
    }

    public void setEnableHour24( boolean enableHour24 )
    {
        _enableHour24 = false;
        _timeDocument.setEnableHour24(_enableHour24);
    }

    /**
     * Spinners need both flags, enabled only when the panel is enabled and the field editable,
     * while the chooser button follows enabled alone.
     */
    public void setEnabled( boolean enabled )
    {
        super.setEnabled(enabled);
        timeTextField.setEnabled(enabled);
        boolean isEnable = timeTextField.isEditable();
        if(_timeChooseButton != null)
        {
            _timeChooseButton.setEnabled(enabled);
            timeTextField.setCaretPosition(0);
        }
        if(_increaseButton != null && _decreaseButton != null)
        {
            _increaseButton.setEnabled(enabled && isEnable);
            _decreaseButton.setEnabled(enabled && isEnable);
            if(enabled && isEnable)
            {
                _increaseButton.setIcon(_increaseIcon);
                _decreaseButton.setIcon(_decreaseIcon);
            } else
            {
                _increaseButton.setIcon(_disIncreaseIcon);
                _decreaseButton.setIcon(_disDecreaseIcon);
            }
        }
    }

    //设置日期
    public void setCalendar( Calendar calendar )
    {
        // Like the constructors: converts the zone to a constant GMT offset, records the caller's
        // zone in preTimezone and copies wall-clock fields. A null argument is handed on to
        // updateTextFieldString, after which _calendar is reset to the current time, so it is not
        // null when this method returns.
        if(calendar != null)
        {
            timezone = TimeZone.getTimeZone(changeTimeZoneID(calendar));
            _calendar = new GregorianCalendar(timezone);
            _calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        } else
        {
            _calendar = null;
        }
        updateTextFieldString(_calendar);
        if(calendar == null)
            _calendar = new GregorianCalendar();
    }

    /**
     * Used by the spinners and focus handling: same as setCalendar except that preTimezone is left
     * alone, so getCalendar(true) keeps returning values in the zone the caller supplied.
     */
    private void setCalendarInternal( Calendar calendar )
    {
        if(calendar != null)
        {
            timezone = TimeZone.getTimeZone(changeTimeZoneIDInternal(calendar));
            _calendar = new GregorianCalendar(timezone);
            _calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        } else
        {
            _calendar = null;
        }
        updateTextFieldString(_calendar);
        if(calendar == null)
            _calendar = new GregorianCalendar();
    }

    //设置年份
    public void setYear( int year )
    {
        // Each field setter reparses the text, so a value typed but not yet confirmed is kept;
        // when the text is incomplete getCalendar gives null and nothing changes, and out-of-range
        // values are rolled over by the lenient Calendar.
        _calendar = getCalendar();
        if(_calendar != null)
        {
            _calendar.set(Calendar.YEAR, year);
            updateTextFieldString(_calendar);
        }
    }

    //设置年份范围
    public void setYearRange( int minYear, int maxYear )
    {
        // Bounds are stored only within 1..9999 (below MAXIMAL_YEAR_VALUE); they feed the
        // spinners, modifyYear and the dialog.
        if(minYear > 0 && minYear < 10000)
            _minYear = minYear;
        if(maxYear > 0 && maxYear < 10000)
            _maxYear = maxYear;
        _timeDocument.setYearRange(minYear, maxYear);
    }

    //设置月
    public void setMonth( int month )
    {
        // month is 1-based: setMonth(3) stores Calendar MONTH 2, which is March.
        _calendar = getCalendar();
        if(_calendar != null)
        {
            _calendar.set(Calendar.MONTH, month - 1);
            updateTextFieldString(_calendar);
        }
    }

    //设置日
    public void setDay( int day )
    {
        // Lenient rollover: setDay(31) on an April date gives May 1.
        _calendar = getCalendar();
        if(_calendar != null)
        {
            _calendar.set(Calendar.DAY_OF_MONTH, day);
            updateTextFieldString(_calendar);
        }
    }

    //设置小时
    @Deprecated
    public void setHour( int hour )
    {
        // Works on the cached _calendar instead of the text; in AM/PM styles hour is 12-hour
        // (Calendar.HOUR) and the current AM/PM half is kept.
        if(_calendar == null)
            _calendar = new GregorianCalendar();
        if(is12_HourLock())
            _calendar.set(Calendar.HOUR, hour);
        else
            _calendar.set(Calendar.HOUR_OF_DAY, hour);
        updateTextFieldString(_calendar);
    }

    //设置小时
    public void setCurrentHour( int hour )
    {
        // hour is 24-hour; 24 rolls to 00 of the next day, which the focus-loss handler relies on.
        _calendar = getCalendar();
        if(_calendar != null)
        {
            _calendar.set(Calendar.HOUR_OF_DAY, hour);
            updateTextFieldString(_calendar);
        }
    }

    //得到当前小时数
    public int getHour()
    {
        // AM/PM styles report 0..11 through Calendar.HOUR, all other styles 0..23.
        if(is12_HourLock())
            return getCalendar().get(Calendar.HOUR);
        else
            return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    //设置分
    public void setMinute( int minute )
    {
        _calendar = getCalendar();
        if(_calendar != null)
        {
            _calendar.set(Calendar.MINUTE, minute);
            updateTextFieldString(_calendar);
        }
    }

    //设置秒
    public void setSecond( int second )
    {
        _calendar = getCalendar();
        if(_calendar != null)
        {
            _calendar.set(Calendar.SECOND, second);
            updateTextFieldString(_calendar);
        }
    }

    //设置图形界面的window父窗体
    public void setParentFrame( Frame frame )
    {
        _parentFrame = frame;
    }

    //判断设置的日期风格是否是现在支持的
    private boolean isCurrentSupportType( byte hasFields )
    {
        // Accepts 21 codes, exactly the ones jbInit builds a document for.
        return hasFields == 0 || hasFields == 1 || hasFields == 4 || hasFields == 6 || hasFields == 3 || hasFields == 7 || hasFields == 8 || hasFields == 9 || hasFields == 10 || hasFields == 11 || hasFields == 5 || hasFields == 13 || hasFields == 17 || hasFields == 18 || hasFields == 19 || hasFields == 20 || hasFields == 12 || hasFields == 14 || hasFields == 2 || hasFields == 15 || hasFields == 16;
    }

    private boolean isAM_PMEqual( String s[] )
    {
        if(InmDateDocument.time_AM_PM_symbols.length == s.length)
        {
            for(int index = 0; index < s.length; index++)
                if(InmDateDocument.time_AM_PM_symbols[index].equals(s[index]))
                    return false;

            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Valid only means CalendarToolkit parses the text without throwing; parts left at -1, which
     * getPriCalendar treats as missing, are not checked here.
     */
    public boolean isCurCalendarValid()
    {
        CalendarToolkit toolkit = new CalendarToolkit();
        try
        {
            toolkit.analyseTimeStr(timeTextField.getText(), _hasFields, _enableHour24, false);
        }
        catch(Exception ee)
        {
            return false;
        }
        return true;
    }

    public boolean isB24Enable()
    {
        return _enableHour24;
    }

    /**
     * Within each family the requested order is replaced by the one tied to
     * InmDateDocument.defaultType: default 3 or 7 gives year-first, 8 or 9 day-first, 10 or 11
     * month-first. Families are date-only {2,15,16}, date plus hour-minute {5,17,19} and its AM/PM
     * form {13,18,20}, full date-time {3,8,10} and its AM/PM form {7,9,11}. Example: 17 with
     * default 10 becomes 19. Other codes, and any default outside those six, pass through
     * unchanged.
     */
    private byte covertStyle( byte hasFields )
    {
        byte newfields = hasFields;
        if(hasFields == 2 || hasFields == 15 || hasFields == 16)
            if(InmDateDocument.defaultType == 3 || InmDateDocument.defaultType == 7)
                newfields = 2;
            else
            if(InmDateDocument.defaultType == 8 || InmDateDocument.defaultType == 9)
                newfields = 15;
            else
            if(InmDateDocument.defaultType == 10 || InmDateDocument.defaultType == 11)
                newfields = 16;
        if(hasFields == 5 || hasFields == 17 || hasFields == 19)
            if(InmDateDocument.defaultType == 3 || InmDateDocument.defaultType == 7)
                newfields = 5;
            else
            if(InmDateDocument.defaultType == 8 || InmDateDocument.defaultType == 9)
                newfields = 17;
            else
            if(InmDateDocument.defaultType == 10 || InmDateDocument.defaultType == 11)
                newfields = 19;
        if(hasFields == 13 || hasFields == 18 || hasFields == 20)
            if(InmDateDocument.defaultType == 3 || InmDateDocument.defaultType == 7)
                newfields = 13;
            else
            if(InmDateDocument.defaultType == 8 || InmDateDocument.defaultType == 9)
                newfields = 18;
            else
            if(InmDateDocument.defaultType == 10 || InmDateDocument.defaultType == 11)
                newfields = 20;
        if(hasFields == 3 || hasFields == 8 || hasFields == 10)
            if(InmDateDocument.defaultType == 3 || InmDateDocument.defaultType == 7)
                newfields = 3;
            else
            if(InmDateDocument.defaultType == 8 || InmDateDocument.defaultType == 9)
                newfields = 8;
            else
            if(InmDateDocument.defaultType == 10 || InmDateDocument.defaultType == 11)
                newfields = 10;
        if(hasFields == 7 || hasFields == 9 || hasFields == 11)
            if(InmDateDocument.defaultType == 3 || InmDateDocument.defaultType == 7)
                newfields = 7;
            else
            if(InmDateDocument.defaultType == 8 || InmDateDocument.defaultType == 9)
                newfields = 9;
            else
            if(InmDateDocument.defaultType == 10 || InmDateDocument.defaultType == 11)
                newfields = 11;
        return newfields;
    }

    /**
     * True for the eight AM/PM styles listed in TWELVE_LOCK.
     */
    public boolean is12_HourLock()
    {
        for(int index = 0; index < TWELVE_LOCK.length; index++)
            if(_hasFields == TWELVE_LOCK[index])
                return true;

        return false;
    }

    public void setTimeTextFieldEditable( boolean isEditable )
    {
        if(timeTextField != null)
            timeTextField.setEditable(isEditable);
    }

    /**
     * When true, Enter and focus loss raise a year below the minimum to the minimum through
     * modifyYear.
     */
    public void setAutoAdjust( boolean autoAdj )
    {
        _isAutoModify = autoAdj;
    }

    public boolean getAutoAdjust()
    {
        return _isAutoModify;
    }

    /**
     * Only raises a year below _minYear to _minYear; a year above _maxYear is left as typed, and
     * incomplete text (null calendar) is skipped.
     */
    private void modifyYear()
    {
        Calendar tempCal = getCalendar();
        if(tempCal == null)
            return;
        int curyear = tempCal.get(Calendar.YEAR);
        if(curyear < _minYear)
            setYear(_minYear);
    }

    /**
     * Normalizes the hour text of the trimmed field: 24-hour styles switch a leading 00 and 24
     * according to enableHour24, AM/PM styles show hour 00 as 12, and date-only styles are
     * returned trimmed. In date-time styles only the part after the first 11 characters is
     * touched.
     */
    private String modifyTextFieldText( byte hasFields, boolean enableHour24 )
    {
        String text = timeTextField.getText().trim();
        switch(hasFields)
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 15: // '\017'
        case 16: // '\020'
        default:
            break;

        case 6: // '\006'
            if(enableHour24)
                text = change00To24(text);
            else
                text = change24To00(text);
            break;

        case 4: // '\004'
            if(enableHour24)
                text = change00To24(text);
            else
                text = change24To00(text);
            break;

        case 3: // '\003'
        case 5: // '\005'
        case 8: // '\b'
        case 10: // '\n'
        case 17: // '\021'
        case 19: // '\023'
            if(enableHour24)
                text = text.substring(0, 11) + change00To24(text.substring(11));
            else
                text = text.substring(0, 11) + change24To00(text.substring(11));
            break;

        case 7: // '\007'
        case 9: // '\t'
        case 11: // '\013'
        case 13: // '\r'
        case 18: // '\022'
        case 20: // '\024'
            text = text.substring(0, 11) + changeAmPm00To12(text.substring(11));
            break;

        case 12: // '\f'
        case 14: // '\016'
            text = changeAmPm00To12(text);
            break;
        }
        return text;
    }

    /**
     * replaceFirst takes a regex, but the digits are literal and startsWith has proven the first
     * match is at position 0, e.g. 00:00 becomes 24:00, not 00:24.
     */
    private String change00To24( String str )
    {
        if(str.startsWith("00"))
            return str.replaceFirst("00", "24");
        else
            return str;
    }

    private String change24To00( String str )
    {
        if(str.startsWith("24"))
            return str.replaceFirst("24", "00");
        else
            return str;
    }

    /**
     * In AM/PM styles hour 00 is shown as 12, e.g. 00:15 AM becomes 12:15 AM.
     */
    private String changeAmPm00To12( String str )
    {
        if(str.startsWith("00"))
            str = str.replaceFirst("00", "12");
        return str;
    }

    /**
     * Records the caller's zone in preTimezone before converting; only the constructors and
     * setCalendar come through here, while internal updates call changeTimeZoneIDInternal
     * directly.
     */
    private String changeTimeZoneID( Calendar cal )
    {
        preTimezone = cal.getTimeZone();
        return changeTimeZoneIDInternal(cal);
    }

    // Builds a "GMT+hh:mm" ID from the raw offset, counted in quarter hours
    private String changeTimeZoneIDInternal( Calendar cal )
    {
        // getRawOffset excludes daylight saving, and the division by 900000 ms truncates toward
        // zero. Example: +5:30 is 19800000 ms, 22 quarters, giving GMT+05:30; -3:30 gives -14
        // quarters, sign '-', GMT-03:30; offset 0 returns plain GMT.
        StringBuffer newTimeZoneID = new StringBuffer();
        newTimeZoneID.append("GMT");
        char sign = '+';
        String hour = "";
        String min = "00";
        int rawRow = cal.getTimeZone().getRawOffset() / 900000;
        int fifteenRow = Math.abs(rawRow);
        if(rawRow == 0)
            return newTimeZoneID.toString();
        sign = signGetter(rawRow);
        hour = hourGetter(fifteenRow);
        min = minGetter(fifteenRow);
        newTimeZoneID.append(sign);
        newTimeZoneID.append(hour);
        newTimeZoneID.append(':');
        newTimeZoneID.append(min);
        return newTimeZoneID.toString();
    }

    /**
     * Takes the signed quarter count; the caller has already returned for zero, so only the sign
     * of a nonzero offset is decided here.
     */
    private char signGetter( int fifteenRow )
    {
        char sign = '+';
        if(fifteenRow >= 0)
            sign = '+';
        else
            sign = '-';
        return sign;
    }

    /**
     * Hours are whole quarters divided by 4, zero-padded to two digits: 22 quarters gives 05, 48
     * gives 12.
     */
    private String hourGetter( int fifteenRow )
    {
        String hour = "";
        int h = fifteenRow / 4;
        hour = String.valueOf(h);
        if(h < 10)
            return '0' + hour;
        else
            return hour;
    }

    /**
     * Minutes are the leftover quarters times 15: 0 gives 00, 2 gives 30; 15, 30 and 45 already
     * have two digits.
     */
    private String minGetter( int fifteenRow )
    {
        String min = "00";
        int m = fifteenRow % 4 * 15;
        min = String.valueOf(m);
        if(m == 0)
            min = "00";
        return min;
    }

    public String getText()
    {
        return getTextField().getText();
    }

    /**
     * k takes Calendar field constants: YEAR (1), MONTH (2), DATE (5), AM_PM (9), HOUR (10),
     * MINUTE (12) and SECOND (13) return that part's raw text, while HOUR_OF_DAY (11) and any
     * other value return null. Parse exceptions are not caught here.
     */
    public String get( int k )
    {
        CalendarToolkit toolkit = new CalendarToolkit();
        initCalendarToolkit(toolkit, false);
        switch(k)
        {
        case 1: // '\001'
            return toolkit.yearStr;

        case 2: // '\002'
            return toolkit.monthStr;

        case 5: // '\005'
            return toolkit.dateStr;

        case 12: // '\f'
            return toolkit.minStr;

        case 13: // '\r'
            return toolkit.secStr;

        case 9: // '\t'
            return toolkit.am_pmStr;

        case 10: // '\n'
            return toolkit.hourStr;

        case 3: // '\003'
        case 4: // '\004'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 11: // '\013'
        default:
            return null;
        }
    }

    /**
     * Shared by arrow keys, spinner presses and timer ticks. The caret picks the field; an
     * unparsable value stops everything except the AM/PM toggle, which only edits the suffix text.
     * Afterwards the caret moves to the start of that field so repeated steps hit it again.
     */
    private void doDirectionKey( boolean isUp )
    {
        char c;
        int index = timeTextField.getCaretPosition();
        c = getFieldChar(index);
        if(c != 't' && getCalendar() == null)
            return;
        switch(c)
        {
        case 121: // 'y'
            increaseYear(isUp);
            break;

        case 77: // 'M'
            increaseMonth(isUp);
            break;

        case 100: // 'd'
            increaseDay(isUp);
            break;

        case 72: // 'H'
        case 104: // 'h'
            increaseHour(isUp);
            break;

        case 109: // 'm'
            increaseMinute(isUp);
            break;

        case 115: // 's'
            increaseSecond(isUp);
            break;

        case 116: // 't'
            doAM_PMChanged();
            break;
        }
        setSelection(index);
    }

    //动态的得到按下方向键时光标所处字符是作用于哪个域的标志
    private char getFieldChar( int index )
    {
        // The caret indexes the pattern directly, which works because template and pattern share
        // one layout. A caret at the end, or on a position in the separator table, moves one left
        // so it counts as the field before it: in yyyy/MM/dd with separators at 4 and 7, caret 4
        // reads y and caret 10 reads d.
        int seperator[] = _timeDocument.separator;
        String formatStr = _toolTipText;
        if(index == formatStr.length())
            index--;
        else
            for(int i = 0; i < seperator.length; i++)
                if(index == seperator[i])
                {
                    index--;
                    break;
                }

        char c = formatStr.charAt(index);
        return c;
    }

    /**
     * Moves the caret to the first character of the field containing index: 0 up to the first
     * separator, one past the previous separator in the middle, one past the last separator after
     * it. Every branch breaks on the first pass, and an empty table skips the loop and leaves
     * begin at 0. With separators 4 and 7, index 6 gives 5.
     */
    private void setSelection( int index )
    {
        int seperator[] = _timeDocument.separator;
        int begin = 0;
        int end = 0;
        int currentPos;
        for(currentPos = timeTextField.getText().length(); seperator.length > 0; end = currentPos)
            if(index <= seperator[0])
            {
                begin = 0;
                end = seperator[0];
                break;
            } else
            if(index <= seperator[seperator.length - 1])
            {
                // Cannot match at i = 0 because index is already past separator[0], so separator[i
                // - 1] stays in range.
                for(int i = 0; i < seperator.length; i++)
                    if(index <= seperator[i])
                    {
                        begin = seperator[i - 1] + 1;
                        end = seperator[i];
                        break;
                    }

                break;
            } else
            {
                begin = seperator[seperator.length - 1] + 1;
                currentPos = timeTextField.getText().length();
                break;
            }

        timeTextField.setCaretPosition(begin);
    }

    //按年方向键的处理程序
    private void increaseYear( boolean isUp )
    {
        // Years wrap across the range: with 1970..2038, 2038 up gives 1970 and 1970 down gives
        // 2038; a typed 1900 stepped up lands on 1970.
        int year = getCalendar().get(Calendar.YEAR);
        year = isUp ? year + 1 : year - 1;
        if(year > _maxYear)
            year = _minYear;
        else
        if(year < _minYear)
            year = isUp ? _minYear : _maxYear;
        Calendar tempCal = getCalendar();
        int curMonth = tempCal.get(Calendar.MONTH);
        int curDay = tempCal.get(Calendar.DAY_OF_MONTH);
        tempCal.set(Calendar.YEAR, year);
        // A lenient rollover is caught by the month or day changing: Feb 29 2024 moved to 2025
        // first becomes Mar 1, then is rebuilt as the 1st of February 2025 and clamped to its last
        // day, Feb 28.
        if(tempCal.get(Calendar.MONTH) != curMonth || tempCal.get(Calendar.DAY_OF_MONTH) != curDay)
        {
            tempCal.set(Calendar.DAY_OF_MONTH, 1);
            tempCal.set(Calendar.MONTH, curMonth);
            tempCal.set(Calendar.YEAR, year);
            tempCal.set(Calendar.DAY_OF_MONTH, tempCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else
        {
            tempCal.set(Calendar.YEAR, year);
        }
        setCalendarInternal(tempCal);
    }

    //按月方向键的处理程序
    private void increaseMonth( boolean isUp )
    {
        // Months wrap 11 to 0 and 0 to 11 within the same year. A day too large for the target
        // month rolls forward and is clamped: Jan 31 2021 up first becomes Mar 3, is detected by
        // the month mismatch and ends as Feb 28.
        Calendar tempCal = getCalendar();
        int tempMonth = tempCal.get(Calendar.MONTH);
        tempMonth = isUp ? tempMonth + 1 : tempMonth - 1;
        if(tempMonth > tempCal.getActualMaximum(Calendar.MONTH))
            tempMonth = 0;
        else
        if(tempMonth < 0)
            tempMonth = tempCal.getActualMaximum(Calendar.MONTH);
        tempCal.set(Calendar.MONTH, tempMonth);
        if(tempMonth != tempCal.get(Calendar.MONTH))
        {
            tempCal.set(Calendar.DAY_OF_MONTH, 1);
            tempCal.set(Calendar.MONTH, tempMonth);
            tempCal.set(Calendar.DAY_OF_MONTH, tempCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else
        {
            tempCal.set(Calendar.MONTH, tempMonth);
        }
        setCalendarInternal(tempCal);
    }

    //按日方向键的处理程序
    private void increaseDay( boolean isUp )
    {
        Calendar tempCal = getCalendar();
        int curDay = tempCal.get(Calendar.DAY_OF_MONTH);
        curDay = isUp ? curDay + 1 : curDay - 1;
        // Days wrap inside the current month without touching it: Jan 31 up gives Jan 1, Jan 1
        // down gives Jan 31.
        if(curDay > tempCal.getActualMaximum(Calendar.DAY_OF_MONTH))
            curDay = 1;
        else
        if(curDay <= 0)
            curDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        tempCal.set(Calendar.DAY_OF_MONTH, curDay);
        setCalendarInternal(tempCal);
    }

    //按小时方向键的处理程序
    private void increaseHour( boolean isUp )
    {
        // The stepped hour is normalized on one calendar and only the hour is applied to a fresh
        // parse, so the day never changes: 23 up gives 00 of the same day. In AM/PM styles the
        // hour cycles within its half-day, e.g. 11 AM up gives 12 AM (00) and 11 PM up gives 12 PM
        // (12).
        Calendar tempCal = getCalendar();
        boolean locked = is12_HourLock();
        int curHour;
        if(!locked)
        {
            curHour = tempCal.get(Calendar.HOUR_OF_DAY);
            curHour = isUp ? curHour + 1 : curHour - 1;
            tempCal.set(Calendar.HOUR_OF_DAY, curHour);
            curHour = tempCal.get(Calendar.HOUR_OF_DAY);
        } else
        {
            curHour = tempCal.get(Calendar.HOUR);
            curHour = isUp ? curHour + 1 : curHour - 1;
            int oldAmPm = tempCal.get(Calendar.AM_PM);
            tempCal.set(Calendar.HOUR, curHour);
            curHour = tempCal.get(Calendar.HOUR);
            curHour = oldAmPm == 1 ? curHour + 12 : curHour;
        }
        setCurrentHour(curHour);
    }

    //按分方向键的处理程序
    private void increaseMinute( boolean isUp )
    {
        // The wrapped minute is computed on one calendar and applied alone to a fresh parse, so no
        // carry reaches the hour: 10:59 up gives 10:00.
        Calendar tempCal = getCalendar();
        int curMinute = tempCal.get(Calendar.MINUTE);
        curMinute = isUp ? curMinute + 1 : curMinute - 1;
        tempCal.set(Calendar.MINUTE, curMinute);
        curMinute = tempCal.get(Calendar.MINUTE);
        Calendar pureCal = getCalendar();
        pureCal.set(Calendar.MINUTE, curMinute);
        setCalendarInternal(pureCal);
    }

    //按秒方向键的处理程序
    private void increaseSecond( boolean isUp )
    {
        // Same scheme as increaseMinute: 59 up wraps to 0 and the minute stays.
        Calendar tempCal = getCalendar();
        int curSecond = tempCal.get(Calendar.SECOND);
        curSecond = isUp ? curSecond + 1 : curSecond - 1;
        tempCal.set(Calendar.SECOND, curSecond);
        curSecond = tempCal.get(Calendar.SECOND);
        Calendar pureCal = getCalendar();
        pureCal.set(Calendar.SECOND, curSecond);
        setCalendarInternal(pureCal);
    }

    //鼠标按下上下增减图标时的处理程序
    private void doMousePressed( boolean isUp )
    {
        // Disabled or read-only fields ignore presses; the snapshot is taken before any change,
        // and the timer start plus first step only happen when _delaytime is above zero.
        if(!timeTextField.isEnabled())
            return;
        if(!timeTextField.isEditable())
            return;
        oldValue = timeTextField.getText();
        oldCaretPosition = timeTextField.getCaretPosition();
        timeTextField.requestFocus();
        if(_delaytime > 0)
        {
            if(isUp)
                _incattimer.start();
            else
                _decattimer.start();
            doDirectionKey(isUp);
        }
    }

    //鼠标松开上下增减图标时的处理程序
    private void doMouseReleased()
    {
        // Called on button release and on focus loss, so repeating stops with either.
        if(_incattimer != null)
            _incattimer.stop();
        if(_decattimer != null)
            _decattimer.stop();
    }

    /**
     * Next free GridBag column after jbInit: 2 for time-only styles, 3 when the chooser button is
     * present.
     */
    protected int getCompIndex()
    {
        return index;
    }

    protected void fireChageEvent()
    {
        _timeDocument.fireChageEvent();
    }

    /**
     * Derives the child component names from the panel's name; it dereferences the spinner
     * buttons, so it can only run after jbInit has created them.
     */
    public void setName( String name )
    {
        super.setName(name);
        timeTextField.setName(name + "_timeTextField");
        _increaseButton.setName(name + "_incttButton");
        _decreaseButton.setName(name + "_decttButton");
        if(_timeChooseButton != null)
            _timeChooseButton.setName(name + "_activeTimeChooseButton");
    }

    /**
     * Formats with style 3, the year-first date followed by an HH mm ss time, through
     * CalendarToolkit's two-argument form.
     */
    protected static String getTimeEditor( GregorianCalendar calendar )
    {
        return CalendarToolkit.convertCalendarToStr(calendar, (byte)3);
    }

    /**
     * Loaded once in the static block below; supplies the dialog titles chosen in jbInit.
     */
    protected static final ResourceBundle res;
    private boolean _enableHour24;
    public static final byte HAS_YF = 0;
    public static final byte HAS_YMF = 1;
    public static final byte HAS_YMDF = 2;
    public static final byte HAS_DMYF = 15;
    public static final byte HAS_MDYF = 16;
    public static final byte HAS_YMDTF = 3;
    public static final byte HAS_YMDTFT = 7;
    public static final byte HAS_DMYTF = 8;
    public static final byte HAS_DMYTFT = 9;
    public static final byte HAS_MDYTF = 10;
    public static final byte HAS_MDYTFT = 11;
    public static final byte HAS_TF = 4;
    public static final byte HAS_TFT = 12;
    public static final byte HAS_YMDHMF = 5;
    public static final byte HAS_YMDHMFT = 13;
    public static final byte HAS_DMYHMF = 17;
    public static final byte HAS_DMYHMFT = 18;
    public static final byte HAS_MDYHMF = 19;
    public static final byte HAS_MDYHMFT = 20;
    public static final byte HAS_HMF = 6;
    public static final byte HAS_HMFT = 14;
    /**
     * Last value written by this control; most reads reparse the text instead, and the field
     * setters overwrite it with the parsed value.
     */
    private Calendar _calendar;
    /**
     * Style code after normalization; one of the HAS_ constants, assigned only in the
     * constructors.
     */
    private byte _hasFields;
    private Frame _parentFrame;
    protected JTextField timeTextField;
    private InmDateDocument _timeDocument;
    private JButton _timeChooseButton;
    private String _dateTitle;
    private JButton _increaseButton;
    private JButton _decreaseButton;
    private SpinnerAction _increaseTask;
    private SpinnerAction _decreaseTask;
    private static final int TWENTY_FOUR = 24;
    private static final int YMDLENGTH = 11;
    private static final int DEFAULT_YEAR = 2000;
    private static final Dimension BTN_SIZE = new Dimension(22, 21);
    private static final int MAXIMAL_YEAR_VALUE = 10000;
    /**
     * Equals the 900000 ms divisor used in changeTimeZoneIDInternal.
     */
    private static final int FIFTEEN_MINUTES_TO_MILLISECONDS = 0xdbba0;
    private static final int DEFAULT_MAX_YEAR = 2038;
    private static final int DEFAULT_MIN_YEAR = 1970;
    private static final int FIFTEEN_MINUTES = 15;
    /**
     * Pattern for the current style; getFieldChar indexes it by caret position and it also serves
     * as _dateFormat.
     */
    private String _toolTipText;
    private int _minYear;
    private int _maxYear;
    /**
     * Re-entry guard while the chooser dialog is showing.
     */
    private boolean _openDailog;
    /**
     * Constant-offset GMT zone used for every Calendar this control builds.
     */
    private TimeZone timezone;
    private Icon _increaseIcon;
    private Icon _decreaseIcon;
    private Icon _disIncreaseIcon;
    private Icon _disDecreaseIcon;
    /**
     * The AM/PM styles: 7, 9, 11, 12, 13, 14, 18 and 20.
     */
    private final byte TWELVE_LOCK[] = {
        18, 9, 14, 20, 11, 12, 13, 7
    };
    private static final String TOOLTIP_HOUR = "HH";
    private static final String TOOLTIP_S_HOUR = "hh";
    private static final String TOOLTIP_MINUTE = "mm";
    private static final String TOOLTIP_SECOND = "ss";
    private static final String TOOLTIP_TT = "tt";
    private static final String TOOLTIP_YEAR = "yyyy";
    private static final String TOOLTIP_DAY = "dd";
    private static final String TOOLTIP_MONTH = "MM";
    /**
     * Pattern letters returned by getFieldChar and switched on in doDirectionKey.
     */
    private static final char FIELD_YEAR_CHAR = 121;
    private static final char FIELD_MONTH_CHAR = 77;
    private static final char FIELD_DAY_CHAR = 100;
    private static final char FIELD_HOUR_CHAR = 72;
    private static final char FIELD_S_HOUR_CHAR = 104;
    private static final char FIELD_MINUTE_CHAR = 109;
    private static final char FIELD_SECOND_CHAR = 115;
    private static final char FIELD_TT_CHAR = 116;
    private static final int DEFAULT_DELAY = 200;
    private static final int DEFAULT_PERIOD = 50;
    /**
     * Static, so shared by every instance; the period is read when the timers are created and the
     * delay in jbInit.
     */
    private static int _delaytime = 200;
    private static int _periodmtime = 50;
    private Timer _incattimer;
    private Timer _decattimer;
    private boolean _isAutoModify;
    /**
     * Zone of the calendar last given to a constructor or setCalendar; getCalendar(true) rebuilds
     * values in it.
     */
    private TimeZone preTimezone;
    /**
     * Next GridBag column while jbInit lays out the components.
     */
    private int index;
    /**
     * Text and caret from before the latest key press, spinner press or applied dialog, kept
     * protected for subclasses.
     */
    protected String oldValue;
    protected int oldCaretPosition;
    /**
     * Pattern used by paste to validate the resulting text; set from the tooltip in jbInit.
     */
    private String _dateFormat;

    static 
    {
        res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/imap12/util/dateChooser/Res");
    }
}
