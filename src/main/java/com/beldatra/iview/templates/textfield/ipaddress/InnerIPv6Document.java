package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of one IPv6 group field, accepting up to four hex digits.
 */
final class InnerIPv6Document extends PlainDocument {

    private int index = 0; // index of the group field

    private StringBuffer input = new StringBuffer(4); // text as it would be after the insertion

    // allowed content of a group
    private String regex = "[0-9a-f]{0,4}";

    private Pattern pattern = Pattern.compile(regex);

    /** Index of the last IPv6 group when IPv4 fields follow */
    private static final int IPv6_4_LAST_INDEX = 5;

    /** Index of the last IPv6 group otherwise */
    private static final int PREFIX_LAST_INDEX = 7;

    /** Last caret position in an IPv6 group field */
    private static final int IPv6_LAST_CARET_POSITION = 4;

    /** Last caret position in an IPv4 or prefix field */
    private static final int IPv4_AND_PREFIX_LAST_CARET_POSITION = 3;

    private IPv6TextField textField = null;

    public InnerIPv6Document(IPv6TextField textField, int index) {
        this.index = index;
        this.textField = textField;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // Direct fill replaces the whole group once and skips validation, then resets the flag.
        // The clearing goes through remove below, so it only happens while canRemove is granted.
        if (textField.directFill) {
            this.remove(0, this.getLength());
            textField.directFill = false;
            super.insertString(offs, str.toLowerCase(), a);
            return;
        }

        int length = this.getLength();
        String inputStr = this.getText(0, length);

        this.input.setLength(0);

        // number of characters overwritten by the insertion
        int substrLen = 0;

        String selectedTxt = textField.IPv6Fields[index].getSelectedText();

        // build the resulting text, overwriting the selection or the following characters
        if (selectedTxt == null) {
            // Typing overwrites the following characters. With "12ab", offs 1 and "9", the result
            // is "19ab" and 1 character is replaced. With offs 2 and "cd", the tail is cut: the
            // result is "12cd" and 2 characters are replaced.
            if (offs + str.length() < length) {
                input.append(inputStr.substring(0, offs)).append(str).append(inputStr.substring(offs + str.length()));
                substrLen = str.length();
            } else {
                input.append(inputStr.substring(0, offs)).append(str);
                substrLen = length - offs;
            }
        } else {
            input.append(inputStr.substring(0, textField.IPv6Fields[index].getSelectionStart())).append(str).append(
                    inputStr.substring(textField.IPv6Fields[index].getSelectionEnd()));
        }

        // Uppercase hex passes the check because it is compared in lowercase. It is also stored in
        // lowercase.
        Matcher matcher = pattern.matcher(input.toString().toLowerCase());

        if (matcher.matches()) {
            if (selectedTxt == null) {
                // super.remove bypasses the canRemove gate, so overwriting while typing needs no
                // granted removal.
                super.remove(offs, substrLen);
            } else {
                super.remove(textField.IPv6Fields[index].getSelectionStart(), selectedTxt.length());
            }

            super.insertString(offs, str.toLowerCase(), a);

            textField.clearSelectionAll(-1);
        } else {
            // invalid input over a selection is dropped
            if (selectedTxt != null) {
                return;
            }
        }

        // Also reached after rejected input when nothing is selected. A key typed at the end of a
        // full group therefore moves focus on, but the character is dropped.
        removeFocusToNext();
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        // A removal runs only if the key handlers granted it, and it uses up the grant. Any other
        // removal of text in this field is ignored.
        if (textField.canRemove()) {
            super.remove(offs, len);
            textField.setCanRemove(false);
        }
    }

    /** Moves the focus to the next field once this group is full. */
    private void removeFocusToNext() {
        // InnerIPv6TextField.setText lowers this flag while it runs. Programmatic text therefore
        // never moves the focus; the flag is re-armed here.
        if (textField.IPv6Fields[index].isRemoveFocus == false) {
            textField.IPv6Fields[index].isRemoveFocus = true;
            return;
        }

        // In mode 2 groups 0 to 5 are followed by IPv4 fields. Otherwise 8 groups are used, with
        // the prefix after group 7 in mode 1.
        byte IPv6_X_LAST_INDEX = (byte) (textField.mode != 2 ? PREFIX_LAST_INDEX : IPv6_4_LAST_INDEX);

        // Focus moves only when the group holds 4 digits and the caret sits after the last one.
        if (getLength() == IPv6_LAST_CARET_POSITION && textField.IPv6Fields[index].getCaretPosition() == IPv6_LAST_CARET_POSITION
                && textField.moveFocusToNext) {
            if (index < IPv6_X_LAST_INDEX) {
                textField.IPv6Fields[index + 1].requestFocus();

                textField.IPv6Fields[index + 1].setSelectionStart(0);
                textField.IPv6Fields[index + 1].setSelectionEnd(IPv6_LAST_CARET_POSITION);
            } else {
                if (textField.mode == 2) {
                    textField.IPv4Fields[0].requestFocus();
                    textField.IPv4Fields[0].setSelectionStart(0);
                    textField.IPv4Fields[0].setSelectionEnd(IPv4_AND_PREFIX_LAST_CARET_POSITION);
                } else if (textField.mode == 1) {
                    textField.prefixTextField.requestFocus();
                    textField.prefixTextField.setSelectionStart(0);
                    textField.prefixTextField.setSelectionEnd(3);
                }
            }
        }
    }
}
