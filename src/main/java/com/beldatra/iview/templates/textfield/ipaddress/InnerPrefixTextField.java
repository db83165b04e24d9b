/*
 * Handles keys in the prefix length field that follows group 7. Up, Left and Backspace at position
 * 0 lead back into group 7, and Home jumps to group 0. Deletion keys grant the parent's one-shot
 * removal permission that the prefix document checks, and other presses revoke it. With the whole
 * address selected, Backspace, Delete, Ctrl+C and Ctrl+X act on all fields, and each caret move is
 * forwarded to the parent with its position.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Text field of the prefix length.
 */
final class InnerPrefixTextField extends JTextField {

    private IPv6TextField textField = null;

    public InnerPrefixTextField(final IPv6TextField textField) {
        this.textField = textField;

        this.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent carete) {
                textField.clearSelectionAll(carete.getDot());
            }
        });
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            // a read-only or disabled field consumes the key
            if (!this.isEditable() || !this.isEnabled()) {
                return true;
            }

            // Up is always consumed: it steps the caret left, or at position 0 moves to the end of
            // group 7.
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                if (this.getCaretPosition() > 0) {
                    this.setCaretPosition(this.getCaretPosition() - 1);
                } else {
                    // move to the end of the last IPv6 group
                    textField.IPv6Fields[7].requestFocus();
                    textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7]
                            .getText().length());
                }
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                if (this.getCaretPosition() == 0) {
                    textField.IPv6Fields[7].requestFocus();
                    textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7]
                            .getText().length());
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                // Down at the end of the text has no field to go to, so it is left to the default
                // binding.
                if (this.getCaretPosition() < this.getText().length()) {
                    this.setCaretPosition(this.getCaretPosition() + 1);
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_HOME) {
                // Home and End are not consumed, so the default binding also runs on this field
                // after the focus change.
                textField.IPv6Fields[0].requestFocus();
                textField.IPv6Fields[0].setCaretPosition(0);
            } else if (e.getKeyCode() == KeyEvent.VK_END) {
                textField.prefixTextField.setCaretPosition(textField.prefixTextField.getText().length());
            } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                if (textField.hasSelectionAll) {
                    textField.clear();
                    textField.requestFocus();
                    return true;
                }

                // Grants one removal for the default delete binding; the document revokes it after
                // use.
                textField.setCanRemove(true);

                // At position 0, Backspace deletes the last character of group 7 instead, for
                // example "ff0" becomes "ff", and the prefix stays unchanged.
                if (textField.prefixTextField.getCaretPosition() == 0) {
                    // at the start of the prefix, delete the last character of the last group
                    textField.IPv6Fields[7].requestFocus();

                    String IPv6_X_text = textField.IPv6Fields[7].getText();
                    if (IPv6_X_text.length() > 0) {
                        textField.IPv6Fields[7].setText(IPv6_X_text.substring(0, IPv6_X_text.length() - 1));
                    }
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                if (textField.hasSelectionAll) {
                    textField.clear();
                    textField.requestFocus();
                    return true;
                }

                textField.setCanRemove(true);

            }
            // select all, copy and cut on the whole address
            else if (e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()) {
                textField.selectionAll();
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
                if (textField.hasSelectionAll) {
                    textField.copyToClipboard();
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_X && e.isControlDown()) {
                if (textField.hasSelectionAll) {
                    textField.cutAll();
                    return true;
                } else {
                    // A plain Ctrl+X grants the removal that the default cut needs.
                    textField.setCanRemove(true);
                }
            } else {
                // Other presses revoke the permission; with no Ctrl+V branch here, paste runs
                // through the default binding and the prefix document.
                textField.setCanRemove(false);
            }
        }

        // While everything is selected, the Backspace character (value 8) is swallowed for every
        // event type.
        if (textField.hasSelectionAll && (e.getKeyChar() == KeyEvent.VK_BACK_SPACE)) {
            return true;
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    public void setText(String t) {
        // Replacing non-empty text needs the document's remove to be allowed, so permission is
        // granted first.
        if (getText().length() != 0)
            textField.setCanRemove(true);

        super.setText(t);
    }

}
