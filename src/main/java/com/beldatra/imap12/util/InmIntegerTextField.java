/*
 * Keeps a Swing text field to integers between a minimum and a maximum, checking input both while
 * it is typed and when editing ends. The inner document filters every insertion and deletion and
 * reports rejected input to a listener by numeric error code; that listener shows a timed tip
 * describing the problem. When focus is lost, modifyText validates the whole text and replaces bad
 * text with the minimum or with nothing, and Enter clamps the value to the range. The outer field
 * and the document share the range, the length limit and the isDirectInsert flag, which lets
 * corrections bypass the document's filtering.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class InmIntegerTextField extends JTextField {

    /**
     * Turns on both the message dialog in modifyText and the beep raised when an insertion pushes
     * the value above the maximum.
     */
    private boolean bAlarm = false;
    private static final int LIMIT = 11;
    /**
     * Maximum number of characters the document accepts. Eleven fits a sign plus the ten digits of
     * the largest int.
     */
    private int nLimit = LIMIT;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    /**
     * Set when modifyText has just corrected bad text, so further calls return at once;
     * focusGained clears it again.
     */
    private boolean isLocked = false;
    /**
     * While true, the document inserts text unchecked, so modifyText can write the minimum or an
     * empty string without having it rejected.
     */
    private boolean isDirectInsert = false;
    private boolean requestFocus = true;
    /**
     * Becomes true whenever modifyText rewrites the text; nothing here resets it, so callers clear
     * it through setIsModify.
     */
    private boolean isModify = false;
    private boolean acceptNull = false;
    /**
     * When false, losing focus no longer runs modifyText; see removeInnerFocusListener.
     */
    private boolean modifyText = true;
    /**
     * When true, a valid but oddly written number is rewritten in canonical form, for example "07"
     * becoming "7".
     */
    private boolean regularValue = false;
    private TipComponent tip;
    private boolean tooltipEnabled = false;
    /**
     * Chooses what replaces invalid text in modifyText: the minimum when true, an empty field when
     * false.
     */
    private boolean defaultEnabled = true;

    public InmIntegerTextField() {
        this(0, Integer.MAX_VALUE);
    }

    public InmIntegerTextField(int minValue) {
        this(minValue, Integer.MAX_VALUE);
    }

    /**
     * Rejects a maximum below the minimum before any state is set. It then installs the filtering
     * document with its error listener and registers the focus and Enter handlers.
     */
    public InmIntegerTextField(int minValue, int maxValue) {
        if (maxValue < minValue) {
            throw new IllegalArgumentException(
                    "maximum can not less than minimum");
        }
        IntegerDocument integerDocument = new IntegerDocument(this);
        setDocument(integerDocument);
        setName("InmIntegerTextField");
        tip = new TipComponent();
        tip.setDisplayTime(2000);
        integerDocument.addInputValidListener(new InvalidInputString());
        min = minValue;
        max = maxValue;
        // A positive minimum rules out a minus sign, so one character fewer is needed.
        if (min > 0) {
            nLimit = LIMIT - 1;
        } else {
            nLimit = LIMIT;
        }
        addFocusListener(new FocusListener() {
            // The tip is disposed after validation, so a tip left over from typing does not
            // outlive the focus.
            public synchronized void focusLost(FocusEvent fe) {
                if (modifyText) {
                    modifyText();

                }
                tip.dispose();
            }

            public void focusGained(FocusEvent fe) {
                isLocked = false;
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(KeyEvent keyEvent) {
                // key typed events carry no key code, so Enter is recognised by its character
                if (keyEvent.getKeyChar() == '\n') {
                    // If the text does not parse, the minimum is kept as the value, so Enter on
                    // bad text writes the minimum. With range [5, 100], "3" becomes "5" and "200"
                    // becomes "100".
                    int value = min;
                    try {
                        value = Integer.parseInt(getText());
                    } catch (Exception e) {
                    }
                    if (min >= value) {
                        setText(String.valueOf(min));
                    }
                    if (max < value) {
                        setText(String.valueOf(max));
                    }
                }
            }
        });
    }

    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
    }

    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    /**
     * Does nothing unless tooltips are enabled. Otherwise it shows the range message anchored to
     * this field and schedules the tip to close on its own.
     */
    private void showTipForNumber() {
        if (isTooltipEnabled()) {
            tip.setText(getToolTipTextForNumber());
            tip.setInvoker(InmIntegerTextField.this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }

    public String getTooltipTextForRange() {
        return res.getString("InmIntegerTextField.tooltip.number"); // NOI18N
    }

    /**
     * Appends the range to the localized prefix: "{5}" when min and max are both 5, and "[0, 100]"
     * for a range from 0 to 100.
     */
    public String getToolTipTextForNumber() {
        StringBuffer message = new StringBuffer();
        message.append(getTooltipTextForRange());

        if (min == max) {
            message.append("{"); // NOI18N
            message.append(min);
            message.append("}"); // NOI18N
        } else {
            message.append("["); // NOI18N
            message.append(min);
            message.append(", "); // NOI18N
            message.append(max);
            message.append("]"); // NOI18N
        }
        return message.toString();
    }

    private void showTipForChar(String inputString) {
        if (isTooltipEnabled()) {
            tip.setText(getTooltipTextForChar(inputString));
            tip.setInvoker(InmIntegerTextField.this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }

    public String getTooltipTextForChar(String inputString) {
        return MessageFormat.format(res.getString("InmIntegerTextField.tooltip.char"), inputString); // NOI18N
    }

    private void showTipForString(String inputString) {
        if (isTooltipEnabled()) {
            tip.setText(getTooltipTextForString(inputString));
            tip.setInvoker(InmIntegerTextField.this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }

    public String getTooltipTextForString(String inputString) {
        return MessageFormat.format(res.getString("InmIntegerTextField.tooltip.string"), inputString); // NOI18N
    }

    public boolean getIsModify() {
        return isModify;
    }

    public void setIsModify(boolean isModify) {
        this.isModify = isModify;
    }

    public void setFocusAfterError(boolean request) {
        requestFocus = request;
    }

    public void removeInnerFocusListener() {
        modifyText = false;
    }

    /**
     * Empty text is an error unless acceptNull is set. Text that does not parse or falls outside
     * [min, max] goes to the catch block, which resets the text and marks the field as modified.
     */
    public void modifyText() {
        if (isLocked) {
            return;
        }
        String str = getText();
        if (acceptNull) {
            if (str.length() == 0) {
                return;
            }
        }
        try {
            if (str.length() == 0) {
                throw new DataFormatException();
            }
            int value = Integer.parseInt(str);
            if ((value < min) || (value > max)) {
                throw new DataFormatException();
            }
            // Only reached for in-range values. It rewrites text whose parsed form differs, such
            // as "-0" becoming "0", and only when regularValue is set.
            if (!String.valueOf(value).equals(str) && regularValue) {
                setText(String.valueOf(value));
                setIsModify(true);
                if (requestFocus) {
                    requestFocusInWindow();
                }
            }
        } catch (Exception e) {
            isLocked = true;
            if (bAlarm) {
                // The message is built from the minimum alone, whatever the cause of the error.
                String message = MessageFormat.format(
                        res.getString("Can_not_less"),
                        String.valueOf(min));

                JOptionPane.showMessageDialog(
                        SwingUtilities.getWindowAncestor(this),
                        message);
            }
            isDirectInsert = true;
            if (defaultEnabled) {
                setText("" + min);
            } else {
                setText("");
            }
            isDirectInsert = false;
            setIsModify(true);
            if (requestFocus) {
                // Focus is requested later on the event thread, so the request runs after the
                // focus change that triggered this call.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        requestFocusInWindow();
                    }
                });
            }
        }
    }

    /**
     * An empty field yields the minimum and a lone "-" counts as 0. Any value outside the range
     * also falls back to the minimum; with range [10, 20], "-" gives 0 and then 10. Other
     * non-numeric text would make parseInt throw, so this depends on the document keeping the text
     * numeric.
     */
    public int getValue() {
        int value = 0;
        String str = getText();

        if (str.length() == 0) {
            return min;
        } else if ("-".equals(str)) {
            value = 0;
        } else {
            value = Integer.parseInt(str);
        }
        if ((value < min) || (value > max)) {
            value = min;
        }

        return value;
    }

    /**
     * Updates only the bounds. Text already in the field is not rechecked until the next edit,
     * focus loss or Enter.
     */
    public void setRange(int min, int max) {
        if (max < min) {
            throw new IllegalArgumentException(
                    "maximum can not less than minimum");
        }
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setAlarm(boolean isAlarm) {
        bAlarm = isAlarm;
    }

    public void setAcceptNull(boolean isNull) {
        acceptNull = isNull;
    }

    /**
     * Pasted or typed content must parse whole as an int, apart from a lone "-". For example,
     * "12a" is rejected entirely and reported with error type 2 instead of being partly inserted.
     */
    public void replaceSelection(String content) {
        if (!"-".equals(content)) {
            try {
                Integer.parseInt(content);
            } catch (NumberFormatException nfe) {

                IntegerDocument document = (IntegerDocument) getDocument();
                if (null != document) {
                    document.fireInValidString(2,
                            content);
                }
                return;
            }
        }
        super.replaceSelection(content);
    }

    public void setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    public boolean isEmpty() {
        return getText().length() == 0;
    }

    public void setRegularValue(boolean regularValue) {
        this.regularValue = regularValue;
    }

    private class InvalidInputString implements InputInvalidListener {

        /**
         * Error codes: 1 means length or range was exceeded and shows the range tip. 2 means text
         * that is not a number and shows the string tip. 3 means a minus sign where negatives are
         * not allowed and shows the character tip. 0 shows nothing.
         */
        public void inputInvalid(int errorType, Object input) {
            if (errorType == 1) {
                showTipForNumber();
            } else if (errorType == 0) {
            } else if (errorType == 2) {
                showTipForString((String) input);
            } else if (errorType == 3) {
                showTipForChar((String) input);
            }
        }
    };

    /**
     * Loaded once for the class and shared by every instance for tooltip and dialog texts.
     */
    private static ResourceBundle res =
            XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res"); // NOI18N

    private final class IntegerDocument extends PlainDocument {

        private JTextComponent textComponent;
        /**
         * Guards the beep in insertString so that a nested call made while it is beeping cannot
         * beep again.
         */
        private int beepCount = 0;

        /**
         * Runs the candidate text through a series of checks and returns at the first failure. The
         * checks cover the minus sign, length, range for middle and front insertions, range for
         * the full result, non-digits and leading zeros. After inserting, it re-reads the text and
         * undoes the insert if it went above the maximum.
         */
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            if (isDirectInsert) {
                super.insertString(offs, str, a);
                return;
            }
            String oldString = textComponent.getText();
            int newVal = 0, oldVal = 0;
            String newString = "";

            if (("-".equals(str)) && (min >= 0)) {
                fireInValidString(3, "-");
                return;
            }
            // Character count exceeds the limit
            if ((oldString.trim().length()) + (str.trim().length()) > nLimit) {
                fireInValidString(1, "");

                return;
            }

            // Inserted in the middle: check the resulting value range
            if ((offs > 0) && (offs < oldString.length())) {
                newString = oldString.substring(0, offs) + str +
                        oldString.substring(offs, oldString.length());
                try {
                    newVal = Integer.parseInt(newString);
                } catch (NumberFormatException nfe) {
                    // left to the check below, which reports the invalid input
                    newVal = 0;
                }

                // Positive values below the minimum are let through so that a number can still be
                // typed digit by digit. With min 50, the first "5" must be accepted.
                if (((newVal >= 0) && (newVal > max)) ||
                        ((newVal < 0) && newVal < min)) {

                    fireInValidString(1, "");
                    return;
                }

            }
            // Prepending is skipped only for a "-" typed into an empty field; that case is left to
            // the checks that follow.
            if ((offs == 0) && (!"-".equals(str) || (textComponent.getText().length() != 0))) {
                newString = str + oldString;
                try {
                    newVal = Integer.parseInt(newString);
                } catch (NumberFormatException nfe) {
                    // left to the check below, which reports the invalid input
                    newVal = 0;
                }

                if (((newVal >= 0) && (newVal > max)) ||
                        ((newVal < 0) && newVal < min)) {

                    fireInValidString(1, "");

                    return;
                }
            }

            // Value is out of range
            try {
                newString = oldString.substring(0, offs) + str + oldString.substring(offs);
                newVal = Integer.parseInt(newString);
                if (((newVal >= 0) && (newVal > max)) ||
                        ((newVal < 0) && newVal < min)) {

                    fireInValidString(1, "");
                    return;
                }
            } catch (Exception e) {
                // Scans from the end for the first non-digit. If the only non-digit is a leading
                // '-', or there is none, the text is a digit string that failed to parse, such as
                // one beyond the int range, and type 1 is reported. Any other non-digit reports
                // type 2 with the inserted text.
                boolean isDigit = true;
                int foundDotIndex = newString.length();

                while (foundDotIndex > 0) // only a leading '-' is accepted
                {
                    foundDotIndex--;
                    if (!Character.isDigit(newString.charAt(foundDotIndex))) {
                        isDigit =
                                ((foundDotIndex == 0) &&
                                (newString.charAt(0) == '-'));
                        break;
                    }
                }
                if (!isDigit) {

                    fireInValidString(2, str);
                    return;
                }
                fireInValidString(1, "");
                return;
            }

            // leading zeros
            if (newString.startsWith("00")) {

                fireInValidString(2, str);
                return;
            }

            if ((max > 0) && (newVal > max)) {
            } else {
                super.insertString(offs, str, a);
            }

            // A lone "-" does not parse, so it is treated as 0 to avoid the error path below.
            if (("-".equals(str)) &&
                    (textComponent.getText().length() == 1)) {
                oldVal = 0;
            } else {
                try {
                    oldVal = Integer.parseInt(textComponent.getText());
                } catch (NumberFormatException nfe) {

                    boolean isDigit = true;
                    int foundDotIndex = newString.length();

                    while (foundDotIndex > 0) // only a leading '-' is accepted
                    {
                        foundDotIndex--;
                        if (!Character.isDigit(newString.charAt(foundDotIndex))) {
                            isDigit =
                                    ((foundDotIndex == 0) &&
                                    (newString.charAt(0) == '-'));
                            break;
                        }
                    }
                    if (!isDigit) {
                        fireInValidString(2, str);
                    } else {
                        fireInValidString(1, "");
                    }

                    oldVal = max;
                }
            }
            // Removes exactly one character at the insert offset, which undoes a single typed
            // character that pushed the value above a positive maximum.
            if ((oldVal > max) && (max > 0)) {
                fireInValidString(1, "");

                super.remove(offs, 1);

                if (bAlarm && (beepCount == 0)) {
                    beepCount++;
                    Toolkit.getDefaultToolkit().beep();
                    beepCount--;
                }
            }
        }

        /**
         * A deletion that leaves "" or "-" is always allowed. Otherwise the remaining text must
         * parse and be at most max or negative. With min -20 and max 5, deleting the "-" from
         * "-12" would leave "12" and is silently refused.
         */
        public void remove(int offs, int len)
                throws BadLocationException {
            String oldString = textComponent.getText();
            String newString = oldString.substring(0, offs) +
                    oldString.substring(offs + len);
            if (("-".equals(newString)) || ("".equals(newString))) {
                super.remove(offs, len);
                return;
            }
            int newValue;
            try {
                newValue = Integer.parseInt(newString);
                if ((newValue <= max) || (newValue < 0)) {
                    super.remove(offs, len);
                }
            } catch (NumberFormatException ex) {

                return;
            }

        }

        /** Adds the specified InputInvalidListener to be notified of invalid input in this instance.
         * @param listener the InputInvalidListener to add
         */
        public void addInputValidListener(InputInvalidListener listener) {
            // Uses the listener list inherited from AbstractDocument. fireInValidString reads
            // these entries back as class–listener pairs.
            listenerList.add(InputInvalidListener.class, listener);
        }

        /** Removes the specified InputInvalidListener so listener will no longer be notified of invalid input in this instance.
         * @param listener the InputInvalidListener to remove
         */
        public void removeInputValidListener(InputInvalidListener listener) {
            listenerList.remove(InputInvalidListener.class, listener);
        }

        private void fireInValidString(int errorType, Object input) {
            // Guaranteed to return a non-null array
            Object[] listeners = listenerList.getListenerList();
            // Process the listeners last to first, notifying
            // those that are interested in this event
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == InputInvalidListener.class) {
                    ((InputInvalidListener) listeners[i + 1]).inputInvalid(errorType, input);
                }
            }
        }

        /**
         * The component is read by insertString and remove for the current text, so it must be the
         * field that this document is installed on.
         */
        public IntegerDocument(JTextComponent comp) {
            textComponent = comp;
        }
    }
}
