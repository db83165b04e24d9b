/*
 * Keeps a fixed-width formatted text, such as a date or time, in a Swing text component, where
 * typing overwrites characters in place and never shifts them. insertString splits multi-character
 * input into single characters, skips the separator offsets, checks each character through the
 * isValidated hook and adjusts some month, day, hour and year entries using the
 * getCalendarValueWithOffset and getYear hooks. remove does not shorten the text; it re-enters
 * insertString to write "0" over digits, then validateNotNull and validateNotZero repair blank and
 * all-zero fields. The shared fireEvent flag lets only the outermost insert or remove call fire a
 * document event, and isRemove turns off validation while a removal writes its zeros.
 */
package com.beldatra.imap12.util.dateChooser;

import java.awt.Font;
import java.text.Collator;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class InmFormatDocument extends PlainDocument {

    /**
     * Offset where the current single character is written; it moves past separators and is then
     * walked forward to place the caret.
     */
    private int newOffset = -1;
    /**
     * Template text; its length bounds separator skipping and the caret walk, and inserting it
     * again resets the whole content.
     */
    protected String initString = null;

    /**
     * Type code; 7, 9, 11, 12, 13, 14, 18 and 20 turn on AM/PM handling, and each of these stops
     * typing at a fixed InmDateDocument separator offset.
     */
    protected byte type;
    /**
     * Absolute offsets of one-character separators; fields are the ranges between them, so the two
     * validate methods expect it non-null and in ascending order.
     */
    protected int[] separator = null;
    protected JTextComponent textComponent = null;
    private boolean isAM_PMenable = false;

    private static final int FONT_SIZE = 12;
    /**
     * Result of getCalendarValueWithOffset that means no calendar field; insertString skips its
     * corrections then.
     */
    private static final int DEFAULT_VALUE = 0xff;
    private static final int MIN_YEAR = 1;
    private static final int MAX_YEAR = 9999;
    /**
     * Number of characters replaced when a year is clamped.
     */
    private static final int YEAR_LEN = 4;

    public InmFormatDocument() {
        initString = null;
        type = 0;
        separator = null;
        textComponent = null;
    }

    /**
     * With a null s nothing is stored and the document stays empty; otherwise textComponent must
     * be non-null, because its font is set and the template is inserted straight away.
     */
    public InmFormatDocument(JTextComponent textComponent, String s, int[] vSeptOffset) {
        initString = null;
        separator = null;
        this.textComponent = null;
        if (s != null) {
            initString = s;
            separator = vSeptOffset;
            this.textComponent = textComponent;
            // Style 0 is Font.PLAIN.
            this.textComponent.setFont(new Font("Dialog", 0, FONT_SIZE));
            try {
                // s equals initString, so insertString takes its first branch, which clears the
                // content and inserts the template whole; any exception is ignored.
                insertString(0, initString, null);
            } catch (Exception exception) {
            }
        }
    }

    public InmFormatDocument(JTextComponent textComponent, String s, int[] vSeptOffset, byte byte0) {
        // type is set only after the delegated constructor returns, so the template's first
        // insertion runs with type 0 and AM/PM off.
        this(textComponent, s, vSeptOffset);
        type = byte0;
        if (type == 7
                || type == 9
                || type == 11
                || type == 12
                || type == 13
                || type == 18
                || type == 20
                || type == 14) {
            isAM_PMenable = true;
        }
    }

    /**
     * Two nulls count as equal and one null as unequal; otherwise equality follows the
     * default-locale Collator, not String.equals.
     */
    public static boolean areEquals(String s, String s1) {
        if (null == s && null == s1) {
            return true;
        }
        else if (null != s && null != s1) {
            Locale locale = Locale.getDefault();
            Collator collator = Collator.getInstance(locale);
            return (0 == collator.compare(s, s1));
        }
        return false;
    }

    public void insertString(int i, String s, AttributeSet attributeset)
            throws BadLocationException {
        int len = s.length();
        boolean outermostCall = true;
        // Only the outermost call sees fireEvent true; nested insert and remove calls see fireEvent
        // false, so one edit yields exactly one document event.
        if (!fireEvent) outermostCall = false;
        fireEvent = false;

        // The event is built from the original offset and length, so listeners see one insert
        // covering the whole string even when it is written one character at a time.
        DefaultDocumentEvent ev = new DefaultDocumentEvent(i, s
                .length(),
                javax.swing.event.DocumentEvent.EventType.INSERT);
        // Collapses any selection and puts the caret at i before the document changes.
        textComponent.select(i, i);
        // Inserting the template itself replaces all content and then falls through to the single
        // event at the end.
        if (areEquals(s, initString)) {
            super.remove(0, super.getLength());
            super.insertString(i, s, attributeset);
        } else if (i == 0 && initString != null && len == initString.length()
                && isValidated(i, s, attributeset, isAM_PMenable)) {
            super.remove(0, textComponent.getText().length());
            super.insertString(i, s, attributeset);
            if (outermostCall) {
                fireEvent = true;
                fireInsertUpdate(ev);
            }
            return;
        }
        else if (len > 1) {
            for (int j = 0; j < len; j++)
                insertString(i + j, s.substring(j, j + 1), null);
            if (outermostCall) {
                fireEvent = true;
                fireInsertUpdate(ev);
            }
            return;
        }
        else {
            newOffset = i;
            // A character typed on a separator is written one place to the right, e.g. with
            // separators {4, 7} a digit typed at 4 lands at 5; past the template's end it is
            // dropped.
            if (atSeparator(i)) {
                newOffset++;
                if (initString != null && newOffset >= initString.length()) {
                    if (outermostCall) {
                        fireEvent = true;
                        fireInsertUpdate(ev);
                    }
                    return;
                }
                textComponent.setCaretPosition(newOffset);
            }

            // A space is ignored, so blanks cannot be typed into a field.
            if (" ".equals(s)) {
                if (outermostCall) {
                    fireEvent = true;
                    fireInsertUpdate(ev);
                }
                return;
            }
            // During remove, zeros are written without validation so a cleared field can stay
            // cleared.
            if (!isRemove
                    && !isValidated(newOffset, s, attributeset, isAM_PMenable)) {
				/*
				 * Following code block is responsible for: If a value is
				 * entered is greater than or equal to highest of the two
				 * allowed in the text field i.e. "23" for hour, "12" for
				 * month, "31" for date and no allowed character is left to
				 * insert this entered value Or a value is entered which is
				 * greater than allowed for text field i.e. "42" for hour,
				 * "22" can not be an hour, date is out of bounds for
				 * particular month, to do its auto correction.
				 */
                if (atSeparator(newOffset - 1) || newOffset == 0) {
                    int newValue = -1;
                    try {
                        newValue = Integer.valueOf(s).intValue();
                    } catch (NumberFormatException numberformatexception) {
                        // A non-digit is dropped with no event; only the outermost call restores
                        // fireEvent.
                        if (outermostCall) fireEvent = true;
                        return;
                    }
                    int value = getCalendarValueWithOffset(newOffset);
                    if (value != DEFAULT_VALUE) {
                        // value holds a Calendar field constant: 2 is MONTH and 5 is DATE. A
                        // leading 1 for a month or 3 for a day can fail only because of the digit
                        // after it, e.g. "1" over "05" makes month 15, so autoCorrectInput retries
                        // with that digit set to 0, giving 10.
                        if ((value == 2 && newValue == 1)
                                || (value == 5 && newValue == 3)) {
                            autoCorrectInput(newOffset, s, attributeset);
                        }

                        // Calendar.HOUR: with AM/PM a leading 1 is corrected (15 becomes 10),
                        // without it a leading 2 is (25 becomes 20).
                        if (value == Calendar.HOUR) {
                            if (isAM_PMenable) {
                                if (newValue == 1) {
                                    autoCorrectInput(newOffset, s, attributeset);
                                }
                            }
                            else if (newValue == 2)
                                autoCorrectInput(newOffset, s, attributeset);
                        }

                        if (value == Calendar.YEAR) {
                            autoYearCorrectInput(newValue, newOffset);
                        }

                        // A leading 0 for month or day is rejected when the next digit is also 0;
                        // "00" is then rewritten as "01" and the caret goes after the 0.
                        if ((value == 2 && newValue == 0)
                                || (value == 5 && newValue == 0)) {
                            int subValue = -1;
                            try {
                                subValue = Integer.valueOf(
                                        textComponent.getText().substring(
                                                newOffset + 1, newOffset + 2)).intValue();
                            } catch (Exception exception) {
                                // If the next character is not a digit or lies past the end, the
                                // input is dropped with no event.
                                if (outermostCall) fireEvent = true;
                                return;
                            }
                            if (subValue == 0) {
                                super.remove(newOffset, 2);
                                super.insertString(newOffset, "0", attributeset);
                                super.insertString(newOffset + 1, "1", attributeset);
                                textComponent.setCaretPosition(newOffset + 1);
                            }
                        }
                    }
                }

                if (outermostCall) {
                    fireEvent = true;
                    fireInsertUpdate(ev);
                }
                return;
            }
            // For these types, characters at or beyond the given separator offset cannot be typed,
            // and the text there stays as it is.
            if ((type == 7
                    || type == 9
                    || type == 11)
                    && i >= InmDateDocument.YMDTSEPT[5]) {
                if (outermostCall) {
                    fireEvent = true;
                    fireInsertUpdate(ev);
                }
                return;
            }

            if (type == 12
                    && i >= InmDateDocument.TIMESEPT[2]) {
                if (outermostCall) {
                    fireEvent = true;
                    fireInsertUpdate(ev);
                }
                return;
            }

            if ((type == 13
                    || type == 18
                    || type == 20)
                    && i >= InmDateDocument.YMDHMSEPT[4]) {
                if (outermostCall) {
                    fireEvent = true;
                    fireInsertUpdate(ev);
                }
                return;
            }

            if (type == 14
                    && i >= InmDateDocument.HMSEPT[1]) {
                if (outermostCall) {
                    fireEvent = true;
                    fireInsertUpdate(ev);
                }
                return;
            }
            // newOffset can still be a separator when two separators are adjacent; the nested call
            // skips it again.
            if (atSeparator(newOffset))
                insertString(newOffset, s, attributeset);
            else {
                try {
                    // Overwrite: one character is removed and one inserted, so the text length
                    // stays the same.
                    super.remove(newOffset, s.length());
                    super.insertString(newOffset, s, attributeset);
                } catch (BadLocationException badlocationexception) {
                    if (outermostCall) fireEvent = true;
                    throw badlocationexception;
                }
            }
			/*
			 * Move the caret forward past any separator following the
			 * inserted character.
			 */
            while (++newOffset < initString.length() && atSeparator(newOffset)) {
                if (newOffset < initString.length())
                    textComponent.setCaretPosition(newOffset);
            }

        }

        if (outermostCall) {
            fireEvent = true;
            fireInsertUpdate(ev);
        }
    }

    /**
     * True for the whole of a remove call, including the inserts nested inside it.
     */
    private boolean isRemove = false;
    private boolean fireEvent = true;

    /**
     * Nothing is deleted: digits are overwritten with "0" through insertString, so the text keeps
     * its template length.
     */
    public void remove(int offset, final int length) throws BadLocationException {

        isRemove = true;
        boolean outermostCall = true;
        if (!fireEvent) outermostCall = false;
        fireEvent = false;

        // Caret, selection and full text are captured before the nested inserts move them; temp is
        // used for the restore below.
        int oldCaretPosition = textComponent.getCaretPosition();
        String selectedText = textComponent.getSelectedText();
        String temp = textComponent.getText();
        // Each digit in the selection becomes 0 and separators stay, e.g. "12/0" becomes "00/0";
        // the caret then returns to where it was.
        if (selectedText != null) {
            int selOffset = textComponent.getSelectionStart();
            char[] arr = selectedText.toCharArray();
            for (int len = 0; len < arr.length; len++)
                if (Character.isDigit(arr[len])) {
                    try {
                        insertString(selOffset + len, "0", null);
                    } catch (BadLocationException badlocationexception) {
                    }
                }
            textComponent.setCaretPosition(oldCaretPosition);
        } else
            if (oldCaretPosition > offset && length == 1) {
                if (oldCaretPosition < 2) {
                    insertString(0, "0", null);
                    textComponent.setCaretPosition(0);
                } else if (atSeparator(oldCaretPosition - 1))
                    textComponent.setCaretPosition(oldCaretPosition - 1);
                else {
                    insertString(oldCaretPosition - 1, "0", null);
                    textComponent.setCaretPosition(oldCaretPosition - 1);
                }
            } else if (oldCaretPosition == offset && length == 1) {
                if (atSeparator(oldCaretPosition)) {
                    textComponent.setCaretPosition(oldCaretPosition + 1);
                } else {
                    // zFlag is static, so every instance sees it, and it is never cleared here.
                    if (oldCaretPosition == 12)
                        zFlag = true;
                    insertString(oldCaretPosition, "0", null);
                    textComponent.setCaretPosition(oldCaretPosition + 1);
                }
            }
        // Blank fields are filled with zeros first; all-zero fields are then given a final 1.
        validateNotNull(offset, length);
        validateNotZero(offset);

        String text = textComponent.getText(offset, length);
        // If the removal range fails validation, the saved text is written back from offset 0 and
        // the caret is placed according to which removal case ran.
        if (!isValidated(offset, text, null, isAM_PMenable)) {
            insertString(0, temp, null);
            if (selectedText != null) {
                textComponent.setCaretPosition(oldCaretPosition);
            } else if (oldCaretPosition == offset && length == 1) {
                textComponent.setCaretPosition(oldCaretPosition + 1);
            } else
                textComponent.setCaretPosition(offset);
        }

        isRemove = false;
        if (outermostCall) {
            // The REMOVE event reports the requested range even though the text length has not
            // changed.
            DefaultDocumentEvent defaultdocumentevent =
                    new DefaultDocumentEvent(offset, length,
                            DocumentEvent.EventType.REMOVE);
            fireEvent = true;
            fireRemoveUpdate(defaultdocumentevent);
        }

    }

    /**
     * Example: with separators {4, 7}, the text "2024/00/15" has the field 5..7 "00", so a "1" is
     * written at 6, giving "01". A field bordered by ':' keeps its zeros.
     */
    public void validateNotZero(int off) {
        int start = 0;
        boolean isZero = false;
        for (int i = 0; i < (separator.length + 1); i++) {

            int end = 0;
            if (i < separator.length) end = separator[i];
            else end = getLength();
            isZero = false;

            int nos = (end - start);
            try {
                String t = getText(start, nos);
                // Fields that start with a non-digit are skipped; text that fails to parse, such
                // as "0 ", leaves isZero false.
                if (t.trim().length() > 0 && Character.isDigit(t.charAt(0))) {
                    int p = Integer.parseInt(t);
                    if (p == 0)
                        isZero = true;
                }
            } catch (NumberFormatException ne) {
            } catch (BadLocationException ex) {
            }

            try {
							/*
							*	First Checking 
							*	Preceding and Following Characters
							*	should not be ":"
							*/
                String s = getText(start - 1, 1);
                if (s != null && ":".equals(s)) {
                    isZero = false;
                }
            } catch (BadLocationException be) {
            }

            try {
                String s1 = getText(end, 1);
                if (s1 != null && ":".equals(s1)) {
                    isZero = false;
                }
            } catch (BadLocationException be) {
            }

            try {
                if (isZero) {
                    int oldCaretPosition = textComponent.getCaretPosition();
                    // The "1" goes through insertString's overwrite path; when called from remove,
                    // isRemove is true and it is not validated.
                    insertString(end - 1, "1", null);
                    textComponent.setCaretPosition(oldCaretPosition);
                }
            } catch (BadLocationException be) {
            }

            // The next field starts one past the separator, which assumes separators one character
            // wide.
            start = end + 1;
        }
    }

    /**
     * A field made only of spaces is filled with zeros and the caret is put at offset; an empty
     * field matches but writes nothing, and any exception ends the scan.
     */
    public void validateNotNull(int offset, int length) {
        int start = 0;
        boolean isBlank = false;
        try {

            for (int i = 0; i < (separator.length + 1); i++) {
                int end = 0;
                if (i < separator.length) end = separator[i];
                else end = getLength();
                boolean isNull = true;

                for (int z = start; z < end; z++) {
                    if (!(" ".equals(getText(z, 1))))
                        isNull = false;
                }
                if (isNull) {
                    for (int z = start; z < end; z++)
                        insertString(z, "0", null);

                    textComponent.setCaretPosition(offset);
                }
                start = end + 1;
            }
        } catch (Exception bex) {
        }
    }

    /**
     * Linear search of the separator offsets; a null array means the text has no separators.
     */
    private boolean atSeparator(int i) {
        if (separator == null)
            return false;
        int ai[];
        int j = (ai = separator).length;
        for (int k = 0; k < j; k++) {
            int element = ai[k];
            if (i == element)
                return true;
        }

        return false;
    }

    /**
     * Hook for subclasses that judge text s at offset i; the base accepts everything, so nothing
     * is rejected or corrected.
     */
    protected boolean isValidated(int i, String s, AttributeSet attributeset, boolean isAMPMenable) {
        return true;
    }

    /**
     * Hook mapping an offset to the Calendar field there; the base result matches none of the
     * fields insertString tests, so no field-specific correction runs.
     */
    protected int getCalendarValueWithOffset(int offset) {
        return -255;
    }

    /**
     * Saves the next character, sets it to 0 and checks the typed digit again; if it passes, the
     * digit is written and the caret stays on it, otherwise the saved character is put back.
     */
    private void autoCorrectInput(int j, String s, AttributeSet attributeset)
            throws BadLocationException {
        String s1 = getText(j + 1, 1);
        super.remove(j + 1, 1);
        super.insertString(j + 1, "0", attributeset);
        if (isValidated(j, s, attributeset, isAM_PMenable)) {
            super.remove(j, 1);
            super.insertString(j, s, attributeset);
            textComponent.setCaretPosition(j);
        } else {
            super.remove(j + 1, 1);
            super.insertString(j + 1, s1, attributeset);
        }
    }

    /**
     * Replaces j characters at i with s directly, without validation or separator handling;
     * location errors are ignored.
     */
    public void insertStringInDocument(int i, int j, String s, AttributeSet attributeset) {
        try {
            super.remove(i, j);
            super.insertString(i, s, attributeset);
        } catch (BadLocationException badlocationexception) {
        }
    }

    /**
     * AbstractDocument's own insert and remove call these methods, so the super.insertString and
     * super.remove steps inside an edit fire nothing while fireEvent is false.
     */
    protected void fireInsertUpdate(DocumentEvent documentevent) {
        if (fireEvent) {
            super.fireInsertUpdate(documentevent);
        }
    }

    protected void fireRemoveUpdate(DocumentEvent documentevent) {
        if (fireEvent) {
            super.fireRemoveUpdate(documentevent);
        }
    }

    protected void fireChangedUpdate(DocumentEvent documentevent) {
        if (fireEvent) {
            super.fireChangedUpdate(documentevent);
        }
    }

    /**
     * Stored for subclasses; nothing else in this class reads it.
     */
    protected String getFormatString() {
        return formatString;
    }

    protected void setFormatString(String mString) {
        formatString = mString;
    }

    /**
     * Hook turning the typed digit at offset into a year string; the base returns null, so no
     * clamping happens.
     */
    protected String getYear(String newString, int offset) {
        return null;
    }

    protected int getMinYearValue() {
        return MIN_YEAR;
    }

    protected int getMaxYearValue() {
        return MAX_YEAR;
    }

    /**
     * A year above getMaxYearValue is replaced over YEAR_LEN characters with that maximum, e.g.
     * 12000 becomes "9999"; a year below the minimum gets the minimum. Null or blank input leaves
     * the text unchanged.
     */
    private void autoYearCorrectInput(int year, int offset) {

        // Actual Auto Correction

        String actualYear;
        actualYear = getYear("" + year, offset);

        if (null == actualYear)
            return;

        actualYear = actualYear.trim();
        if (actualYear.length() == 0)
            return;

        int actualYearInt = Integer.parseInt(actualYear);
        try {

            if (actualYearInt > getMaxYearValue()) {
                super.remove(offset, YEAR_LEN);
                super.insertString(offset, Integer.toString(getMaxYearValue()), null);
            } else if (actualYearInt < getMinYearValue()) {
                super.remove(offset, YEAR_LEN);
                super.insertString(offset, Integer.toString(getMinYearValue()), null);
            }

        } catch (BadLocationException e) {
        }
    }

    protected void fireChageEvent() {
        // The CHANGE event runs from the caret to the text length and passes the fireEvent gate,
        // so it is silent during an edit.
        DefaultDocumentEvent ev = new DefaultDocumentEvent(textComponent.getCaretPosition(), textComponent.getText().length(), DocumentEvent.EventType.CHANGE);
        fireChangedUpdate(ev);
    }

    public static boolean zFlag = false;
    private String formatString = "";
}
