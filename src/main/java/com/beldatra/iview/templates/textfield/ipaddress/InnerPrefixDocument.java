/*
 * Filters edits of the prefix length field. An insertion is applied only if the resulting text is
 * at most three digits and its value is no more than 128; it replaces the selection or overwrites
 * the characters after the caret. Removals go through only while the parent grants a one-shot
 * permission, which each removal uses up.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of the prefix length field.
 */
final class InnerPrefixDocument extends PlainDocument {

    // allowed content of the prefix
    private String regex = "[0-9]{0,3}";

    private Pattern pattern = Pattern.compile(regex);

    // text as it would be after the insertion
    private StringBuffer input = new StringBuffer(3);

    /** Largest prefix length */
    private static final int PREFIX_MAX_VALUE = 128;

    private IPv6TextField textField = null;

    public InnerPrefixDocument(IPv6TextField textField) {
        this.textField = textField;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A pending direct fill inserts the text unchecked and clears the flag, so only one
        // insertion skips validation.
        if (textField.directFill) {
            textField.directFill = false;
            super.insertString(offs, str, a);
            return;
        }

        int length = this.getLength();

        String inputStr = this.getText(0, length);

        this.input.setLength(0);

        // number of characters overwritten by the insertion
        int substrLen = 0;

        String selectedTxt = textField.prefixTextField.getSelectedText();
        if (selectedTxt == null) {
            // Without a selection, the new text overwrites as many following characters as it has:
            // "12" with "9" at 0 gives "92"; reaching the end, "12" with "5" at 1 gives "15".
            if (offs + str.length() < length) {
                input.append(inputStr.substring(0, offs)).append(str).append(inputStr.substring(offs + str.length()));
                substrLen = str.length();
            } else {
                input.append(inputStr.substring(0, offs)).append(str);
                substrLen = length - offs;
            }
        } else {
            input.append(inputStr.substring(0, textField.prefixTextField.getSelectionStart())).append(str).append(
                    inputStr.substring(textField.prefixTextField.getSelectionEnd()));
        }

        Matcher matcher = pattern.matcher(input.toString().toLowerCase());
        if (matcher.matches()) {
            int val = 0;
            try {
                // An empty result throws here, and the insertion is dropped.
                val = new Integer(input.toString());
            } catch (NumberFormatException nfe) {
                return;
            }
            // Three digits can exceed the range: "129" passes the pattern but is rejected, while
            // "128" is kept.
            if (val > PREFIX_MAX_VALUE) {
                return;
            }

            if (selectedTxt == null) {
                // super.remove bypasses the permission check in remove below, so an accepted
                // insertion can overwrite text.
                super.remove(offs, substrLen);
            } else {
                super.remove(textField.prefixTextField.getSelectionStart(), selectedTxt.length());
            }

            super.insertString(offs, str, a);
        }
    }

    public void remove(int offs, int len) throws BadLocationException {
        if (textField.canRemove()) {
            super.remove(offs, len);
            textField.setCanRemove(false);
        }
    }
}
