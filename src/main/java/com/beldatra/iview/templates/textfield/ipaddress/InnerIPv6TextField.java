/*
 * Handles keys for one IPv6 group inside the parent address field, moving focus between sibling
 * groups, the trailing IPv4 fields (mode 2) or the prefix field (mode 1). Deletion keys grant the
 * parent's one-shot removal permission that the group's document checks, and other key presses
 * revoke it. When the parent reports the whole address selected, Backspace, Delete, Ctrl+C and
 * Ctrl+X act on every field instead of this group. Each caret move is forwarded to the parent with
 * its position.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Text field of one IPv6 group.
 */
final class InnerIPv6TextField extends JTextField {

    private int index = 0; // index of the group field

    private IPv6TextField textField = null;

    /**
     * The group's document reads this after an insertion; while it is false, the automatic jump is
     * skipped once and the flag is set back to true.
     */
    boolean isRemoveFocus = true; // whether a full group moves the focus on

    public InnerIPv6TextField(final IPv6TextField textField, int index) {
        this.index = index;
        this.textField = textField;

        this.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent carete) {
                textField.clearSelectionAll(carete.getDot());
            }
        });
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // The ':' jump needs text in the group and no selection, so typing ':' into an empty or
        // selected group goes on to the default handling.
        if (e.getID() == KeyEvent.KEY_TYPED) {
            // ':' jumps to the next group, '/' to the prefix
            if (e.getKeyChar() == ':' && getText().length() > 0 && getSelectedText() == null) {
                // The last group is 5 in mode 2, where IPv4 field 0 follows, and 7 otherwise; in
                // the last group outside mode 2 the ':' is not consumed. The next field's text is
                // selected so that typing replaces it.
                byte IPv6_X_LAST_INDEX = (byte) (textField.mode != 2 ? 7 : 5);
                if (index < IPv6_X_LAST_INDEX) {
                    textField.IPv6Fields[index + 1].requestFocus();
                    textField.IPv6Fields[index + 1].setSelectionStart(0);
                    textField.IPv6Fields[index + 1].setSelectionEnd(4);
                    return true;
                } else if (textField.mode == 2) {
                    textField.IPv4Fields[0].requestFocus();
                    textField.IPv4Fields[0].setSelectionStart(0);
                    textField.IPv4Fields[0].setSelectionEnd(3);
                    return true;
                }

            } else if (index == 7 && e.getKeyChar() == '/' && getText().length() > 0 && getSelectedText() == null
                    && textField.mode == 1) {
                // The '/' jump does not return true, so the event still reaches the default
                // binding below.
                textField.prefixTextField.requestFocus();
                textField.prefixTextField.setSelectionStart(0);
                textField.prefixTextField.setSelectionEnd(3);
            }
        }

        // In a read-only or disabled group every key press is consumed, so it neither moves focus
        // nor grants a removal.
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            // a read-only or disabled field consumes the key
            if (!this.isEditable() || !this.isEnabled()) {
                return true;
            }

            // Up and Down move the caret one character inside the group and cross into the
            // neighbour field at either end; Up at position 0 of group 0 is left to the default
            // binding.
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                if (this.getCaretPosition() > 0) {
                    this.setCaretPosition(this.getCaretPosition() - 1);
                    return true;
                } else {
                    if (index > 0) {
                        textField.IPv6Fields[index - 1].requestFocus();
                        textField.IPv6Fields[index - 1].setCaretPosition(textField.IPv6Fields[index - 1].getText().length());
                        return true;
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                if (this.getCaretPosition() == 0 && index > 0) {
                    textField.IPv6Fields[index - 1].requestFocus();
                    textField.IPv6Fields[index - 1].setCaretPosition(textField.IPv6Fields[index - 1].getText().length());
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                if (this.getCaretPosition() < this.getText().length()) {
                    this.setCaretPosition(this.getCaretPosition() + 1);
                    return true;
                } else {
                    return changeFocus(index);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                if (this.getCaretPosition() == this.getText().length()) {
                    byte IPv6_X_LAST_INDEX = (byte) (textField.mode != 2 ? 7 : 5);
                    if (index < IPv6_X_LAST_INDEX) {
                        textField.IPv6Fields[index + 1].requestFocus();
                        textField.IPv6Fields[index + 1].setCaretPosition(0);
                        return true;
                    } else {
                        return changeFocus(index);
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_HOME) {
                textField.IPv6Fields[0].requestFocus();
                textField.IPv6Fields[0].setCaretPosition(0);
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_END) {
                // End goes to group 7 in mode 0, IPv4 field 3 in mode 2, and the prefix otherwise;
                // the prefix branch does not consume the key, so the default End binding also
                // runs.
                if (textField.mode == 0) {
                    textField.IPv6Fields[7].requestFocus();
                    textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7].getText()
                            .length());
                    return true;

                } else if (textField.mode == 2) {
                    textField.IPv4Fields[3].requestFocus();
                    textField.IPv4Fields[3].setCaretPosition(textField.IPv4Fields[3].getText().length());
                    return true;
                } else {
                    textField.prefixTextField.requestFocus();
                    textField.prefixTextField.setCaretPosition(textField.prefixTextField.getText().length());
                }
            } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                // With the whole address selected, Backspace empties every field through the
                // parent and gives focus to the parent.
                if (textField.hasSelectionAll) {
                    textField.clear();
                    textField.requestFocus();
                    return true;
                }

                textField.setCanRemove(true);

                // At position 0 with no selection, the key deletes across the boundary instead: a
                // previous group holding "ab12" becomes "ab1" and gains focus. Group 0 has no
                // previous group and falls through to the default binding.
                if (textField.IPv6Fields[index].getCaretPosition() == 0 && textField.IPv6Fields[index].getSelectedText() == null && index > 0) {
                    // at the start of the group, delete the last character of the previous group
                    textField.IPv6Fields[index - 1].requestFocus();

                    String IPv6_X_text = textField.IPv6Fields[index - 1].getText();
                    if (IPv6_X_text.length() > 0) {
                        // setText grants its own removal permission because the text is non-empty,
                        // so the document accepts clearing the old content.
                        textField.IPv6Fields[index - 1].setText(IPv6_X_text.substring(0, IPv6_X_text.length() - 1));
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
            // select all, copy, cut and paste on the whole address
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
                    // A plain Ctrl+X grants the removal that the default cut needs to delete the
                    // selected text.
                    textField.setCanRemove(true);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown() && index == 0) {
                if (textField.ctrlV()) {
                    return true;
                }
            } else {
                // Any other key press revokes the permission, so a removal that no deletion key
                // started is refused by the document.
                textField.setCanRemove(false);
            }
        }

        // While the whole address is selected, the Backspace character (value 8) is swallowed for
        // every event type.
        if (textField.hasSelectionAll && (e.getKeyChar() == KeyEvent.VK_BACK_SPACE)) {
            return true;
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /**
     * Moves the caret to the start of the field after the given group.
     * 
     * @return always true
     */
    private boolean changeFocus(int index) {
        byte maxIndex = (byte) (textField.mode != 2 ? 7 : 5);
        if (index < maxIndex) {
            textField.IPv6Fields[index + 1].requestFocus();
            textField.IPv6Fields[index + 1].setCaretPosition(0);
        } else if (index == maxIndex && (textField.mode == 2)) {
            textField.IPv4Fields[0].requestFocus();
            textField.IPv4Fields[0].setCaretPosition(0);
        } else if (index == maxIndex && (textField.mode == 1)) {
            textField.prefixTextField.requestFocus();
            textField.prefixTextField.setCaretPosition(0);
        }
        // Returns true in every case, so the key is consumed even when mode 0 leaves no field
        // after group 7.
        return true;
    }

    @Override
    public void setText(String t) {
        // The programmatic insertion makes the document skip the automatic jump, so filling four
        // characters does not move focus.
        isRemoveFocus = false;

        // Old text can only be replaced if the document's remove is allowed, so permission is
        // granted first; an empty field needs none.
        if (getText().length() != 0)
            textField.setCanRemove(true);

        super.setText(t);
        // Restored here in case no insertion consumed the flag, for example when t is empty.
        isRemoveFocus = true;
    }
}
